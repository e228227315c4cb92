package com.elrotro.mgarden.popup;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.scene.popup.BasePopup;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.LevelManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;

/**
 * 阶段选择（数理逻辑）：三个阶段，从第 1、13、25 课开始，存为 bitOne / bitTwo / bitFour。
 * Choosing a stage stores it per course type and user, sends it to the server and closes the
 * dialog; closing in any way runs the dismiss callback once.
 */
public class PromptDialog extends BasePopup {
    static final int[] LEVELS = {PreferenceStore.bitOne, PreferenceStore.bitTwo, PreferenceStore.bitFour};

    public final ClassManager.ClassType type;
    private Runnable dismissCallback;
    private int selected;

    public PromptDialog(ClassManager.ClassType type) {
        this.type = type;
        int saved = PreferenceStore.getSettingsPreferences().getInteger(key(), PreferenceStore.bitOne);
        for (int i = 0; i < LEVELS.length; i++) {
            if (LEVELS[i] == saved) {
                selected = i;
            }
        }
    }

    private String key() {
        return PreferenceStore.levelPrefKey + type.name() + (UserInfo.get() != null ? UserInfo.get().getUid() : "");
    }

    public void setDismissCallback(Runnable dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            if (getChildren().size == 0) {
                build(stage);
            }
        } else {
            Runnable r = dismissCallback;
            dismissCallback = null;
            if (r != null) {
                r.run();
            }
        }
    }

    private void build(Stage stage) {
        setSize(stage.getWidth(), stage.getHeight());
        DisposableImage dim = new DisposableImage(DisposableImage.createColorBlock(new Color(0, 0, 0, 0.5f), 3, 3));
        dim.setSize(getWidth(), getHeight());
        dim.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dismiss();
            }
        });
        addActor(dim);

        Group panel = new Group();
        DisposableImage bg = new DisposableImage("main/imgs/LevelSelect/stage_change_pic_bg.png");
        panel.setSize(bg.getWidth(), bg.getHeight());
        panel.setPosition((getWidth() - panel.getWidth()) / 2, (getHeight() - panel.getHeight()) / 2);
        panel.addActor(bg);
        addActor(panel);

        TextureAtlas atlas = Assets.getInstance().get("main/imgs/LevelSelect/card.atlas");
        for (int i = 0; i < LEVELS.length; i++) {
            final int index = i;
            DisposableImage card = new DisposableImage(atlas.findRegion("stage_change_pic_card", i + 1));
            card.setName("Lv" + (i + 1));
            card.setPosition((panel.getWidth() - 3 * card.getWidth()) / 4 * (i + 1) + card.getWidth() * i,
                    (panel.getHeight() - card.getHeight()) / 2);
            card.setColor(i == selected ? Color.WHITE : Color.LIGHT_GRAY);
            card.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    choose(index);
                }
            });
            panel.addActor(card);
        }
    }

    /**
     * Stores the chosen stage for this course and user, uploads it and closes.
     */
    public void choose(int index) {
        selected = index;
        Preferences prefs = PreferenceStore.getSettingsPreferences();
        prefs.putInteger(key(), LEVELS[index]);
        prefs.flush();
        if (UserInfo.get() != null) {
            LevelManager.getInstance().uploadLevel(type, UserInfo.get().getUid());
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        clearActions();
        addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.removeActor()));
    }
}
