/*
 * Shows a star progress bar at the top of the screen and a back button that exits the app, and
 * animates star gains into the bar. setExp launches star images on the stage. As each star reaches
 * the star icon it calls Bar.addPercent, which queues fill time that Bar.act spends frame by frame
 * while showing a glow. Fill direction, textures and offsets follow the class type read at
 * construction. Only the three-argument constructor enables setExp, and the group must be on a
 * stage when it is called.
 */
package com.elrotro.UI;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseEvent.ClassType;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseStage;
import cn.mirato.utils.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.elrotro.access.MainStage;
import com.elrotro.widget.SpineGroup;

public class ExpBar extends BaseGroup {
    private BaseImage back;
    /**
     * ClassType.LO fills from the left and uses the lo_ textures and offsets; any other value
     * fills from the right.
     */
    private ClassType type;
    private BaseImage bg;
    private Bar bar;
    private SpineGroup spineStar;
    private SpineGroup effect;
    /**
     * False after the one-argument constructor, which leaves bar and the spines null, so setExp
     * then does nothing.
     */
    private boolean showExp = false;
    private int exp;
    private int maxExp;

    private class Bar extends Actor {
        TextureRegion progress;
        float percent;
        /**
         * Fraction of full width gained per second: a gain of 0.3 fills in one second.
         */
        float speed = 0.3f; //期望
        /**
         * addTime is the fill time queued and currentTime the time played; both return to zero
         * only after the glow fades out.
         */
        boolean add;
        float addTime;
        float currentTime;

        public Bar(String path) {
            Texture texture = (Texture) Resource.getResource().get(path);
            setSize(texture.getWidth(), texture.getHeight());
            progress = new TextureRegion(texture);
        }

        /**
         * Caps at 1 only. With width 400 and percent 0.25, LO shows texture x 0 to 100, while
         * other types show x 300 to 400, its right quarter.
         */
        public void setPercent(float percent) {
            this.percent = (percent > 1) ? 1 : percent;

            if (type == ClassType.LO) {
                progress.setRegion(0, 0, (int) (this.percent * getWidth()),
                        (int) getHeight());
            } else {
                progress.setRegion((int) (getWidth() - this.percent * getWidth()),
                        0, (int) (this.percent * getWidth()), (int) getHeight());
            }
        }

        /**
         * Turns a fraction into seconds at speed, e.g. 0.06 adds 0.2 s; calls during a running
         * fill lengthen it.
         */
        public void addPercent(float percent) {
            add = true;
            addTime += percent / speed;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            if (add) {
                if (effect.getParent() == null) ExpBar.this.addActor(effect);
                // A gain arriving during the fade-out cancels it and drops the reset runnable, so
                // the running counters just continue.
                if (effect.getActions().size > 0) effect.clearActions();
                effect.setColor(1, 1, 1, currentTime / 0.2f);
                // Trimming the last delta to the time left makes the total growth exactly speed
                // times addTime.
                if (currentTime + delta > addTime) {
                    add = false;
                    delta = addTime - currentTime;
                    effect.clearActions();
                    effect.addAction(Actions.sequence(Actions.delay(0.05f),
                            Actions.alpha(0, 0.2f), Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs once per finished fill: resets the counters, replays
                                    // the icon animation and plays the star sound, then the glow
                                    // is removed.
                                    currentTime = addTime = 0;
                                    spineStar.playAnim("idle", false);
                                    MainStage.getInstance().getSounds().play("star", false);
                                }
                            }), Actions.removeActor()));
                }
                currentTime += delta;
                setPercent(percent + speed * delta);
                effect.setPosition(bg.getX() + progress.getRegionWidth() + 118, bg.getY() + 30, Align.right);
            }
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(progress, getX(), getY());
        }
    }

    public ExpBar(BaseStage stage) {
        setSize(BaseGame.WIDTH, BaseGame.HEIGHT);
        setTouchable(Touchable.childrenOnly);
        back = new BaseImage("common/ui/progress/back.png");
        Base.setPosInt(back, stage.getOffset(Align.left) + 20, getHeight() - 20, Align.topLeft);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        });
        addActor(back);
    }

    public ExpBar(BaseStage stage, int exp, int maxExp) {
        this.exp = exp;
        this.maxExp = maxExp;
        showExp = true;

        setSize(BaseGame.WIDTH, BaseGame.HEIGHT);
        setTouchable(Touchable.childrenOnly);
        type = BaseGame.EVENT.getClassType();
        if (type == ClassType.LO) {
            bg = new BaseImage("common/ui/progress/lo_bg.png");
            bar = new Bar("common/ui/progress/lo_bar.png");
        } else {
            bg = new BaseImage("common/ui/progress/bg.png");
            bar = new Bar("common/ui/progress/bar.png");
        }
        bg.setPosition(getWidth() * 0.5f, getHeight() - 50, Align.top);
        back = new BaseImage("common/ui/progress/back.png");
        Base.setPosInt(back, stage.getOffset(Align.left) + 20, getHeight() - 20, Align.topLeft);
        back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.exit();
            }
        });
        bar.setPosition(bg.getX(Align.center) + (type == ClassType.LO ? -13 : 0),
                bg.getY(Align.center) + 2, Align.center);
        bar.setPercent(exp * 1.0f / maxExp);
        spineStar = new SpineGroup("common/ui/progress/star.atlas");
        spineStar.setSizeToSpine();
        spineStar.setPosition(bg.getX() + (type == ClassType.LO ? 10 : 0),
                bg.getY(Align.center), Align.center);
        spineStar.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                spineStar.playAnim("idle", false);
            }
        });
        // Starts looping but transparent and unattached; Bar.act attaches it when a fill starts,
        // and its alpha ramps to full over 0.2 s.
        effect = new SpineGroup("common/ui/progress/effect.atlas", 1.3f);
        effect.setSizeToSpine();
        effect.playAnim("idle2", true);
        effect.setColor(1, 1, 1, 0);
        addActor(bg);
        addActor(bar);
        addActor(spineStar);
        addActor(back);
    }

    /**
     * 这次拥有的总星星数
     */
    public void setExp(Vector2 v, int exps) {
        if (showExp) {
            final int exp = exps - this.exp;
            if (exp > 0) {
                this.exp = exps;

                // One star per 25 gained plus one, kept within 1 to 15: a gain of 60 gives 3, and
                // a gain of 400 gives 17, capped to 15.
                final int num = MathUtils.clamp(exp / 25 + 1, 1, 15); //屏幕上出现的星星数量
                BaseImage[] imgStars = new BaseImage[num];
                float radius = 200;
                // Stars fly out evenly around v at radius 200; 3 stars go to 0, 120 and 240
                // degrees.
                float radians = (float) (Math.PI * 2 / (num)); // 角度
                for (int i = 0; i < imgStars.length; i++) {
                    final BaseImage star = new BaseImage("common/ui/progress/starb.png");
                    imgStars[i] = star;
                    // Added to the stage root, not this group, so v is a root position; getStage()
                    // must not be null here.
                    getStage().addActor(star);
                    star.setPosition(v.x, v.y, Align.center);
                    star.setOrigin(Align.center);
                    star.setScale(0);
                    star.setColor(1, 1, 1, 0);
                    SequenceAction sequence = new SequenceAction();
                    sequence.addAction(Actions.delay(0.8f));
                    ParallelAction para = new ParallelAction();
                    para.addAction(Actions.alpha(1, 0.3f));
                    para.addAction(Actions.scaleTo(1, 1, 0.3f));
                    para.addAction(Actions.moveBy(
                            (float) (radius * Math.cos(i * radians)),
                            (float) (radius * Math.sin(i * radians)),
                            0.3f));
                    sequence.addAction(para);
                    sequence.addAction(Actions.delay(0.2f + i * 0.05f));
                    // target() is read once here, so stars fly to where the icon was when setExp
                    // ran.
                    sequence.addAction(Actions.moveToAligned(target().x, target().y, Align.center, 0.5f));
                    sequence.addAction(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // Shares sum to gain / maxExp: gain 60, maxExp 300 and 3 stars give
                            // 0.0667 each, about 0.22 s of fill.
                            bar.addPercent(exp * 1f / num / maxExp);
                        }
                    }));
                    ParallelAction para2 = new ParallelAction();
                    para2.addAction(Actions.alpha(0, 0.2f));
                    para2.addAction(Actions.scaleTo(1.2f, 1.2f, 0.2f));
                    sequence.addAction(para2);
                    sequence.addAction(Actions.removeActor());
                    star.addAction(Actions.parallel(sequence, Actions.forever(Actions.rotateBy(360, 1))));
                }
            }
        }
    }

    /**
     * Icon centre in this group's parent coordinates, which match the stars' root coordinates only
     * when this group sits on the root.
     */
    private Vector2 target() {
        return localToParentCoordinates(new Vector2(spineStar.getX(Align.center),
                spineStar.getY(Align.center)));
    }

    /**
     * Both constructors create back, so re-showing it works for either.
     */
    public void hide() { //隐藏
        for (Actor actor : getChildren()) {
            actor.setVisible(false);
        }
        back.setVisible(true);
    }
}
