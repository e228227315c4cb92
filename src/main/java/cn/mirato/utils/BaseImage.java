/*
 * Scene2d image that draws textures fetched through Resource, atlas regions, solid colors or any
 * Drawable, and resizes itself to the new content whenever its drawable is replaced. The static
 * getDrawable builds a solid-color texture of a given size, which the w-by-h constructor uses in
 * white. dispose frees the texture behind a texture-region or nine-patch drawable, but only when
 * libGDX reports that texture as unmanaged.
 */
package cn.mirato.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;

public class BaseImage extends Image implements Disposable {

    public BaseImage(String imgPath) {
        // Keeps whatever filter the texture already has; the path-and-filter constructor and
        // setDrawable(String) change it.
        super((Texture) Resource.getResource().get(imgPath));
    }

    public BaseImage(String imgPath, Texture.TextureFilter textureFilter) {
        setDrawable(imgPath, textureFilter);
    }

    public BaseImage(TextureRegion textureRegion) {
        super(textureRegion);
    }

    public BaseImage(TextureAtlas atlas, String regionName) {
        super(atlas.findRegion(regionName));
    }

    public BaseImage(Texture texture) {
        super(texture);
    }

    public BaseImage() {

    }

    public BaseImage(int w, int h) {
        // A white w-by-h block, which setColor can tint to any other color.
        super(getDrawable(Color.WHITE, w, h));
    }

    public static final Drawable getDrawable(Color c, int w, int h) {
        // The Texture keeps the pixel data once it is created, so the pixmap is freed right away.
        // Each call makes a new Texture.
        Pixmap p = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        p.setColor(c);
        p.fill();
        Texture t = new Texture(p);
        p.dispose();
        return new TextureRegionDrawable(new TextureRegion(t));
    }

    public BaseImage(Drawable drawable) {
        super(drawable);
    }

    public void setDrawable(String imgPath) {
        Texture texture = (Texture) Resource.getResource().get(imgPath);
        // Forces linear filtering on the Texture object returned, which affects anything else that
        // draws that same object.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        super.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
        setSize(getPrefWidth(), getPrefHeight());
    }

    @Override
    public void setDrawable(Drawable drawable) {
        super.setDrawable(drawable);
        // Every setDrawable variant resizes the actor to the drawable's preferred size, so a
        // larger picture grows the actor instead of being squeezed into the old bounds.
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setDrawable(TextureRegion region) {
        super.setDrawable(new TextureRegionDrawable(region));
        setSize(getPrefWidth(), getPrefHeight());
    }

    public void setDrawable(String imgPath, Texture.TextureFilter textureFilter) {
        Texture texture = (Texture) Resource.getResource().get(imgPath);
        texture.setFilter(textureFilter, textureFilter);
        super.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
        setSize(getPrefWidth(), getPrefHeight());
    }

    @Override
    public void dispose() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (drawable instanceof TextureRegionDrawable) {
                TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
                if (region != null) {
                    Texture texture = region.getTexture();
                    // Textures built from a Pixmap, as getDrawable and BaseLabel make them, are
                    // unmanaged and are freed here. File-loaded textures, which libGDX manages,
                    // are left alone. Other drawable types are not touched.
                    if (texture != null && !texture.isManaged()) {
                        texture.dispose();
                    }
                }
            } else if (drawable instanceof NinePatchDrawable) {
                NinePatch patch = ((NinePatchDrawable) drawable).getPatch();
                if (patch != null) {
                    Texture texture = patch.getTexture();
                    if (texture != null && !texture.isManaged()) {
                        texture.dispose();
                    }
                }
            }
        }
    }
}
