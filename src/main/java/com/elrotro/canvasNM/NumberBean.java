/*
 * Holds the lesson layout that JSON.parseObject fills from the game JSON: background music, canvas
 * placement and size, and the numbers to write, each with stroke data and the pictures that fly in
 * after each writing.
 */
package com.elrotro.canvasNM;

import com.badlogic.gdx.math.Vector2;

public class NumberBean {

    /**
     * An empty string here makes show skip the background music.
     */
    private String bgmPath;

    //画板位置
    private Vector2 canvasPos;

    /**
     * Both the width and the height of each canvas and prompt; numInsert divides by this minus
     * 2·gridPos, so it must exceed 66.
     */
    private int canvasSideLength;

    //书写数
    private Num[] numbers;

    public String getBgmPath() {
        return bgmPath;
    }

    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    public Vector2 getCanvasPos() {
        return canvasPos;
    }

    public void setCanvasPos(Vector2 canvasPos) {
        this.canvasPos = canvasPos;
    }

    /**
     * One entry per level; its length sets totalLevel and the sizes of the per-level arrays.
     */
    public Num[] getNumbers() {
        return numbers;
    }

    public void setNumbers(Num[] numbers) {
        this.numbers = numbers;
    }

    public int getCanvasSideLength() {
        return canvasSideLength;
    }

    public void setCanvasSideLength(int canvasSideLength) {
        this.canvasSideLength = canvasSideLength;
    }

    /**
     * One number to be written. Its num is also used to build the resource field names for
     * backgrounds and voices. Static, so that fastjson can build it without a NumberBean.
     */
    static class Num {

        private int num;
        /**
         * Stroke data as nested point arrays, passed along inside the Num given to the canvas and
         * prompt classes.
         */
        private Vector2[][] points;
        private Vector2 numPos;
        /**
         * Indexed by progress in showItem, so each number needs one entry per writing of its
         * level.
         */
        private Img[] images;
        private int promptRadius;   //提示圈范围的半径
        private int promptSpeed;    //提示圈移动速度

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public Vector2[][] getPoints() {
            return points;
        }

        public void setPoints(Vector2[][] points) {
            this.points = points;
        }

        public Img[] getImages() {
            return images;
        }

        public void setImages(Img[] images) {
            this.images = images;
        }

        public Vector2 getNumPos() {
            return numPos;
        }

        public void setNumPos(Vector2 numPos) {
            this.numPos = numPos;
        }

        public int getPromptRadius() {
            return promptRadius;
        }

        public void setPromptRadius(int promptRadius) {
            this.promptRadius = promptRadius;
        }

        public int getPromptSpeed() {
            return promptSpeed;
        }

        public void setPromptSpeed(int promptSpeed) {
            this.promptSpeed = promptSpeed;
        }

        /**
         * The picture shown after one writing: its image path, the center it flies to and the
         * scale it reaches there.
         */
        static class Img {

            private String imagePath;
            /**
             * Target center of the 1 s flight in showItem.
             */
            private Vector2 imageInsertPos;
            /**
             * Final scale applied during that flight, starting from 1.0.
             */
            private float imageInsertScale;

            public String getImagePath() {
                return imagePath;
            }

            public void setImagePath(String imagePath) {
                this.imagePath = imagePath;
            }

            public Vector2 getImageInsertPos() {
                return imageInsertPos;
            }

            public void setImageInsertPos(Vector2 imageInsertPos) {
                this.imageInsertPos = imageInsertPos;
            }

            public float getImageInsertScale() {
                return imageInsertScale;
            }

            public void setImageInsertScale(float imageInsertScale) {
                this.imageInsertScale = imageInsertScale;
            }
        }
    }
}
