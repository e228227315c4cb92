/*
 * Holds one teaching lesson's configuration as mutable properties, each exposed through a plain
 * getter and setter pair that does no validation. Apart from pySoundDelay and canvasLineY, which
 * have defaults, every field stays null or false until its setter runs, so readers must allow for
 * nulls. The nested CanvasBean carries the stroke points, image paths, radius and speed that
 * CanvasPY's constructor reads, and cardBean holds one CardBean per entry.
 */
package com.elrotro.pinyin.teachStage;

import com.badlogic.gdx.math.Vector2;

public class TeachBean {
    private String beginLvo,endLvo,cardSpine1,cardSpine2,cardLvo,canvasLvo,pyImg,pySpine;
    /**
     * The only scalar with a non-zero default is 1.5, used unless a setter replaces it.
     */
    private float pySoundDelay = 1.5f;
    /**
     * canvasLineY defaults to four values descending in equal steps of 153.5. canvasLineDelay has
     * no default and stays null until set.
     */
    private float[] canvasLineY = new float[]{525,371.5f,218,64.5f}, canvasLineDelay;
    private int[] canvasLineIndex;
    private CanvasBean canvasBean;
    private Vector2 pyPos;
    private boolean isShengmu;
    private String[] pySpineSkin, pySound;
    private Vector2[] pySpinePos;
    private CardBean[] cardBean;

    public String getBeginLvo() {
        return beginLvo;
    }

    public void setBeginLvo(String beginLvo) {
        this.beginLvo = beginLvo;
    }

    public String getEndLvo() {
        return endLvo;
    }

    public void setEndLvo(String endLvo) {
        this.endLvo = endLvo;
    }

    public String getCardSpine1() {
        return cardSpine1;
    }

    public void setCardSpine1(String cardSpine1) {
        this.cardSpine1 = cardSpine1;
    }

    public String getCardLvo() {
        return cardLvo;
    }

    public void setCardLvo(String cardLvo) {
        this.cardLvo = cardLvo;
    }

    public String getPyImg() {
        return pyImg;
    }

    public void setPyImg(String pyImg) {
        this.pyImg = pyImg;
    }

    public String getCanvasLvo() {
        return canvasLvo;
    }

    public void setCanvasLvo(String canvasLvo) {
        this.canvasLvo = canvasLvo;
    }

    /**
     * Array and vector properties are stored and returned as the same references, so a caller that
     * changes an element changes it for every other holder of this bean.
     */
    public float[] getCanvasLineY() {
        return canvasLineY;
    }

    public void setCanvasLineY(float[] canvasLineY) {
        this.canvasLineY = canvasLineY;
    }

    public float[] getCanvasLineDelay() {
        return canvasLineDelay;
    }

    public void setCanvasLineDelay(float[] canvasLineDelay) {
        this.canvasLineDelay = canvasLineDelay;
    }

    public int[] getCanvasLineIndex() {
        return canvasLineIndex;
    }

    public void setCanvasLineIndex(int[] canvasLineIndex) {
        this.canvasLineIndex = canvasLineIndex;
    }

    /**
     * The stroke and image data handed to CanvasPY when the canvas is built.
     */
    public CanvasBean getCanvasBean() {
        return canvasBean;
    }

    public void setCanvasBean(CanvasBean canvasBean) {
        this.canvasBean = canvasBean;
    }

    public Vector2 getPyPos() {
        return pyPos;
    }

    public void setPyPos(Vector2 pyPos) {
        this.pyPos = pyPos;
    }

    public String getPySpine() {
        return pySpine;
    }

    public void setPySpine(String pySpine) {
        this.pySpine = pySpine;
    }

    public boolean isShengmu() {
        return isShengmu;
    }

    public void setShengmu(boolean shengmu) {
        isShengmu = shengmu;
    }

    public String[] getPySpineSkin() {
        return pySpineSkin;
    }

    public void setPySpineSkin(String[] pySpineSkin) {
        this.pySpineSkin = pySpineSkin;
    }

    public Vector2[] getPySpinePos() {
        return pySpinePos;
    }

    public void setPySpinePos(Vector2[] pySpinePos) {
        this.pySpinePos = pySpinePos;
    }

    public String[] getPySound() {
        return pySound;
    }

    public void setPySound(String[] pySound) {
        this.pySound = pySound;
    }

    public float getPySoundDelay() {
        return pySoundDelay;
    }

    public void setPySoundDelay(float pySoundDelay) {
        this.pySoundDelay = pySoundDelay;
    }

    public String getCardSpine2() {
        return cardSpine2;
    }

    public void setCardSpine2(String cardSpine2) {
        this.cardSpine2 = cardSpine2;
    }

    public CardBean[] getCardBean() {
        return cardBean;
    }

    public void setCardBean(CardBean[] cardBean) {
        this.cardBean = cardBean;
    }
}
