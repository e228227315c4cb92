/*
 * Maps a sentence index to asset paths and an identifier through parallel six-entry arrays. Every
 * getter indexes these arrays with the same stored index, so valid indices are 0 to 5. Any other
 * index throws ArrayIndexOutOfBoundsException when a getter is called, not at construction.
 * Sentence images come in four groups, and getSentenceImagePath chooses among them by a group
 * number.
 */
package com.elrotro.g028;

class Sentence {
    private int index;
    private String[] sentenceSoundPaths = {
            "ch4/g028/sound/svo_cloud.mp3",
            "ch4/g028/sound/svo_mountain.mp3",
            "ch4/g028/sound/svo_sun.mp3",
            "ch4/g028/sound/svo_moon.mp3",
            "ch4/g028/sound/svo_water.mp3",
            "ch4/g028/sound/svo_fire.mp3"
    };
    private String[] sentenceImage0Paths = {
            "ch4/g028/image/l00lz001_sentence_0_0.png",
            "ch4/g028/image/l00lz001_sentence_1_0.png",
            "ch4/g028/image/l00lz001_sentence_2_0.png",
            "ch4/g028/image/l00lz001_sentence_3_0.png",
            "ch4/g028/image/l00lz001_sentence_4_0.png",
            "ch4/g028/image/l00lz001_sentence_5_0.png"
    };
    private String[] sentenceImage1Paths = {
            "ch4/g028/image/l00lz001_sentence_0_1.png",
            "ch4/g028/image/l00lz001_sentence_1_1.png",
            "ch4/g028/image/l00lz001_sentence_2_1.png",
            "ch4/g028/image/l00lz001_sentence_3_1.png",
            "ch4/g028/image/l00lz001_sentence_4_1.png",
            "ch4/g028/image/l00lz001_sentence_5_1.png"
    };
    private String[] sentenceImage2Paths = {
            "ch4/g028/image/l00lz001_sentence_0_3.png",
            "ch4/g028/image/l00lz001_sentence_1_3.png",
            "ch4/g028/image/l00lz001_sentence_2_3.png",
            "ch4/g028/image/l00lz001_sentence_3_3.png",
            "ch4/g028/image/l00lz001_sentence_4_3.png",
            "ch4/g028/image/l00lz001_sentence_5_3.png"
    };
    private String[] sentenceImage3Paths = {
            "ch4/g028/image/l00lz001_sentence_0_4.png",
            "ch4/g028/image/l00lz001_sentence_1_4.png",
            "ch4/g028/image/l00lz001_sentence_2_4.png",
            "ch4/g028/image/l00lz001_sentence_3_4.png",
            "ch4/g028/image/l00lz001_sentence_4_4.png",
            "ch4/g028/image/l00lz001_sentence_5_4.png"
    };
    /**
     * Entries are matched by position, not by their numeric suffix; for example, index 1 yields
     * rz_sen0004 and index 2 yields rz_sen0002.
     */
    private String[] wrongIds = {
            "rz_sen0001",
            "rz_sen0004",
            "rz_sen0002",
            "rz_sen0003",
            "rz_sen0005",
            "rz_sen0006",
    };

    public Sentence(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Groups 0 to 3 pick one of the four image arrays; any other value matches no case and null is
     * returned. The file suffix does not equal the group number for groups 2 and 3: bufferGroup 2
     * with index 4 gives l00lz001_sentence_4_3.png, and bufferGroup 3 gives the _4 file.
     */
    public String getSentenceImagePath(int bufferGroup) {
        String sentenceImagePath = null;
        switch (bufferGroup) {
            case 0:
                sentenceImagePath = sentenceImage0Paths[index];
                break;
            case 1:
                sentenceImagePath = sentenceImage1Paths[index];
                break;
            case 2:
                sentenceImagePath = sentenceImage2Paths[index];
                break;
            case 3:
                sentenceImagePath = sentenceImage3Paths[index];
                break;
        }
        return sentenceImagePath;
    }

    public String getSentenceSoundPath() {
        return sentenceSoundPaths[index];
    }

    public String getWrongId() {
        return wrongIds[index];
    }
}
