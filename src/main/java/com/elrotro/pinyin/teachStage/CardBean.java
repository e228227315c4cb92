package com.elrotro.pinyin.teachStage;

/**
 * One card of the pinyin card box: the card skin and its three sounds (the syllable, the recording prompt and the word).
 */
public class CardBean {
    private String skinName;
    private String pySound;
    private String recordSound;
    private String wordSound;

    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }

    public String getPySound() {
        return pySound;
    }

    public void setPySound(String pySound) {
        this.pySound = pySound;
    }

    public String getRecordSound() {
        return recordSound;
    }

    public void setRecordSound(String recordSound) {
        this.recordSound = recordSound;
    }

    public String getWordSound() {
        return wordSound;
    }

    public void setWordSound(String wordSound) {
        this.wordSound = wordSound;
    }
}
