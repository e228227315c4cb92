package com.elrotro.hwr;

/**
 * One point of a handwritten stroke, in canvas pixels.
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
