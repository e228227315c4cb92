package com.elrotro.widget;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.R.R;

/**
 * The celebration shown when a game is won: ribbons (cai) and sweets (tang) fall over the whole
 * stage with their sound, then the group takes itself off the stage.
 */
public class Ribbon extends SpineGroup {
    private static BaseSound sound;

    private Ribbon(String atlas) {
        super(atlas);
        setTouchable(Touchable.disabled);
    }

    public static void show(BaseStage stage) {
        Resource.getResource().addDir(R.common.ribbon.class);
        Resource.getResource().finishLoading();
        if (sound == null) {
            sound = new BaseSound(1f);
            sound.add("ribbon", R.common.ribbon.SFX_RIBBON_MP3);
        }
        sound.play("ribbon", false);
        for (String atlas : new String[]{R.common.ribbon.CAI_ATLAS, R.common.ribbon.TANG_ATLAS}) {
            final Ribbon ribbon = new Ribbon(atlas);
            ribbon.getSpine().setPosition(BaseGame.WIDTH / 2, 0);
            stage.addActor(ribbon);
            ribbon.playAnim("animation", false, new Runnable() {
                @Override
                public void run() {
                    ribbon.remove();
                }
            });
        }
    }
}
