/*
 * Draws a background region and then, tinted orange, an overlay region centred on it. Only the
 * part of the overlay's width given by progress is drawn, so the tinted area works as a fill bar
 * over the image.
 */
package com.elrotro.mgarden.course.navbar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Apply partial tint to image
 */
public class ClippedImageActor extends Actor {


	static Color tintColor = new Color(0xF19B13FF);
	/**
	 * Fraction of the overlay width to draw: 0 draws none of it and 1 draws all of it. For
	 * example, 0.5 of an 80 px overlay draws 40 px.
	 */
	float progress;
	TextureRegion background;
	TextureRegion overlay;
	float offsetX, offsetY;

	public void setProgress(float progress) {
		this.progress = progress;
	}

	public ClippedImageActor(TextureRegion background, TextureRegion overlay) {
		this.background = background;
		this.overlay = overlay;
		
		// Region sizes are ints, so the centring offset is truncated: a 100 px background and an
		// 81 px overlay give 19 / 2 = 9.
		offsetX = (background.getRegionWidth() - overlay.getRegionWidth()) / 2;
		offsetY = (background.getRegionHeight() - overlay.getRegionHeight()) / 2;
		setSize(background.getRegionWidth(), background.getRegionHeight());
	}

	@Override
	public void draw(Batch batch, float delta) {
		super.draw(batch, delta);

		batch.draw(background, getX(), getY());
		batch.setColor(tintColor);
		// only the leading part of the overlay, scaled by progress, is drawn
		batch.draw(overlay.getTexture(), getX() + offsetX, getY() + offsetY, overlay.getRegionX(), overlay.getRegionY(), (int) (overlay.getRegionWidth() * progress), overlay.getRegionHeight());

		// Resets the batch colour so actors drawn after this one are not tinted.
		batch.setColor(Color.WHITE);

	}

}
