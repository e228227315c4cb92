/*
 * Shows the quiz picture for one word and holds the point, in the picture's own coordinates, where
 * the matching word button should land. setWord must be called before the getters or playRight,
 * since they all read what it stores.
 */
package com.elrotro.g027;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

class Quiz extends BaseGroup {
    private String word;
    private Vector2 wordVector;
    private BaseImage quiz = new BaseImage();

    public Quiz() {
        addActor(quiz);
    }

    public void setWord(String word, Vector2 wordVector) {
        this.word = word;
        this.wordVector = wordVector;
        // The word is spliced into a fixed path, so "sun" loads quiz_sun1.png and playRight later
        // swaps it to quiz_sun2.png.
        quiz.setDrawable("ch3/g027/image/quiz_cloud1.png".replace("cloud", word));
        setSize(quiz.getWidth(), quiz.getHeight());
        setOrigin(Align.center);
    }

    public Vector2 getWordVector() {
        return wordVector;
    }

    public String getWord() {
        return word;
    }

    public void playRight() {
        quiz.setDrawable("ch3/g027/image/quiz_cloud2.png".replace("cloud", word));
        // This squash and stretch takes 0.3 seconds and settles back at scale 1.
        addAction(sequence(scaleTo(0.9f, 1.1f, 0.1f), scaleTo(1.05f, 0.95f, 0.1f), scaleTo(1, 1, 0.1f)));
    }
}
