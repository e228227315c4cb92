/*
 * Shows a medal reward over the stage: a dimmed backdrop, a looping glow animation, and a badge
 * that plays its entry once and then removes the whole popup.
 */
package com.elrotro.mgarden.scene.writing;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SpineActor;

public class MedalPopup extends Group {
    private DisposableImage mask;
    private SpineActor medalAnim, badgeAnim;

    public MedalPopup(BaseStage2 stage) {
        super();
        setSize(stage.getWidth(), stage.getWidth());
        setOrigin(Align.center);

        medalAnim = new SpineActor("classes/write/anims/XZhuodeguang.json");
        medalAnim.setOrigin(Align.center);
        medalAnim.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
        // The glow starts as soon as the popup is built. It plays its entry once, then loops
        // "right" for as long as it is shown.
        medalAnim.playAnimation("in_right", false, new Runnable() {
            @Override
            public void run() {
                medalAnim.playAnimation("right", true);
            }
        });

        badgeAnim = new SpineActor("classes/write/anims/xunzhang.json");
        badgeAnim.setOrigin(Align.center);
        badgeAnim.setSkin("default");
        badgeAnim.setPosition(stage.getWidth() / 2, stage.getHeight() / 2, Align.center);
    }

    public void show(String skin) {
        badgeAnim.setSkin(skin);
        // When the badge's entry ends, remove() detaches the popup, so each show() lasts one
        // playthrough.
        badgeAnim.playAnimation("in_right", false, new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
        // A 1x1 image scaled by the group's size covers the popup, tinted black at 70% opacity.
        mask = new DisposableImage(1, 1);
        mask.setScale(getWidth(), getHeight());
        mask.setColor(0, 0, 0, 0.7f);
        // Adding the mask first keeps it behind both animations.
        addActor(mask);
        addActor(medalAnim);
        addActor(badgeAnim);
    }
}
