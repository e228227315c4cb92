/*
 * Asset manager for one course: every file name passed to loading, lookup or unloading is
 * rewritten into an absolute path under the base directory from BaseGame.EVENT. Names starting
 * with common/ resolve directly under that directory, names already under it pass through
 * unchanged, and all others go into the course's classId folder. The constructor registers this
 * object as the shared instance, and update turns any loading exception into a message and an app
 * exit.
 */
package com.elrotro.market;

import cn.mirato.utils.BaseGame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.SkeletonData;

import java.io.File;

//以课程为单位资源管理器
public class Resource extends cn.mirato.utils.Resource {
    private final static String dir = BaseGame.EVENT.getAbsPath();
    private static String classId;

    public Resource() {
        super(new AbsoluteFileHandleResolver());
        // The shared static instance points at the most recently built object, and classId is also
        // static, so a new course replaces both.
        cn.mirato.utils.Resource.instance = this;
        classId = BaseGame.EVENT.getClassId();
        System.out.println(dir + classId);
    }

    /**
     * Idempotent: a path that already starts with dir is returned unchanged, so applying it twice
     * is harmless. Example: with dir "/base/" and classId "c1", "img/a.png" becomes
     * "/base/c1/img/a.png".
     */
    private String revise(String fileName) {
        if (!fileName.startsWith(dir)) {
            // 加载公共资源，修改路径
            if (fileName.startsWith("common" + File.separator)) {
                fileName = dir + fileName;
            } else {
                fileName = dir + classId + File.separator + fileName;
            }
        }
        return fileName;
    }

    @Override
    public <T> T get(String fileName) {
        return super.get(revise(fileName));
    }

    @Override
    protected <T> T getSound(String fileName) {
        return super.getSound(revise(fileName));
    }

    @Override
    public SkeletonData getSkeletonData(String skeletonPath) {
        return super.getSkeletonData(revise(skeletonPath));
    }

    @Override
    public FileHandle file(String fileName) {
        return Gdx.files.absolute(revise(fileName));
    }

    @Override
    public void add(String filePath) {
        super.add(revise(filePath));
    }

    @Override
    protected void loadSound(String fileName) {
        super.loadSound(revise(fileName));
    }

    @Override
    public synchronized void removeDir(Class<?> group) {
        Array<String> paths = getPaths(group);
        for (String path : paths) {
            // unload calls revise again, which is a no-op here because the path already starts
            // with dir.
            path = revise(path);
            try {
                // Errors are swallowed per path so one failed unload does not stop the remaining
                // paths from being released.
                unload(path);
            } catch (Exception e) {
                // 忽略卸载失败
            }
        }
    }

    @Override
    public synchronized void unload(String fileName) {
        super.unload(revise(fileName));
    }

    @Override
    public synchronized boolean update() {
        // Any loading failure is treated as a damaged data package: a message is shown, the app
        // exits, and false is returned.
        try {
            return super.update();
        } catch (Exception e) {
            BaseGame.EVENT.showText("数据包损坏，请重新下载数据包", 3000);
            Gdx.app.exit();
        }
        return false;
    }

}
