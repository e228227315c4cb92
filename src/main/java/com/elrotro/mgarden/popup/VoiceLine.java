/*
 * Shows a clickable animated skeleton label that idles in a looping animation and can speak a line
 * with a matching talk animation. playVoice picks the sound from the group's user object and plays
 * it only when that object is one of five ClassManager.ClassType values, and stopSound stops the
 * last sound it started.
 */
package com.elrotro.mgarden.popup;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;

import java.util.Random;

public class VoiceLine extends Group {

    private SkeletonGroup label;
    /**
     * Looping animation that the label returns to after the intro and after each speech.
     */
    private String nextText;
    /**
     * Animation played once each time playVoice runs.
     */
    private String speechText;
    private Sound sound;

    public VoiceLine(String text, Runnable action, String nextText, String speechText, String nextTextName) {
        label = new SkeletonGroup(text);
        label.getSkeleton().playAnimation(nextTextName, false);
        // After a random delay under one second the label switches to the looping animation, so
        // several instances built together do not loop in step.
        label.addAction(Actions.delay(new Random().nextFloat(), Actions.run(new Runnable() {
            @Override
            public void run() {
                label.playAnimation(nextText, true);
            }
        })));
        label.setName("tv");
        addActor(label);
        setSize(label.getWidth(), label.getHeight());
        label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
            // The click callback is optional; with null the label ignores taps.
            if (action != null)
                action.run();
            }
        });
        this.nextText = nextText;
        this.speechText = speechText;
    }

    public void stopSound() {
        if (sound != null) {
            sound.stop();
        }
    }

    public void playVoice() {

        // The user object is compared by identity; if it matches none of the five types, sound
        // keeps its earlier value and nothing is played, but the animation below still runs.
        if (getUserObject() == ClassManager.ClassType.CH) {
            sound = (Sound) Assets.getInstance().getAsset("music/voice/svo_ch.mp3");
            sound.play();
        } else if (getUserObject() == ClassManager.ClassType.HI) {
            sound = (Sound) Assets.getInstance().getAsset("music/voice/svo_ls.mp3");
            sound.play();
        } else if (getUserObject() == ClassManager.ClassType.GE) {
            sound = (Sound) Assets.getInstance().getAsset("music/voice/svo_lj.mp3");
            sound.play();
        } else if (getUserObject() == ClassManager.ClassType.LI) {
            sound = (Sound) Assets.getInstance().getAsset("music/voice/svo_sh.mp3");
            sound.play();
        } else if (getUserObject() == ClassManager.ClassType.SE) {
            sound = (Sound) Assets.getInstance().getAsset("music/voice/svo_kxts.mp3");
            sound.play();
        }
        // Plays the speech animation once and then returns to the loop; the sound and the
        // animation are started independently and are not synchronised.
        label.playAnimationThen(speechText, false, new Runnable(){
            @Override
            public void run() {
                label.playAnimation(nextText, true);
            }
        });
    }
}
