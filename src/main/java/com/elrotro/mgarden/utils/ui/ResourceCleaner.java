package com.elrotro.mgarden.utils.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.utils.Array;

/**
 * Run when the game shuts down: disposes the file textures that screens made for themselves
 * (outside Assets) and never released. Textures that Assets holds are left to Assets.
 */
public class ResourceCleaner {

    public static void cleanUp() {
        if (Gdx.app == null) {
            return;
        }
        Array<String> keep = Assets.getInstance().getKeepPaths();
        Array<Texture> stale = new Array<Texture>();
        for (Texture texture : textures()) {
            if (texture.getTextureData() instanceof FileTextureData
                    && !keep.contains(((FileTextureData) texture.getTextureData()).getFileHandle().path(), false)) {
                stale.add(texture);
            }
        }
        for (Texture texture : stale) {
            texture.dispose();
        }
    }

    /** libGDX's private list of the app's managed textures (the same one BaseStage2 reads). */
    private static Array<Texture> textures() {
        try {
            java.lang.reflect.Field field = Texture.class.getDeclaredField("managedTextures");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            java.util.Map<Object, Array<Texture>> map = (java.util.Map<Object, Array<Texture>>) field.get(null);
            Array<Texture> list = map.get(Gdx.app);
            return list == null ? new Array<Texture>() : new Array<Texture>(list);
        } catch (Exception e) {
            return new Array<Texture>();
        }
    }
}
