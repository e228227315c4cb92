package com.elrotro.rabbitLesson;

import com.badlogic.gdx.math.Vector2;
import java.util.List;

/**
 * One term of the rabbit word-split lesson (rabbit.json): its name (its sound and picture), where its word images start and how far apart they are, the narration time at which each word ends, the picture's place, and per-word position corrections.
 */
public class Term {
    private String name;
    private Vector2 topCenter;
    private float width;
    private List<Float> timePoint;
    private Vector2 imgVec;
    private List<Offset> offsets;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Vector2 getTopCenter() {
        return topCenter;
    }

    public void setTopCenter(Vector2 topCenter) {
        this.topCenter = topCenter;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public List<Float> getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(List<Float> timePoint) {
        this.timePoint = timePoint;
    }

    public Vector2 getImgVec() {
        return imgVec;
    }

    public void setImgVec(Vector2 imgVec) {
        this.imgVec = imgVec;
    }

    public List<Offset> getOffsets() {
        return offsets;
    }

    public void setOffsets(List<Offset> offsets) {
        this.offsets = offsets;
    }

    /** Moves the word image at index by offset. */
    public static class Offset {
        private int index;
        private Vector2 offset;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public Vector2 getOffset() {
            return offset;
        }

        public void setOffset(Vector2 offset) {
            this.offset = offset;
        }
    }
}
