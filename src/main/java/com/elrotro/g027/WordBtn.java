/*
 * A tappable word picture. setWord loads its image and sizes the group to it, and reset hides it
 * at half size for roundStart to fade in. playRight and playWrong animate the player's choice and
 * then run the caller's callback.
 */
package com.elrotro.g027;

import cn.mirato.actions.AyoActions;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;

import com.badlogic.gdx.utils.Align;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

class WordBtn extends BaseGroup {
    private String word;
    private BaseImage wordImg = new BaseImage();
    private boolean isWrong;

    public WordBtn() {
        addActor(wordImg);
    }

    public void setWord(String word) {
        this.word = word;
        wordImg.setDrawable("ch3/g027/image/btn_cloud.png".replace("cloud", word));
        setSize(wordImg.getWidth(), wordImg.getHeight());
        setOrigin(Align.center);
    }

    public String getWord() {
        return word;
    }

    public void playRight(Runnable runnable) {
        // toFront keeps the chosen button above its neighbours while it bounces and later flies to
        // the quiz.
        toFront();
        addAction(sequence(scaleTo(1.2f, 1.2f, 0.2f), scaleTo(1, 1, 0.2f), run(runnable)));
    }

    public void playWrong(Runnable runnable) {
        // The flag is set before the shake so the click handler ignores further taps, and only
        // reset clears it.
        isWrong = true;
        addAction(sequence(AyoActions.redShake(-10, 0.05f, 3),
                parallel(scaleTo(0.5f, 0.5f, 0.2f), fadeOut(0.2f)),
                run(runnable)));
    }

    public boolean isWrong() {
        return isWrong;
    }

    public void reset() {
        isWrong = false;
        // reset sets alpha and scale directly, so the button stays hidden until an action fades it
        // back in.
        getColor().a = 0;
        setScale(0.5f);
    }
}
