package com.elrotro.page;

import java.util.List;

/**
 * One page of a picture book, read from the lesson's page json: its background and text images, where each text line sits, the narration times at which lines light up and the page changes, the order of the lines, and the page's music and narration.
 */
public class PageBean {
    private List<String> bgPath;
    private List<String> wordPath;
    private List<Float> wordVecs;
    private List<Float> timePoints;
    private List<Float> changeTimePoint;
    private List<Integer> index;
    private String bgmPath;
    private String textMusicPath;

    public List<String> getBgPath() {
        return bgPath;
    }

    public void setBgPath(List<String> bgPath) {
        this.bgPath = bgPath;
    }

    public List<String> getWordPath() {
        return wordPath;
    }

    public void setWordPath(List<String> wordPath) {
        this.wordPath = wordPath;
    }

    public List<Float> getWordVecs() {
        return wordVecs;
    }

    public void setWordVecs(List<Float> wordVecs) {
        this.wordVecs = wordVecs;
    }

    public List<Float> getTimePoints() {
        return timePoints;
    }

    public void setTimePoints(List<Float> timePoints) {
        this.timePoints = timePoints;
    }

    public List<Float> getChangeTimePoint() {
        return changeTimePoint;
    }

    public void setChangeTimePoint(List<Float> changeTimePoint) {
        this.changeTimePoint = changeTimePoint;
    }

    public List<Integer> getIndex() {
        return index;
    }

    public void setIndex(List<Integer> index) {
        this.index = index;
    }

    public String getBgmPath() {
        return bgmPath;
    }

    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    public String getTextMusicPath() {
        return textMusicPath;
    }

    public void setTextMusicPath(String textMusicPath) {
        this.textMusicPath = textMusicPath;
    }
}
