package com.elrotro.widget;

import cn.mirato.utils.Resource;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.R.R;

/**
 * A tap hint: a pointing hand (click) or a glowing marker (tip) playing in a loop at a point.
 */
public class Prompt extends SpineGroup {
    public enum PromptType {
        click, tip
    }

    public Prompt(PromptType type, Vector2 position) {
        super(load(type));
        setTouchable(Touchable.disabled);
        getSpine().setPosition(position.x, position.y);
        playAnim("animation", true);
    }

    private static String load(PromptType type) {
        Resource.getResource().addDir(R.common.prompt.class);
        Resource.getResource().finishLoading();
        return type == PromptType.click ? R.common.prompt.SHOUZHI_ATLAS : R.common.prompt.TISHI_ATLAS;
    }
}
