/*
 * A chapter-select button built from a spine animation, with a coin display above it when the
 * event is MTOS. A click on a locked button plays a sound and a shake. On an unlocked button, a
 * click works only when the stage root has no running actions and the static busy flag is clear.
 * It then disables input on the main stage root, plays the click animation, and when that ends
 * posts a task that goes to chapter index+1, uploads the action and clears busy. busy is shared by
 * every instance and starts true, so nothing responds until setLock runs while no click animation
 * is playing.
 */
package com.elrotro.access;

import cn.mirato.actions.AyoActions;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.net.UserActionUtil;
import com.elrotro.widget.ChapterManager;
import com.elrotro.widget.SpineGroup;

public class ChapterGroup extends BaseGroup {
    private static final String click = "idle2";
    private static final String lock = "idle1";
    private static final String unlock = "idle3";
    /**
     * Static, so one click in progress blocks every chapter button, and playButtonAnim too.
     */
    private static boolean busy = true;
    protected boolean locked;
    private int index;
    private SpineGroup button;
    private Coin coin;

    /**
     * @param chapterIndex 关卡下标(从0开始)
     * @param buttonPath 关卡按钮 spine 文件路径
     * @param skinName 皮肤名称
     * @param scale 缩放比例
     */
    public ChapterGroup(int chapterIndex, String buttonPath, String skinName, float scale) {
        index = chapterIndex;
        // For index 0 the name is "ch1"; the same name is sent with the uploaded user action.
        setName("ch" + (chapterIndex + 1));
        button = new SpineGroup(buttonPath);
        if (skinName != null) {
            button.getSpine().getSkeleton().setSkin(skinName);
        }
        button.setSizeToSpine();
        button.setScale(scale);
        // A zero mix time makes the switch between lock, unlock and click animations immediate.
        button.getSpine().setMixTime(0);
        button.playAnim(lock, false);
        // The spine is scaled, so the group's size is the spine size times scale to keep hit
        // testing matched.
        setSize(button.getWidth() * scale, button.getHeight() * scale);
        this.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Only the first pointer, or the mouse, is accepted.
                if (event.getPointer() <= 0) {
                    MainStage.getInstance().getSounds().play("click", false);
                    if (locked) {
                        ChapterGroup.this.enterForbid();
                    } else if (ChapterGroup.this.getStage().getRoot().getActions().size == 0 &&
                            !busy) {
                        MainStage.getInstance().getRoot().setTouchable(Touchable.disabled);
                        busy = true;
                        ChapterGroup.this.button.playAnim(ChapterGroup.click, false, 0, new Runnable() {
                            public void run() {
                                // Deferred to the render thread by postRunnable rather than run
                                // inside the animation callback.
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChapterManager.getInstance().gotoChapter(ChapterGroup.this.getIndex() + 1);
                                        UserActionUtil.uploadUserAction(BaseGame.EVENT.getClassId(), ChapterGroup.this.getName(), false);
                                        busy = false;
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
        if (BaseGame.EVENT.isMTOS()) {
            coin = new Coin();
            // The coin is centred horizontally and its bottom sits 10 units above the button's
            // top.
            coin.setPosition(getWidth() / 2, getHeight() + 10 + coin.getHeight() / 2, Align.center);
            addActor(coin);
        }
        addActor(button);
    }

    protected void setCoin(int coinCount) {
        if (coin != null) {
            coin.setCoin(coinCount);
        }
    }

    protected void setLock(boolean locked) {
        this.locked = locked;
        // While the click animation plays, both the lock state animation and the busy reset are
        // skipped, so the transition to the chapter is not cut off.
        if (!button.getSpine().currentAnim().equals(click)) {
            ChapterGroup.busy = false;
            if (locked) {
                button.playAnim(lock, true);
            } else {
                button.playAnim(unlock, true);
            }
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void playButtonAnim() {
        if (!locked && !busy) {
            // This plays the click animation for show only; it neither sets busy nor changes
            // chapter, and makes the coin jump when it ends.
            button.playAnim(click, false, new Runnable() {
                @Override
                public void run() {
                    if (coin != null) {
                        coin.jump();
                    }
                }
            });
        }
    }

    private void enterForbid() {
        setOrigin(Align.center);
        MainStage.getInstance().getSounds().play("svo_locked", false);
        addAction(AyoActions.shake(5, 0.02f, 5));
    }

    public int getIndex() {
        return index;
    }
}
