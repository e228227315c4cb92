/*
 * An AssetManager loader that reads Spine skeleton data from a .json file or a binary file, each
 * needing a .atlas file of the same base name. getDependencies declares that atlas so the manager
 * loads it first. loadAsync then parses the skeleton into the skeletonData field, and loadSync
 * hands that field's value back and clears it. The field carries the result only between a
 * loadAsync call and the loadSync that follows it.
 */
package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SerializationException;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public class SpineLoader extends AsynchronousAssetLoader<SkeletonData, SpineLoader.SpineLoaderParameters> {

    static public class SpineLoaderParameters extends AssetLoaderParameters<SkeletonData> {
        /**
         * The default of 1 is applied only when a parameter object is passed; with null parameters
         * setScale is never called.
         */
        float scale = 1;
    }

    private SkeletonData skeletonData;
    private TextureAtlas atlas;

    public SpineLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    public void loadSkeleton (AssetManager manager, String fileName, FileHandle file, SpineLoaderParameters parameter) {
        // Any name not ending in .json is read as binary; for example, "hero.json" depends on
        // "hero.atlas" and "hero.skel" on the same "hero.atlas".
        if (fileName.endsWith(".json")) {
            // manager.get relies on the atlas being loaded already, which the dependency from
            // getDependencies ensures.
            atlas = manager.get(fileName.replace(".json", ".atlas"), TextureAtlas.class);
            SkeletonJson json;
            try {
                json = new SkeletonJson(atlas);
            } catch (SerializationException e) {  // 失败时用同一 atlas 再试一次
                json = new SkeletonJson(atlas);
            }
            if (parameter != null) json.setScale(parameter.scale);
            skeletonData = json.readSkeletonData(file);
        } else {
            atlas = manager.get(fileName.replace(".skel", ".atlas"), TextureAtlas.class);
            SkeletonBinary binary;
            try {
                binary = new SkeletonBinary(atlas);
            } catch (SerializationException e) {  // 失败时用同一 atlas 再试一次
                binary = new SkeletonBinary(atlas);
            }

            if (parameter != null) binary.setScale(parameter.scale);
            skeletonData = binary.readSkeletonData(file);
        }
    }

    public SkeletonData takeSkeletonData (AssetManager manager, String fileName, FileHandle file, SpineLoaderParameters parameter) {
        // The field is cleared after handing over its value, so the loader keeps no data between
        // assets; without a prior loadAsync this returns null.
        SkeletonData skeletonData = this.skeletonData;
        this.skeletonData = null;
        return skeletonData;
    }

    public Array<AssetDescriptor> collectDependencies (String fileName, FileHandle file, SpineLoaderParameters parameter) {
        // Uses the same extension rule as loadSkeleton, so the atlas declared here is the one
        // loadSkeleton later fetches.
        Array<AssetDescriptor> dependencies = new Array();
        if (fileName.endsWith(".json"))
            dependencies.add(new AssetDescriptor(fileName.replace(".json", ".atlas"), TextureAtlas.class));
        else
            dependencies.add(new AssetDescriptor(fileName.replace(".skel", ".atlas"), TextureAtlas.class));

        return dependencies;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SpineLoaderParameters parameter) {
        return collectDependencies(fileName, file, parameter);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SpineLoaderParameters parameter) {
        loadSkeleton(manager, fileName, file, parameter);
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SpineLoaderParameters parameter) {
        return takeSkeletonData(manager, fileName, file, parameter);
    }

}
