/*
 * Creates a top bar of three atlas image buttons (share, delete, save). Call addBarActor to lay
 * them out in a row and attach them to a group. One shared ClickListener handles every button: it
 * plays a short scale pop, then branches on the actor's name. Delete and save are forwarded to the
 * OnButtonClickListener, and share plays a tip sound from its own SoundUtils. setGameStart
 * switches all click handling on or off. setOnButtonClickListener must be called before a delete
 * or save click, because the listener calls it without checking for null.
 */
package com.elrotro.canvasHH;

import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

public class WkDrawingTopBar {
    Array<BaseImage> buttons = new Array<>();
    ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Only the first touch pointer (index 0) triggers a button, so extra fingers in a
            // multi-touch are ignored.
            if (event.getPointer() > 0) return;
            if (!gameStart) return;
            Actor button = event.getListenerActor();
            // Clearing the actions first makes a quick repeat tap restart the 0.15 s grow and 0.15
            // s shrink from the current scale, instead of stacking sequences.
            button.clearActions();
            button.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, .15f)
                    , Actions.scaleTo(1, 1, .15f)));
            switch (button.getName()) {
                case "back":
                    BaseScreen.getScreen().onBack(true);
                    break;
                case "share":
                    // The first share click just plays the tip. Later clicks stop it and then play
                    // it again, so the tip restarts rather than overlapping. Nothing in this class
                    // sets isPlaying back to false.
                    if (!isPlaying) {
                        clickSound.play("share_failed", false);
                        isPlaying = true;
                    } else {
                        clickSound.stop("share_failed");
                        clickSound.play("share_failed", false);
                    }
                    break;
                case "delete":
                    clickSound.play("delete", false);
                    onButtonClickListener.onDeleteClicked();
                    break;
                case "save":
                    onButtonClickListener.onSaveClicked();
                    break;
                default:
                    gameStart = true;
                    break;
            }
        }
    };
    private boolean isPlaying;
    private TextureAtlas atlas;
    private BaseSound clickSound;
    private OnButtonClickListener onButtonClickListener;
    private boolean gameStart = true;

    public WkDrawingTopBar(BaseStage stage, TextureAtlas atlas) {
        this.atlas = atlas;
        SoundUtils soundUtils = new SoundUtils(stage);
        clickSound = soundUtils.getSounds();
        initButtons();
    }

    private void initButtons() {
        BaseImage share = new BaseImage(atlas.findRegion("ic_share"));
        BaseImage delete = new BaseImage(atlas.findRegion("ic_delete"));
        BaseImage save = new BaseImage(atlas.findRegion("ic_save"));

        share.setName("share");
        delete.setName("delete");
        save.setName("save");

        buttons.addAll(share, delete, save);
    }

    public void addBarActor(Group parentGroup) {
        for (int i = 0; i < buttons.size; i++) {
            // The first button's top-left corner is placed at (366, 796). Each later button starts
            // 240 units past the previous button's right edge. For example, if share is 100 wide,
            // delete starts at x = 366 + 100 + 240 = 706.
            buttons.get(i).setPosition(i > 0 ? buttons.get(i - 1).getX(Align.right) + 240 : 366, 796, Align.topLeft);
            // Setting the origin to the centre makes the click pop scale the button around its
            // middle rather than its corner.
            buttons.get(i).setOrigin(Align.center);
            buttons.get(i).addListener(clickListener);
            parentGroup.addActor(buttons.get(i));
        }
    }

    public void setGameStart(boolean gameStart) {
        this.gameStart = gameStart;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onDeleteClicked();

        void onSaveClicked();
    }
}
