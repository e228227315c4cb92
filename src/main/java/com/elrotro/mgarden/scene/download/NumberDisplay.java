/*
 * Shows a non-negative integer as a row of digit images from a texture atlas, looking up each
 * digit as the region named regionName with the digit as its index. setNumber rebuilds the
 * children and sizes the group to the summed widths and the tallest height; setColor tints every
 * digit image.
 */
package com.elrotro.mgarden.scene.download;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.elrotro.mgarden.utils.ui.DisposableImage;

public class NumberDisplay extends HorizontalGroup {
    private int number;
    private TextureAtlas atlas;
    private String regionName;

    public NumberDisplay(TextureAtlas atlas, int number, String regionName){
        this.atlas = atlas;
        this.regionName = regionName;
        setNumber(number);
    }

    public void setNumber(int number){
        clearChildren();
        // Size is reset to zero so it can be rebuilt by accumulating each digit's width.
        setSize(0, 0);
        this.number = number;
        // Negative numbers leave the display empty. Example: 305 adds the regions with indexes 3,
        // 0 and 5, in that order.
        if(number >= 0){
            String num = Integer.toString(this.number);
            for (int i = 0; i < num.length(); i++) {
                char c = num.charAt(i);

                TextureAtlas.AtlasRegion region = atlas.findRegion(regionName, Integer.parseInt("" + c));
                DisposableImage image = new DisposableImage(region);
                addActor(image);
                setSize(getWidth() + image.getWidth(), Math.max(getHeight(), image.getHeight()));
            }
        }
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        // Each child gets the colour directly, so the new tint replaces any earlier per-digit
        // colour.
        for (Actor name: getChildren()) {
            name.setColor(color);
        }
    }
}
