package com.elrotro.widget;

import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.R.R;
import com.elrotro.access.MainStage;

import java.util.Locale;

/**
 * The knapsack of the lesson menu: an icon in the corner that, once the whole lesson is complete
 * (enabled), opens a panel with the lesson's reward picture (knapsack/&lt;classId&gt;_bag.png) and a
 * close button.
 */
public class Bag {
    private final MainStage stage;
    private BaseImage icon;
    private BaseGroup panel;
    private boolean enable;
    private boolean show;

    public Bag(MainStage stage) {
        this.stage = stage;
    }

    public void init() {
        Resource.getResource().addDir(R.common.bag.class);
        Resource.getResource().finishLoading();
        icon = new BaseImage(R.common.bag.BAG_PNG);
        icon.setPosition(stage.getWidth() - 20, 20, Align.bottomRight);
        icon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (enable && !show) {
                    show(0, stage);
                }
            }
        });
        setEnable(false);
    }

    public BaseImage getIcon() {
        return icon;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (icon != null) {
            icon.setColor(1, 1, 1, enable ? 1 : 0.5f);
        }
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShow() {
        return show;
    }

    /** Opens the panel on the stage after the delay in seconds. */
    public void show(float delay, Stage on) {
        show = true;
        panel = new BaseGroup(R.common.bag.SHOW_PNG);
        panel.setPosition(on.getWidth() / 2, on.getHeight() / 2, Align.center);
        String picture = "knapsack/" + BaseGame.EVENT.getClassId().toLowerCase(Locale.ENGLISH) + "_bag.png";
        if (Resource.getFile(picture).exists()) {
            BaseImage reward = new BaseImage(picture);
            reward.setPosition(panel.getWidth() / 2, panel.getHeight() / 2, Align.center);
            panel.addActor(reward);
        }
        BaseImage close = new BaseImage(R.common.bag.CLOSE_PNG);
        close.setPosition(panel.getWidth(), panel.getHeight(), Align.topRight);
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        panel.addActor(close);
        panel.setOrigin(Align.center);
        panel.setScale(0);
        panel.setTouchable(Touchable.disabled);
        on.addActor(panel);
        panel.addAction(Actions.sequence(Actions.delay(delay), Actions.scaleTo(1, 1, 0.3f),
                Actions.touchable(Touchable.enabled)));
    }

    public void hide() {
        show = false;
        if (panel != null) {
            final BaseGroup old = panel;
            panel = null;
            old.setTouchable(Touchable.disabled);
            old.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f), Actions.removeActor()));
        }
    }
}
