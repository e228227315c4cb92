/*
 * Groups the positions that share one packed colour int. add increments count and appends the
 * position, so count equals vector2Array.size as long as points go in only through add. toString
 * unpacks the colour as RGBA8888 for display.
 */
package com.elrotro.canvasHH;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * 像素点信息
 */
public class PixelData {
    /**
     * The only constructor always overwrites this initial value.
     */
    public int color = Integer.MAX_VALUE;
    public Array<Vector2> vector2Array = new Array<>();
    public int count;


    public PixelData(int color) {
        this.color = color;
    }

    public void add(Vector2 vector2) {
        count++;
        vector2Array.add(vector2);
    }

    @Override
    public String toString() {
        Color tempColor = new Color();
        Color.rgba8888ToColor(tempColor, color);
        String str = "(" + tempColor.r + "," + tempColor.g + "," + tempColor.b + "," + tempColor.a + ")";
        return "像素的信息 color:" + color + "\t" + str + "\t" + tempColor.toString() + "\t" + "count:" + count;
    }
}
