/*
 * A Spine-animated leaf actor that carries a word image, a polygon and two indices that callers
 * can compare. The image can be bound to the skeleton's "word" bone so it moves with the
 * animation. setPosition records a home position that reset later animates back to. currentIndex
 * starts at -1 and goes back to -1 on reset, while rightIndex is set together with the word image.
 */
package com.elrotro.g028;

import cn.mirato.actions.BoneBindAction;
import cn.mirato.utils.BaseImage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.esotericsoftware.spine.Bone;
import com.elrotro.widget.SpineGroup;

public class LotusLeafSpineGroup extends SpineGroup {
    private Polygon polygon;
    private String soundName;
    private int rightIndex;
    private int currentIndex;
    private Bone wordBone;
    private BaseImage wordImage;
    private Vector2 position;

    public LotusLeafSpineGroup(Polygon polygon) {
        super("ch4/g028/anim/l00lz001_lotus_leaf.atlas");
        this.polygon = polygon;

        wordImage = new BaseImage();
        addActor(wordImage);

        wordBone = getSpine().getSkeleton().findBone("word");

        setSizeToSpine();

        playAnim("idle", true);

        currentIndex = -1;
    }

    public void setWordFollow(boolean isFollow) {
        if (isFollow) {
            // Existing actions are cleared first so that only one bone binding drives the image;
            // otherwise repeated calls would stack bindings.
            wordImage.clearActions();
            wordImage.addAction(BoneBindAction.create(wordBone, this, 1, false));
        } else {
            wordImage.clearActions();
        }
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public void setWordImage(String path, int index) {
        wordImage.setDrawable(path);
        rightIndex = index;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public BaseImage getWordImage() {
        return wordImage;
    }

    /**
     * The vector is stored by reference and read again by reset, so reset needs this to have been
     * called first.
     */
    public void setPosition(Vector2 position) {
        this.position = position;
        super.setPosition(position.x, position.y);
    }

    public void reset() {
        currentIndex = -1;
        // Glides back to the stored home position over half a second with sine-out easing.
        addAction(Actions.moveTo(position.x, position.y, .5f, Interpolation.sineOut));
    }
}
