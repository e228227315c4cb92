/*
 * Loads the assets and class of one page for a chapter and stage of the current class. load
 * registers an asset directory with the shared Resource and clears the finished flag. act polls
 * Resource.update on each frame this actor is on a stage, and fires onFinish once when loading
 * completes. createPage builds the matching Page class by name. asyncLoad runs the page's own
 * asyncLoad on the screen executor, then calls onAsyncFinish.
 */
package com.elrotro.page;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.Dispose;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.async.AsyncTask;

public class PageLoader extends Actor implements Dispose {
    private Resource resource = Resource.getResource();
    private String assetPrefix;
    private String pagePrefix;
    private int startIndex;
    private int pageIndex;
    private boolean finishLoading;
    private PageLoaderListener listener;

    public PageLoader(String chapterId, String stageId, int startIndex) {
        this.startIndex = startIndex;
        // Pages are 1-based in names. For example, class "7", chapter "c1", stage "s2" and index 0
        // give "com.elrotro.R.R7$c1$s2$p1".
        assetPrefix = "com.elrotro.R.R" + BaseGame.EVENT.getClassId() + "$" + chapterId + "$" + stageId + "$p";
        pagePrefix = "com.elrotro." + stageId + ".Page";
    }

    public PageLoader(String chapterId, String stageId) {
        this(chapterId, stageId, 0);
    }

    public void load(int pageIndex) {
        // Directory names are 1-based like class names, so load(2) adds the p3 directory; calling
        // load again before finishing makes onFinish report only the newer index.
        resource.addDir(assetPrefix + (pageIndex + 1));
        this.pageIndex = pageIndex;
        finishLoading = false;
    }

    public void unload(int pageIndex) {
        // Uses the same naming as load, so unload(0) removes the p1 directory.
        resource.removeDir(assetPrefix + (pageIndex + 1));
    }

    public void asyncLoad(final PageGroup page) {
        BaseScreen.getScreen().getExe().submit(new AsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                page.asyncLoad();
                if (listener != null) {
                    // Runs on the executor's thread inside the task, not during act.
                    listener.onAsyncFinish(page);
                }
                return true;
            }
        });
    }

    public PageGroup createPage(int pageIndex) {
        PageGroup group;
        try {
            // Index 0 loads class "com.elrotro.<stageId>.Page1" through the lesson loader.
            Class<?> claz = BaseGame.getLessonLoader().loadClass(pagePrefix + (pageIndex + 1));
            // newInstance needs an accessible no-argument constructor; any failure, from a missing
            // class to a failed cast, is printed and yields null, so callers must check the
            // result.
            group = (PageGroup) claz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            group = null;
        }
        return group;
    }

    public void setListener(PageLoaderListener listener) {
        this.listener = listener;
    }

    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Once update first returns true the flag stops further polling, so onFinish fires once
        // per load call.
        if (!finishLoading) {
            if (resource.update()) {
                finishLoading = true;
                if (listener != null) {
                    listener.onFinish(pageIndex);
                }
            }
        }
    }

    public boolean isFinish() {
        return finishLoading;
    }

    @Override
    public void dispose() {

    }

    public interface PageLoaderListener {
        public void onAsyncFinish(PageGroup page);

        public void onFinish(int pageIndex);
    }
}
