/*
 * Lets libGDX's AssetManager load an ObjectMap through GzipUtils2.loadMap. The file is parsed in
 * loadAsync, which AssetManager runs off the GL thread, and the result is kept in a field that
 * loadSync returns. The public read and resolve methods do the work, and the overrides only
 * forward to them.
 */
package com.elrotro.mgarden.utils.particle;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ObjectMapLoader extends AsynchronousAssetLoader<ObjectMap, ObjectMapLoader.ObjectMapLoaderParameters> {
    public static class ObjectMapLoaderParameters extends AssetLoaderParameters<ObjectMap> {
    }

    /**
     * One field per loader instance holds the result between loadAsync and loadSync, so it always
     * holds the most recently read file.
     */
    ObjectMap<String, Object> data;

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ObjectMapLoaderParameters parameter) {
        return resolveDependencies(fileName, file, parameter);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ObjectMapLoaderParameters parameter) {
        readAsync(manager, fileName, file, parameter);
    }

    @Override
    public ObjectMap loadSync(AssetManager manager, String fileName, FileHandle file, ObjectMapLoaderParameters parameter) {
        return getData(manager, fileName, file, parameter);
    }

    public ObjectMapLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    public void readAsync(AssetManager manager, String fileName, FileHandle file, ObjectMapLoaderParameters parameter) {
        data = GzipUtils2.loadMap(file);
    }

    public ObjectMap<String, Object> getData(AssetManager manager, String fileName, FileHandle file, ObjectMapLoaderParameters parameter) {
        return data;
    }

    public Array<AssetDescriptor> resolveDependencies(String fileName, FileHandle file, ObjectMapLoaderParameters parameter) {
        // Returning null tells AssetManager that this asset has no dependencies.
        return null;
    }
}
