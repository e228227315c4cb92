package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.esotericsoftware.spine.SkeletonData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The one AssetManager of the game. Paths are looked up first under the app's external files
 * folder (downloaded course packs) and then among the packaged assets. Whole groups of the asset path
 * class R (a class whose static String fields, nested classes included, are paths) are queued with
 * load(Class) and released with unload(Class); single files are loaded on the spot and returned.
 */
public class Assets {
    private static Assets instance;

    private final AssetManager manager;

    private Assets() {
        FileHandleResolver resolver = new FileHandleResolver() {
            @Override
            public FileHandle resolve(String fileName) {
                return Assets.this.resolve(fileName);
            }
        };
        manager = new AssetManager(resolver);
        manager.setLoader(SkeletonData.class, new SpineLoader(resolver));
    }

    public static synchronized Assets getInstance() {
        if (instance == null) {
            instance = new Assets();
        }
        return instance;
    }

    public static Assets get() {
        return getInstance();
    }

    public static Assets getManager() {
        return getInstance();
    }

    /**
     * A downloaded copy under the app's external files folder (AppManager.getAbsPath(), which is
     * libGDX's external root on Android) wins over the packaged asset.
     */
    public FileHandle resolve(String path) {
        if (Gdx.files.isExternalStorageAvailable()) {
            FileHandle file = Gdx.files.external(path);
            if (file.exists()) {
                return file;
            }
        }
        return Gdx.files.internal(path);
    }

    public FileHandle getFile(String path) {
        return resolve(path);
    }

    public FileHandle getPath(String path) {
        return resolve(path);
    }

    /** The class an asset is loaded as, chosen by its extension; null for files kept as plain files. */
    Class<?> typeOf(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg")) return Texture.class;
        if (p.endsWith(".atlas")) return TextureAtlas.class;
        if (p.endsWith(".json") || p.endsWith(".skel")) return SkeletonData.class;
        if (p.endsWith(".mp3") || p.endsWith(".wav") || p.endsWith(".ogg")) return Sound.class;
        if (p.endsWith(".fnt")) return BitmapFont.class;
        if (p.endsWith(".plist") && manager.getLoader(ObjectMap.class) != null) return ObjectMap.class;
        return null;
    }

    /** Queues one file; nothing is read until update() or a synchronous load. */
    public void preload(String path) {
        Class<?> type = typeOf(path);
        if (type != null && !manager.contains(path)) {
            manager.load(path, type);
        }
    }

    /** Loads one file now (if it is not loaded yet) and returns it. */
    @SuppressWarnings("unchecked")
    public <T> T load(String path) {
        if (!manager.isLoaded(path)) {
            preload(path);
            if (!manager.contains(path)) {
                return null;
            }
            manager.finishLoadingAsset(path);
        }
        return (T) manager.get(path);
    }

    public <T> T loadAsset(String path) {
        return load(path);
    }

    public TextureAtlas loadAtlas(String path) {
        return load(path);
    }

    public Texture loadTexture(String path) {
        return load(path);
    }

    /** A loaded file; one that is still queued or not asked for yet is loaded first. */
    public <T> T get(String path) {
        return load(path);
    }

    public <T> T getAsset(String path) {
        return load(path);
    }

    public TextureAtlas getAtlas(String path) {
        return load(path);
    }

    public void unload(String path) {
        if (manager.contains(path)) {
            manager.unload(path);
        }
    }

    public void unloadAsset(String path) {
        unload(path);
    }

    public void unloadTexture(String path) {
        unload(path);
    }

    /** Every path of a group: the static String fields of the class and of its nested classes. */
    public static Array<String> paths(Class<?> group) {
        Array<String> paths = new Array<String>();
        collect(group, paths);
        return paths;
    }

    private static void collect(Class<?> group, Array<String> paths) {
        for (Field field : group.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    field.setAccessible(true);
                    String path = (String) field.get(null);
                    if (path != null && !paths.contains(path, false)) {
                        paths.add(path);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        for (Class<?> nested : group.getDeclaredClasses()) {
            collect(nested, paths);
        }
    }

    /** Queues a whole group; update() loads it step by step and getProgress() tells how far it is. */
    public void load(Class<?> group) {
        for (String path : paths(group)) {
            preload(path);
        }
    }

    public void loadGroup(Class<?> group) {
        load(group);
    }

    public void loadClass(Class<?> group) {
        load(group);
    }

    public void loadPack(Class<?> group) {
        load(group);
    }

    public void loadBundle(Class<?> group) {
        load(group);
    }

    public void loadAll(Class<?> group) {
        load(group);
    }

    public void loadResources(Class<?> group) {
        load(group);
    }

    public void register(Class<?> group) {
        load(group);
    }

    public void add(Class<?> group) {
        load(group);
    }

    public void unload(Class<?> group) {
        for (String path : paths(group)) {
            unload(path);
        }
    }

    public void unloadGroup(Class<?> group) {
        unload(group);
    }

    public void unloadClass(Class<?> group) {
        unload(group);
    }

    public void unloadBundle(Class<?> group) {
        unload(group);
    }

    /** Queues a voice clip; every caller plays it as a Sound got from get(path). */
    public void preloadMusic(String path) {
        if (!manager.contains(path)) {
            manager.load(path, Sound.class);
        }
    }

    public Sound loadMusic(String path) {
        preloadMusic(path);
        manager.finishLoadingAsset(path);
        return manager.get(path, Sound.class);
    }

    public void stopMusic(String path) {
        if (manager.isLoaded(path, Sound.class)) {
            manager.get(path, Sound.class).stop();
        } else if (manager.isLoaded(path, Music.class)) {
            manager.get(path, Music.class).stop();
        }
    }

    public void unloadMusic(String path) {
        stopMusic(path);
        unload(path);
    }

    /** Stops every loaded music. */
    public void releaseMusic() {
        for (Music music : manager.getAll(Music.class, new Array<Music>())) {
            music.stop();
        }
        for (Sound sound : manager.getAll(Sound.class, new Array<Sound>())) {
            sound.stop();
        }
    }

    /** Files of the textures the manager holds (atlas pages included); they must not be disposed elsewhere. */
    public Array<String> getKeepPaths() {
        Array<String> keep = new Array<String>();
        for (Texture texture : manager.getAll(Texture.class, new Array<Texture>())) {
            if (texture.getTextureData() instanceof FileTextureData) {
                keep.add(((FileTextureData) texture.getTextureData()).getFileHandle().path());
            }
        }
        return keep;
    }

    /** One loading step; true when everything queued is loaded. */
    public boolean update() {
        return manager.update();
    }

    public boolean isDone() {
        return manager.isFinished();
    }

    public float getProgress() {
        return manager.getProgress();
    }

    public void dispose() {
        manager.dispose();
        synchronized (Assets.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
