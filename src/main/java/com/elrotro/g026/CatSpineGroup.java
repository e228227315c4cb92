/*
 * Carries a fish in a cat animation. Once a fish is assigned, each frame it is left-aligned on the
 * skeleton's "fish" bone and rotated to that bone's rotation minus 135 degrees. getFishVector2
 * reports the same bone point offset by the group's position.
 */
package com.elrotro.g026;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.esotericsoftware.spine.Bone;
import com.elrotro.widget.SpineGroup;

public class CatSpineGroup extends SpineGroup {
    private Bone fish;
    private FishSpineGroup currentFish;
    private Vector2 fishVector2;

    public CatSpineGroup() {
        super("ch2/g026/anim/lianmao_fish.atlas");
        this.fishVector2 = new Vector2();
        this.fish = getSpine().getSkeleton().findBone("fish");
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (currentFish != null) {
            currentFish.setPosition(fish.getWorldX() + getX(), fish.getWorldY() + getY(), Align.left);
            currentFish.setRotation(fish.getRotation() - 135);
        }
    }

    public void setCurrentFish(FishSpineGroup currentFish) {
        this.currentFish = currentFish;
    }

    public Vector2 getFishVector2() {
        // The same Vector2 instance is returned on every call, so each call overwrites the earlier
        // result.
        this.fishVector2.set(fish.getWorldX() + getX(), fish.getWorldY() + getY());
        return this.fishVector2;
    }

}
