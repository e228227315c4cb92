/*
 * Gives the game one shared libGDX AssetManager that picks a loader and texture format from each
 * file's extension and name markers, and loads assets on demand. Callers either fetch single files
 * through get, getSound, getEffect and getSkeletonData, which load synchronously when needed, or
 * queue batches with add, addAll, addDir and addFileList. The batch methods read paths from the
 * public static String fields of a class, and removeDir reads the same fields to unload them. Some
 * assets, such as music and unloaded particle effects, are created outside the manager and belong
 * to the caller.
 */
package cn.mirato.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.esotericsoftware.spine.SkeletonData;
import com.elrotro.R.R;
import com.elrotro.mgarden.utils.ui.SpineLoader;

import java.lang.reflect.Field;
import java.util.Locale;

public class Resource extends AssetManager {
	/**
	 * Shared manager created lazily by getResource and cleared by dispose, so the next getResource
	 * call builds a fresh one.
	 */
	protected static Resource instance;
    protected Resource(FileHandleResolver resolver) {
        super(resolver);
        // Registers the loader used for SkeletonData so that getSkeletonData and .json entries
        // queued by add can load. Texture.setAssetManager lets libGDX reload managed textures
        // through this manager after a context loss.
        setLoader(SkeletonData.class, new SpineLoader(resolver));
        Texture.setAssetManager(this);
    }

    public static final Resource getResource() {
        if (instance == null) {
            instance = new Resource(new InternalFileHandleResolver());
        }
        return instance;
    }

    /**
     * 根据资源路径获取资源
     */
    public <T> T get(String fileName) {
        Object res;
        if (isLoaded(fileName)) {
            res = get(fileName, getAssetType(fileName));
        } else {
            // .mp3 names bypass add and are routed by name prefix in getSound. A .wav falls
            // through to add, which queues only svo_/sfx_ sounds, so any other .wav name returns
            // null.
            if (fileName.endsWith(".mp3")) {
                res = getSound(fileName);
            } else {
                add(fileName);
                if (!contains(fileName)) {
                    return null;
                }
                finishLoadingAsset(fileName);
                // This call recurses with isLoaded now true and reads the asset from the first
                // branch. A file type that add() does not queue (for example an unknown extension)
                // returns null above instead.
                res = get(fileName);
            }
        }
        return (T) res;
    }
    
    protected <T> T getSound(String fileName) {
    	Object res = null;
    	String lowerName = fileName.toLowerCase(Locale.ENGLISH);
    	// bgm_ and lvo_ names become a new Music, streamed from the file, on every call. The
    	// manager does not track it, so the caller must dispose it.
    	if (lowerName.contains("bgm_") || lowerName.contains("lvo_")) {
            res = Gdx.audio.newMusic(getFile(fileName));
        } else if (lowerName.contains("svo_") || lowerName.contains("sfx_")) {
        	// svo_ and sfx_ names are loaded as a managed Sound, and get then reads it through its
        	// loaded branch. Any other name returns null.
        	load(fileName, Sound.class);
            finishLoadingAsset(fileName);
            res = get(fileName);
        }
    	return (T) res;
    }

    /**
     * 获取粒子特效
     */
    public ParticleEffect getEffect(String name) {
        ParticleEffect effect;
        if (isLoaded(name)) {
            effect = get(name, ParticleEffect.class);
        } else {
            // When the effect is not loaded, this builds a new effect outside the manager and
            // reads its particle images from the effect file's directory, so the caller owns it
            // and must dispose it.
            effect = new ParticleEffect();
            effect.load(file(name), file(name).parent());
        }
        return effect;
    }

    /**
     * 获取一个Skeleton
     * 
     * @param name
     *            骨骼资源
     */
    public SkeletonData getSkeletonData(String name) {
        SkeletonData skeletonData;
        if (isLoaded(name)) {
            skeletonData = get(name, SkeletonData.class);
        } else {
            // Loads synchronously with the SpineLoader registered in the constructor. The result
            // stays managed until it is unloaded.
            load(name, SkeletonData.class);
            finishLoadingAsset(name);
            skeletonData = get(name, SkeletonData.class);
        }
        return skeletonData;
    }

    public static FileHandle getFile(String fileName) {
        return getResource().file(fileName);
    }

    /**
     * Resolves through Gdx.files.internal whatever resolver was given to the constructor.
     */
    public FileHandle file(String fileName) {
        return Gdx.files.internal(fileName);
    }

    /**
     * Only queues the file, which loads on a later update or finishLoading call. Already-loaded
     * paths are ignored, and a path with no matching extension queues nothing.
     */
    public void add(String filePath) {
        if (!isLoaded(filePath)) {
            // Matching uses this lower-cased copy, but the original path is passed to load. For
            // example, "ui/RGB565_bg.PNG" ends with ".png" and contains "rgb565_", so it is queued
            // as an RGB565 texture.
            String path = filePath.toLowerCase(Locale.ENGLISH);
            if (path.endsWith(".png") || path.endsWith(".jpg")) {
                if (path.endsWith(".png")) {
                	if (path.contains("rgb888_")) {
                		TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
                		parameter.format = Pixmap.Format.RGB888;
                		load(filePath, Texture.class, parameter);
                	} else if (path.contains("rgb4444_")) {
                		TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
                		parameter.format = Pixmap.Format.RGBA4444;
                		load(filePath, Texture.class, parameter);
                	} else if (path.contains("rgb565_")) {
                		TextureLoader.TextureParameter parameter = new TextureLoader.TextureParameter();
                		parameter.format = Pixmap.Format.RGB565;
                		load(filePath, Texture.class, parameter);
                	} else {
                		load(filePath, Texture.class);
                	}
                } else {
                    // JPG textures always use the default format.
                    load(filePath, Texture.class);
                }
            } else if (path.endsWith(".p")) {
                load(filePath, ParticleEffect.class);
            } else if (path.endsWith(".mp3") || path.endsWith(".wav")) {
                loadSound(filePath);
            } else if (path.endsWith(".json")) {
                load(filePath, SkeletonData.class);
            } else if (path.endsWith(".atlas")) {
                load(filePath, TextureAtlas.class);
            }
        }
    }

    public void addAll(String... filePaths) {
        for (String path : filePaths) {
            add(path);
        }
    }

    /**
     * 加载类中的所有资源
     * 
     * @param className
     */
    public synchronized void addDir(Class<?> className) {
        // Paths come from the public static String fields of the class and of its public nested
        // classes, as collected by getPaths.
        Array<String> paths = getPaths(className);
        // skip png files that belong to an atlas or particle file, and json files without an atlas
        for (String file : paths) {
            // Matching here is case-sensitive. For example, {ui.png, ui.atlas, hero.json,
            // hero.atlas} queues ui.atlas, hero.json and hero.atlas, and skips ui.png. A hero.json
            // with no hero.atlas in the list would also be skipped.
            if ((file.endsWith(".png") && (paths.contains(file.replace(".png", ".atlas"), false) || paths.contains(
                    file.replace(".png", ".p"), false)))
                    || (file.endsWith(".json") && !paths.contains(file.replace(".json", ".atlas"), false))) {
                continue;
            } else {
            	// Sounds go to loadSound, which queues only svo_/sfx_ names, so music files are
            	// never preloaded here.
            	if (file.endsWith(".mp3") || file.endsWith(".wav")) {
            		loadSound(file);
            	} else {
            		add(file);
            	}
            }
        }
    }
    
    /**
     * Applies the same filtering as addDir to an explicit path list instead of a class's fields.
     */
    public synchronized void addFileList(Array<String> paths) {
        
        // skip png files that belong to an atlas or particle file, and json files without an atlas
        for (String file : paths) {
            if ((file.endsWith(".png") && (paths.contains(file.replace(".png", ".atlas"), false) || paths.contains(
                    file.replace(".png", ".p"), false)))
                    || (file.endsWith(".json") && !paths.contains(file.replace(".json", ".atlas"), false))) {
                continue;
            } else {
            	if (file.endsWith(".mp3") || file.endsWith(".wav")) {
            		loadSound(file);
            	} else {
            		add(file);
            	}
            }
        }
    }

    public synchronized void addDir(String className) {
        try {
            // If the class cannot be found, the error is only printed and nothing is queued.
            addDir(BaseGame.getLessonLoader().loadClass(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Queues only svo_/sfx_ sounds. Other names, such as bgm_ music, are left for getSound to
     * stream.
     */
    protected void loadSound(String path) {
    	String lowerPath = path.toLowerCase(Locale.ENGLISH);
    	if (lowerPath.contains("svo_") || lowerPath.contains("sfx_")) {
			load(path, Sound.class);
		}
    }

    /*
     * 获取所有该类中的文件路径（包括子类）只支持public
     */
    protected Array<String> getPaths(Class<?> className) {
        Array<String> filePaths = new Array<String>();
        // getClasses returns public member classes, including inherited ones, so nested groups are
        // collected recursively before the class's own fields.
        Class<?>[] classes = className.getClasses();
        if (classes != null) {
            for (Class<?> realClass : classes) {
                filePaths.addAll(getPaths(realClass));
            }
        }
        Field[] fields = className.getFields();
        if (fields != null) {
            try {
                for (Field field : fields) {
                    // field.get(null) reads static values. An exception ends the loop for this
                    // class, but the paths gathered so far are still returned.
                    if (field.getType() == String.class) {
                        filePaths.add((String) field.get(null));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filePaths;
    }

    /**
     * 卸载类中的数据
     * 
     * @param className
     */
    public synchronized void removeDir(Class<?> className) {
        Array<String> filePaths = getPaths(className);
        for (String fileName : filePaths) {
            try {
                // unload throws when a path is not loaded, for example a png that addDir skipped,
                // so that case is only logged at debug level.
                unload(fileName);
            } catch (GdxRuntimeException e) {
                Gdx.app.debug("unload", e.getMessage());
            }
        }
    }

    public synchronized void removeDir(String className) {
        try {
            removeDir(BaseGame.getLessonLoader().loadClass(className));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void dispose() {
        // Cleared first so that a later getResource creates a new manager instead of returning
        // this disposed one.
        instance = null;
        // Unloads the paths listed in R.common before the base class disposes everything else.
        removeDir(R.common.class);
        super.dispose();
    }
}
