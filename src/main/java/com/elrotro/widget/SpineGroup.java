package com.elrotro.widget;

import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseSpine;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.SkeletonData;

/**
 * A group holding one BaseSpine (given by its .atlas path; the .json beside it is the skeleton), so
 * that a skeleton can be placed, sized, hit and moved like any other actor.
 */
public class SpineGroup extends BaseGroup {
    private BaseSpine spine;

    public SpineGroup(String atlasPath) {
        this(atlasPath, 1);
    }

    public SpineGroup(String atlasPath, float scale) {
        spine = new BaseSpine(atlasPath, scale);
        addActor(spine);
    }

    /** A group on skeleton data that is loaded already (the app's .skel files, loaded through its Assets). */
    public SpineGroup(SkeletonData skeletonData) {
        spine = new BaseSpine(skeletonData);
        addActor(spine);
    }

    public BaseSpine getSpine() {
        return spine;
    }

    /**
     * Sizes the group to the skeleton's setup-pose bounds and moves the skeleton so that the lower
     * left corner of those bounds sits at the group's origin.
     */
    public void setSizeToSpine() {
        Vector2 offset = spine.getOffset();
        Vector2 size = spine.getSize();
        setSize(size.x, size.y);
        spine.setPosition(-offset.x, -offset.y);
    }

    public void setFlipX(boolean flipX) {
        spine.getSkeleton().setFlipX(flipX);
    }

    public void playAnim(String name, boolean loop) {
        spine.playAnim(name, loop);
    }

    public void playAnim(String name, boolean loop, Runnable complete) {
        spine.playAnim(name, loop, complete);
    }

    public void playAnim(String name, boolean loop, float mixTime, Runnable complete) {
        spine.playAnim(name, loop, mixTime, complete);
    }

    public Runnable animRun(String name, boolean loop) {
        return spine.animRun(name, loop);
    }

    public Runnable animRun(String name, boolean loop, Runnable complete) {
        return spine.animRun(name, loop, complete);
    }

    public Runnable animRun(String name, boolean loop, float mixTime, Runnable complete) {
        return spine.animRun(name, loop, mixTime, complete);
    }
}
