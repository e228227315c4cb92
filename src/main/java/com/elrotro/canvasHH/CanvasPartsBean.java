/*
 * A plain mutable holder for the settings of one drawing part: image and sound asset paths, Spine
 * skeleton, skin, bone and animation names, positions, scale, density and a target colour. Each
 * getter returns exactly what its setter last stored, with no validation, copying or derived
 * values, so callers fill the bean in any order and read it back. Fields that were never set read
 * as null, except scale, which reads as 0, and density and targetColor, which keep their initial
 * values.
 */
package com.elrotro.canvasHH;

import com.badlogic.gdx.math.Vector2;

public class CanvasPartsBean {

    /**
     * Stored by reference: setPos keeps the caller's Vector2, so changing that vector later also
     * changes this bean's position.
     */
    private Vector2 pos;
    /**
     * Defaults to 0 until setScale is called.
     */
    private float scale;
    private String boneName;
    private String imgPath;
    private String partsSpineSkin;
    /**
     * Starts at 10. setDensity accepts any int, including zero or negative values.
     */
    private int density = 10;
    //    目标身体部分的肢体动画名称
    private String targetSpineAnimName;
    /**
     * The hex literal is above Integer.MAX_VALUE, so Java stores it as a negative int with the
     * same bits. setTargetColor takes any int.
     */
    private int targetColor = 0xc0c0c080;
    // 部件集合的目标骨架动画
    private String targetSpine;
    // ToolBar 部件的图像路径
    private String partImgPath;

    //    完成画笔的配音
    private String partFinishSound;
    //    常态蚂蚁骨架
    private String standAntSpine;
    //    举牌蚂蚁骨架
    private String flyAntSpine;
    //    举牌蚂蚁需要替换的皮肤名称
    private String flyAntSpineSkin;
    //    举牌蚂蚁需要替换的动画绑定的图片
    private String flyAntLeafSpine1;
    private String flyAntLeafSpine2;

    //    部件在头上的位置
    private Vector2 partPos;
    //    部件的图片位置
    private Vector2 partsImgPos;


    public String getPartImgPath() {
        return partImgPath;
    }

    public void setPartImgPath(String partImgPath) {
        this.partImgPath = partImgPath;
    }

    /**
     * Separate from partFinishSound: each of the two has its own field and accessors, and neither
     * is derived from the other.
     */
    public String getPartFinishSfx() {
        return partFinishSfx;
    }

    public void setPartFinishSfx(String partFinishSfx) {
        this.partFinishSfx = partFinishSfx;
    }

    //    完成部分后播放的音效
    private String partFinishSfx;

    public Vector2 getPartsImgPos() {
        return partsImgPos;
    }

    /**
     * Like pos, the Vector2 is kept by reference rather than copied.
     */
    public void setPartsImgPos(Vector2 partsImgPos) {
        this.partsImgPos = partsImgPos;
    }

    public String getTargetSpine() {
        return targetSpine;
    }

    public void setTargetSpine(String targetSpine) {
        this.targetSpine = targetSpine;
    }

    public String getPartFinishSound() {
        return partFinishSound;
    }

    public void setPartFinishSound(String partFinishSound) {
        this.partFinishSound = partFinishSound;
    }

    public String getStandAntSpine() {
        return standAntSpine;
    }

    public void setStandAntSpine(String standAntSpine) {
        this.standAntSpine = standAntSpine;
    }

    public String getFlyAntSpine() {
        return flyAntSpine;
    }

    public void setFlyAntSpine(String flyAntSpine) {
        this.flyAntSpine = flyAntSpine;
    }

    public String getFlyAntSpineSkin() {
        return flyAntSpineSkin;
    }

    public void setFlyAntSpineSkin(String flyAntSpineSkin) {
        this.flyAntSpineSkin = flyAntSpineSkin;
    }

    public String getFlyAntLeafSpine1() {
        return flyAntLeafSpine1;
    }

    public void setFlyAntLeafSpine1(String flyAntLeafSpine1) {
        this.flyAntLeafSpine1 = flyAntLeafSpine1;
    }

    public String getFlyAntLeafSpine2() {
        return flyAntLeafSpine2;
    }

    public void setFlyAntLeafSpine2(String flyAntLeafSpine2) {
        this.flyAntLeafSpine2 = flyAntLeafSpine2;
    }

    public Vector2 getPartPos() {
        return partPos;
    }

    /**
     * The Vector2 is kept by reference, so later changes the caller makes to it show up through
     * getPartPos.
     */
    public void setPartPos(Vector2 partPos) {
        this.partPos = partPos;
    }

    public int getTargetColor() {
        return targetColor;
    }

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTargetSpineAnimName() {
        return targetSpineAnimName;
    }

    public void setTargetSpineAnimName(String targetSpineAnimName) {
        this.targetSpineAnimName = targetSpineAnimName;
    }

    public String getPartsSpineSkin() {
        return partsSpineSkin;
    }

    public void setPartsSpineSkin(String partsSpineSkin) {
        this.partsSpineSkin = partsSpineSkin;
    }

    public String getBoneName() {
        return boneName;
    }

    public void setBoneName(String boneName) {
        this.boneName = boneName;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Vector2 getPos() {
        return pos;
    }

    public void setPos(Vector2 pos) {
        this.pos = pos;
    }
}
