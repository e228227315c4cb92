/*
 * Plain configuration holder for one canvas game: two background paths, start and end video paths,
 * target and parts spine paths, a task path, a list of parts, success music with its duration, a
 * success sound effect and a target spine position. There is no logic; each field has a getter and
 * setter that store and return the reference as given, so changing a returned list or Vector2
 * changes the bean.
 */
package com.elrotro.canvasHH;

import com.badlogic.gdx.math.Vector2;

import java.util.List;

public class CanvasGameBean {
    private String bgPath1;
    private String bgPath2;
    private String startVideoPath;
    private String endVideoPath;
    private String targetSpinePath;
    private String partsSpinePath;
    private String taskPath;
    private List<CanvasPartsBean> parts;
    private String successMusic;
    /**
     * As a primitive it reads 0 until set, while every other field reads null.
     */
    private float successMusicDuration;
    private String successSFX;
    private Vector2 targetSpinePos;

    public Vector2 getTargetSpinePos() {
        return targetSpinePos;
    }

    public void setTargetSpinePos(Vector2 targetSpinePos) {
        this.targetSpinePos = targetSpinePos;
    }

    public String getBgPath1() {
        return bgPath1;
    }

    public void setBgPath1(String bgPath1) {
        this.bgPath1 = bgPath1;
    }

    public String getBgPath2() {
        return bgPath2;
    }

    public void setBgPath2(String bgPath2) {
        this.bgPath2 = bgPath2;
    }

    public String getStartVideoPath() {
        return startVideoPath;
    }

    public void setStartVideoPath(String startVideoPath) {
        this.startVideoPath = startVideoPath;
    }

    public String getEndVideoPath() {
        return endVideoPath;
    }

    public void setEndVideoPath(String endVideoPath) {
        this.endVideoPath = endVideoPath;
    }

    public String getTargetSpinePath() {
        return targetSpinePath;
    }

    public void setTargetSpinePath(String targetSpinePath) {
        this.targetSpinePath = targetSpinePath;
    }

    public String getPartsSpinePath() {
        return partsSpinePath;
    }

    public void setPartsSpinePath(String partsSpinePath) {
        this.partsSpinePath = partsSpinePath;
    }

    public String getTaskPath() {
        return taskPath;
    }

    public void setTaskPath(String taskPath) {
        this.taskPath = taskPath;
    }

    public List<CanvasPartsBean> getParts() {
        return parts;
    }

    public void setParts(List<CanvasPartsBean> parts) {
        this.parts = parts;
    }

    public String getSuccessMusic() {
        return successMusic;
    }

    public void setSuccessMusic(String successMusic) {
        this.successMusic = successMusic;
    }

    public float getSuccessMusicDuration() {
        return successMusicDuration;
    }

    public void setSuccessMusicDuration(float successMusicDuration) {
        this.successMusicDuration = successMusicDuration;
    }

    public String getSuccessSFX() {
        return successSFX;
    }

    public void setSuccessSFX(String successSFX) {
        this.successSFX = successSFX;
    }
}
