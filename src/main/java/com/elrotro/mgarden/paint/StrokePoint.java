/*
 * Holds one stroke point as whole-pixel canvas coordinates.
 */
package com.elrotro.mgarden.paint;

public class StrokePoint {

    private int x;
    private int y;

    public StrokePoint() {

    }

    public StrokePoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
