/*
 * Loads Spine skeleton data through the libGDX AssetManager in two steps per asset.
 * getDependencies first asks for the matching .atlas file. loadAsync then parses the skeleton
 * against that atlas and stores the result in a field, and loadSync hands it back and clears the
 * field. Because that field carries state between the two calls, each asset must go through
 * loadAsync before loadSync, one asset at a time per loader instance.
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

/**
 * Same as SpineLoader but uses a separate Spine runtime package. It only handles .json and .skel
 * files.
 */
public class SpineFileLoader extends AsynchronousAssetLoader<SkeletonData, SpineFileLoader.SpineFileLoaderParameters> {

    static public class SpineFileLoaderParameters extends AssetLoaderParameters<SkeletonData> {
        /**
         * Multiplies skeleton coordinates while reading; it is used only when a parameters object
         * is passed, otherwise the reader keeps its own default.
         */
        float scale = 1;
    }

    /**
     * Holds the parse result from loadAsync until loadSync takes it, and stays null between
     * assets.
     */
    private SkeletonData skeletonData;
    private TextureAtlas atlas;

    public SpineFileLoader (FileHandleResolver resolver) {
        super(resolver);
    }

    public void loadSkeleton (AssetManager manager, String fileName, FileHandle file, SpineFileLoaderParameters parameter) {
        if (fileName.endsWith(".json")) {
            // The atlas comes from the dependency declared in collectDependencies; both places
            // must build the same file name.
            atlas = manager.get(fileName.replace(".json", ".atlas"), TextureAtlas.class);
            SkeletonJson json;
            try {
                json = new SkeletonJson(atlas);
            } catch (SerializationException e) {  // 失败时用同一 atlas 再试一次
                json = new SkeletonJson(atlas);
            }
            // Scale has to be set before readSkeletonData, because the reader applies it while
            // parsing.
            if (parameter != null) json.setScale(parameter.scale);
            skeletonData = json.readSkeletonData(file);
        } else if(fileName.endsWith(".skel")){
            // The atlas name comes from swapping the extension, so "hero/hero.skel" looks up
            // "hero/hero.atlas".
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

    /**
     * Returns the parsed data once and clears the field so the next asset starts empty.
     */
    public SkeletonData takeSkeletonData (AssetManager manager, String fileName, FileHandle file, SpineFileLoaderParameters parameter) {
        SkeletonData skeletonData = this.skeletonData;
        this.skeletonData = null;
        return skeletonData;
    }

    public Array<AssetDescriptor> collectDependencies (String fileName, FileHandle file, SpineFileLoaderParameters parameter) {
        // No dependency is listed for other extensions, which matches loadSkeleton loading nothing
        // for them.
        Array<AssetDescriptor> dependencies = new Array();
        if (fileName.endsWith(".json"))
            dependencies.add(new AssetDescriptor(fileName.replace(".json", ".atlas"), TextureAtlas.class));
        else if(fileName.endsWith(".skel"))
            dependencies.add(new AssetDescriptor(fileName.replace(".skel", ".atlas"), TextureAtlas.class));

        return dependencies;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, SpineFileLoaderParameters parameter) {
        return collectDependencies(fileName, file, parameter);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, SpineFileLoaderParameters parameter) {
        // AssetManager calls this off the render thread once the atlas dependency is loaded, so
        // the parsing does not block rendering.
        loadSkeleton(manager, fileName, file, parameter);
    }

    @Override
    public SkeletonData loadSync(AssetManager manager, String fileName, FileHandle file, SpineFileLoaderParameters parameter) {
        // Runs on the render thread and only returns the stored data; for an extension other than
        // .json or .skel nothing was parsed, so it returns null.
        return takeSkeletonData(manager, fileName, file, parameter);
    }

}
