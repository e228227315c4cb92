/*
 * Holds the settings for one writing exercise as mutable fields with paired getters and setters,
 * plus a nested Node type for each entry of the word array. Nothing is validated or computed: each
 * setter stores the value or reference it is given, and each getter returns that same one. Arrays
 * and Vector2 objects are therefore shared with callers, and changes made on either side show on
 * both. Fields never set stay null for references and 0 for width, height, promptRadius and
 * promptSpeed.
 */
package com.elrotro.canvasXZDemo;

import com.badlogic.gdx.math.Vector2;

/**
 * 笔顺bean
 */
public class WriteBean {
    private String bgPath;
    private String nodePath;
    private String buttonPath;
    private String weaponPath;
    /**
     * Each element is one Node, and the array is kept and returned as the same instance. Its order
     * and length are whatever the caller supplied, and it is null until setWord runs.
     */
    private Node[] word;
    /**
     * A libGDX Vector2 kept by reference, so changing the returned object changes the value held
     * here.
     */
    private Vector2 gridVec;
    /**
     * Plain ints with no range check, so zero or negative values are accepted as given.
     */
    private int width;
    private int height;
    private String beginMusicPath;
    private String endMusicPath;

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public String getNodePath() {
        return nodePath;
    }

    public void setNodePath(String nodePath) {
        this.nodePath = nodePath;
    }

    public String getButtonPath() {
        return buttonPath;
    }

    public void setButtonPath(String buttonPath) {
        this.buttonPath = buttonPath;
    }

    public String getWeaponPath() {
        return weaponPath;
    }

    public void setWeaponPath(String weaponPath) {
        this.weaponPath = weaponPath;
    }

    public Node[] getWord() {
        return word;
    }

    public void setWord(Node[] word) {
        this.word = word;
    }

    public Vector2 getGridVec() {
        return gridVec;
    }

    public void setGridVec(Vector2 gridVec) {
        this.gridVec = gridVec;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBeginMusicPath() {
        return beginMusicPath;
    }

    public void setBeginMusicPath(String beginMusicPath) {
        this.beginMusicPath = beginMusicPath;
    }

    public String getEndMusicPath() {
        return endMusicPath;
    }

    public void setEndMusicPath(String endMusicPath) {
        this.endMusicPath = endMusicPath;
    }

    /**
     * Static nested class, so a Node can be created without an enclosing WriteBean. Like the outer
     * class, it only stores and returns what it is given.
     */
    public static class Node {
        private String name;
        /**
         * A two-level array whose inner arrays may differ in length. Neither level is copied or
         * checked for null entries.
         */
        private Vector2[][] points;
        private String firstSound;
        private String successSound;
        private String successAnimPath;
        private Vector2 wordVec;
        /**
         * promptRadius is an int while promptSpeed is a float, so the radius holds whole numbers
         * only and the speed may be fractional.
         */
        private int promptRadius;
        private float promptSpeed;
        private String promptSound;
        private String wrongId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Vector2[][] getPoints() {
            return points;
        }

        /**
         * Stores the caller's array itself, so later edits to that array show through getPoints.
         */
        public void setPoints(Vector2[][] points) {
            this.points = points;
        }

        public String getFirstSound() {
            return firstSound;
        }

        public void setFirstSound(String firstSound) {
            this.firstSound = firstSound;
        }

        public String getSuccessSound() {
            return successSound;
        }

        public void setSuccessSound(String successSound) {
            this.successSound = successSound;
        }

        public String getSuccessAnimPath() {
            return successAnimPath;
        }

        public void setSuccessAnimPath(String successAnimPath) {
            this.successAnimPath = successAnimPath;
        }

        public Vector2 getWordVec() {
            return wordVec;
        }

        public void setWordVec(Vector2 wordVec) {
            this.wordVec = wordVec;
        }

        public int getPromptRadius() {
            return promptRadius;
        }

        public void setPromptRadius(int promptRadius) {
            this.promptRadius = promptRadius;
        }

        public float getPromptSpeed() {
            return promptSpeed;
        }

        public void setPromptSpeed(float promptSpeed) {
            this.promptSpeed = promptSpeed;
        }

        public String getPromptSound() {
            return promptSound;
        }

        public void setPromptSound(String promptSound) {
            this.promptSound = promptSound;
        }

        public String getWrongId() {
            return wrongId;
        }

        public void setWrongId(String wrongId) {
            this.wrongId = wrongId;
        }
    }
}
