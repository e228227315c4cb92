package com.elrotro.pinyin.teachStage;

import com.badlogic.gdx.math.Vector2;

/**
 * The tracing canvas of a pinyin teach bean: the letter's background and foreground images, the path points of each stroke, and the pen radius and speed.
 */
public class CanvasBean {
    private String pyBgImg;
    private String pyFgImg;
    private Vector2[][] points;
    private int radius;
    private float speed;

    public String getPyBgImg() {
        return pyBgImg;
    }

    public void setPyBgImg(String pyBgImg) {
        this.pyBgImg = pyBgImg;
    }

    public String getPyFgImg() {
        return pyFgImg;
    }

    public void setPyFgImg(String pyFgImg) {
        this.pyFgImg = pyFgImg;
    }

    public Vector2[][] getPoints() {
        return points;
    }

    public void setPoints(Vector2[][] points) {
        this.points = points;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
