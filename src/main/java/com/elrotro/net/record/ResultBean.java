package com.elrotro.net.record;

/**
 * The score (0..100) a speech scorer gave one recording.
 */
public class ResultBean {
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
