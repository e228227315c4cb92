/*
 * Records one drawn line: its packed colour bits, its brush radius, and the ordered points that
 * PaintCanvas appends as input arrives.
 */
package com.elrotro.mgarden.paint;

import java.util.ArrayList;

public class Stroke {

    private int color;
    private int brushSize;
    private ArrayList<StrokePoint> points = new ArrayList<StrokePoint>();

    public void setColor(int color) {
        this.color = color;
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
    }


    public ArrayList<StrokePoint> getPoints() {
        return points;
    }
}
