/*
 * A scene2d Image that loads textures through Assets and resizes itself to its drawable's
 * preferred size whenever the drawable is replaced. On dispose it removes itself from its parent
 * and frees the drawable's texture when that texture is not managed. Only texture-region and
 * nine-patch drawables are inspected on dispose; other drawables are left alone.
 */
package com.elrotro.mgarden.utils.ui;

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

public class DisposableImage extends Image implements Disposable {
	public DisposableImage(String filepath) {
		super((Texture) Assets.getInstance().load(filepath));
	}

	public DisposableImage(String txPath, Texture.TextureFilter textureFilter) {
		// Starts as an empty Image, then loads the texture with the given filter through
		// setTexture.
		setTexture(txPath, textureFilter);
	}

	public DisposableImage(TextureRegion region) {
		super(region);
	}

	public DisposableImage(TextureAtlas atlas, String name) {
		super(atlas.findRegion(name));
	}

	public DisposableImage(Texture txr) {
		super(txr);
	}

	public DisposableImage() {
		super();
	}

	public DisposableImage(int width, int height) {
		super(createColorBlock(Color.WHITE, width, height));
	}
	


	/**
	 * Fills a new RGBA8888 pixmap with the color and wraps the resulting Texture in a region
	 * drawable. The pixmap is only needed to fill the Texture, so it is disposed right away, while
	 * the Texture lives on with the drawable.
	 */
	public static final Drawable createColorBlock(Color color, int width, int height) {
		Pixmap p = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		p.setColor(color);
		p.fill();
		Texture t = new Texture(p);
		p.dispose();
		return new TextureRegionDrawable(new TextureRegion(t));
	}

	public DisposableImage(Drawable drawable) {
		super(drawable);
	}

	/**
	 * 按路径加载纹理, 使用线性过滤并按纹理大小设置尺寸
	 */
	public void setTexturePath(String path) {
		Texture t = (Texture) Assets.getInstance().load(path);
		t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		super.setDrawable(new TextureRegionDrawable(new TextureRegion(t)));
		setSize(getPrefWidth(), getPrefHeight());
	}

	@Override
	public void setDrawable(Drawable drawable) {
		// The filter is set on the Texture object itself, so every other region drawn from the
		// same texture also becomes linear.
		if (drawable instanceof TextureRegionDrawable) {
			((TextureRegionDrawable) drawable).getRegion().getTexture()
					.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
		super.setDrawable(drawable);
		setSize(getPrefWidth(), getPrefHeight());
	}

	public void setTexture(String txPath, Texture.TextureFilter textureFilter) {
		Texture t = (Texture) Assets.getInstance().load(txPath);
		t.setFilter(textureFilter, textureFilter);
		// The base setDrawable is used so the textureFilter argument set above is kept.
		super.setDrawable(new TextureRegionDrawable(new TextureRegion(t)));
		setSize(getPrefWidth(), getPrefHeight());
	}

	/**
	 * 从舞台移除并且清除占用的纹理内存<br>
	 * 注意除非确实不再使用该资源对象, 否则不要使用该接口
	 * 
	 * @see Disposable#dispose()
	 */
	@Override
	public void dispose() {
		Drawable drawable = getDrawable();
		// The drawable is read before removal and its texture is freed after it, so the image is
		// already off its parent when the texture goes.
		remove();
		if (drawable != null) {
			if (drawable instanceof TextureRegionDrawable) {
				TextureRegion texture = ((TextureRegionDrawable) drawable).getRegion();
				if (texture != null) {
					Texture t = texture.getTexture();
					if (t != null && !t.isManaged()) {
						t.dispose();
					}
				}
			} else if (drawable instanceof NinePatchDrawable) {
				NinePatch patch = ((NinePatchDrawable) drawable).getPatch();
				if (patch != null) {
					Texture t = patch.getTexture();
					if (t != null && !t.isManaged()) {
						t.dispose();
					}
				}
			}
		}
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}
	
}
