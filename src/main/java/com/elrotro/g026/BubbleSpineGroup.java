/*
 * Shows a word image inside an animated bubble. The constructor loads the word's image and finds
 * the skeleton's "word" bone. Each frame the image is centred on that bone. setFlipX mirrors the
 * skeleton and records the flip so the image offset follows it.
 */
package com.elrotro.g026;

import cn.mirato.utils.BaseImage;

import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Bone;
import com.elrotro.widget.SpineGroup;

public class BubbleSpineGroup extends SpineGroup {
    private BaseImage wordImage;
    private Bone wordBone;
    private Stage026.Word stageWord;
    private boolean isFlipX;

    public BubbleSpineGroup(Stage026.Word wordData) {
        super("ch2/g026/anim/bubble.atlas", 0.8f);
        this.stageWord = wordData;
        wordImage = new BaseImage(wordData.wordPath);
        wordBone = getSpine().getSkeleton().findBone("word");
        addActor(wordImage);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (wordBone != null) {
            // The spine actor's position is added to the bone's world point. For example, a bone
            // at (20,30) with the spine at (0,0), unflipped, centres the image at (25,35).
            wordImage.setPosition(wordBone.getWorldX() + getSpine().getX() + (isFlipX ? -5 : 5), wordBone.getWorldY() + getSpine().getY() + 5, Align.center);
        }
    }

    public Stage026.Word getWord() {
        return stageWord;
    }

    @Override
    public void setFlipX(boolean flipX) {
        isFlipX = flipX;
        getSpine().getSkeleton().setFlipX(flipX);
    }
}
