/*
 * Shows an end-of-chapter reward overlay, or goes straight to the finish window. The constructor
 * defers building the actors to the application thread. show then either runs a chained animation
 * or sets and runs the stage's finish callback. The reward path runs only when the database
 * reports no component for the current user and chapter and the score is at least 80. The intro
 * spine plays first; on its completion the component image appears, grows, bobs, and the whole
 * group fades before onfinish runs.
 */
package com.elrotro.widget;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseDb;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseMusic;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

/**
 * All child actors are built in init, while star and light are attached only after the component
 * has finished growing in show.
 */
public class Component extends BaseGroup {
    /**
     * Read when show builds the reward action chain, so it must be set before show; a later
     * setOnfinish does not reach a chain already built.
     */
    private Runnable onfinish;
    /**
     * Taken from the current screen in init and used only by the non-reward branch of show.
     */
    private FinishWindow finishwindow;
    /**
     * Screen size captured when the object is created; every centred position below derives from
     * it, e.g. the component sits at (width/2, height/2).
     */
    private final float width = BaseGame.WIDTH;
    private final float height = BaseGame.HEIGHT;

    //组件背景
    private BaseImage bg;
    /**
     * Reward music, played once as the reward intro starts.
     */
    private BaseMusic getcom;
    //获得组件
    private SpineGroup huode2;
    //获得组件动画
    private SpineGroup huode1;
    //组件
    private BaseImage component;
    //音效
    private BaseSound sounds;
    //星星动画
    private SpineGroup star;

    //光效
    private SpineGroup light;
    /**
     * postRunnable defers init to the application thread, so every actor field stays null until
     * that runnable has executed; show must not be called before then.
     */
    public Component(final String path) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                init(path);
            }
        });
    }

    private void init(final String path) {
        getcom = new BaseMusic(BaseScreen.getScreen().currentStage(),"common/component/lvo_gongxihuode.mp3");
        finishwindow = BaseScreen.getScreen().getFinishWindow();
        // A 1x1 image tinted Color.CLEAR (transparent black) and stretched by the Base.w2px/h2px
        // factors; show fades its alpha to 0.6 to dim what lies behind.
        bg = new BaseImage(1, 1);
        bg.setColor(Color.CLEAR);
        bg.setScale(Base.w2px(1), Base.h2px(1));
        addActor(bg);
        // Sized to its skeleton first so its width and height can be used to centre it on the
        // screen.
        huode2 = new SpineGroup("common/component/huode2.atlas");
        huode2.setSizeToSpine();
        huode2.setOrigin(Align.center);
        huode2.setPosition(width / 2 - huode2.getWidth()/2, height / 2 - huode2.getHeight()/2);
        addActor(huode2);
        huode2.setVisible(false);
        // Loaded from the caller's path, centred, starting at scale 0.4 and kept hidden until the
        // intro spine finishes.
        component = new BaseImage(path);
        component.setOrigin(Align.center);
        component.setPosition(width / 2, height / 2, Align.center);
        component.setScale(0.4f);
        //组件动画
        star = new SpineGroup("common/finishWindow/other/star.atlas");
        star.setPosition(width / 2, height / 2, Align.center);
        star.setColor(1,1,1,0);
        light = new SpineGroup("common/component/base3.atlas");
        light.setScale(0.7f);
        light.setPosition(width/2,130,Align.center);
        light.setColor(1,1,1,0);

        // Placed 220 px below the vertical centre; it plays once beside the component and fades
        // out after 2 s.
        huode1 = new SpineGroup("common/component/huode1.atlas");
        huode1.setSizeToSpine();
        huode1.setOrigin(Align.center);
        huode1.setPosition(width / 2 - huode1.getWidth()/2, height / 2 - 220);
        // The order of addActor sets draw order: bg, then huode2, then component, with huode1 on
        // top.
        addActor(component);
        addActor(huode1);
        component.setVisible(false);
        huode1.setVisible(false);
        // The keys "knock" and "jump" are the names show later passes to sounds.play.
        sounds = new BaseSound(1);
        sounds.add("knock", "common/component/sfx_bonus1_robot.mp3", 1);
        sounds.add("jump", "common/component/sfx_bonus2_jumpin.mp3", 1);
    }

    /**
     * Both conditions are needed: queryChapterComp must return 0 and the score must be at least
     * 80, so a score of 79 always takes the else branch.
     */
    public void show(int score){
        //判断是否获得过组件，且分数是否>=80
        if(BaseDb.getInstance().queryChapterComp(BaseGame.EVENT.getUid(),BaseScreen.getScreen().currentChapter().getChapterId()) == 0
                && score >= 80){
            bg.addAction(Actions.alpha(0.6f, 0.3f));
            huode2.setVisible(true);
            getcom.play(false);
            // good-4 plays once; every later step of the reward path is chained from its
            // completion callback.
            huode2.playAnim("good-4", false, new Runnable() {
                @Override
                public void run() {
                    huode2.addAction(Actions.alpha(0, 0.3f));
                    component.setVisible(true);
                    huode1.setVisible(true);
                    sounds.play("knock",false);
                    huode1.playAnim("idle",false);
                    // huode1 stays fully visible for 2 s and then fades over 0.5 s, matching the
                    // component's 2 s hold.
                    huode1.addAction(Actions.sequence(Actions.delay(2),Actions.alpha(0,0.5f)));
                    // Timeline: hold 2 s, scale 0.4 to 0.8 over 1 s, start the effects, then bob
                    // and fade in parallel. The bob moves up 8, down 24 and up 16 over 1.2 s, a
                    // net 0, so each cycle returns to the start. The group fade begins 2.5 s into
                    // the parallel step (5.5 s after the knock), and onfinish runs about 6 s after
                    // the knock.
                    component.addAction(Actions.sequence(
                            //停留2秒后缩小组件
                            Actions.delay(2),
                            Actions.scaleTo(0.8f, 0.8f, 1),
                            Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    //组件缩小完成后，上下活动
                                    sounds.play("jump",false);
                                    //添加动画效果
                                    addActor(star);
                                    // star and light are added after the component, which is why
                                    // component.toFront is needed to keep it drawn above them.
                                    addActor(light);
                                    star.addAction(Actions.alpha(1,0.3f));
                                    light.addAction(Actions.alpha(1,0.3f));
                                    // Both loop without end; they vanish only through the
                                    // group-wide alpha fade.
                                    star.playAnim("idle",true);
                                    light.playAnim("idle",true);
                                    //组件要在动画之上
                                    component.toFront();
                                }
                            }),
                            Actions.parallel(
                                    Actions.forever(Actions.sequence(
                                            Actions.moveBy(0, 8, 0.2f),
                                            Actions.moveBy(0, -24, 0.6f),
                                            Actions.moveBy(0, 16, 0.4f)
                                    )),
                                    Actions.sequence(
                                            Actions.delay(2.5f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Fades the whole group, including bg and the
                                                    // effects, over 0.3 s; onfinish runs 0.5 s after
                                                    // this starts.
                                                    addAction(Actions.alpha(0, 0.3f));
                                                }
                                            }),

                                            Actions.delay(0.5f),
                                            Actions.run(onfinish)
                                    )
                            )

                    ));
                }
            });
        }else
            {
            ((BaseStage)getStage()).setOnfinish(new Runnable() {
                @Override
                public void run() {
                    // Uses the chapter's stored score rather than the score argument. The stage
                    // callback is replaced and run at once, so the finish window appears with no
                    // reward animation; the group must be on a BaseStage for the cast.
                    finishwindow.show(BaseScreen.getScreen().currentChapter().getScore());
                }
            });
            ((BaseStage)getStage()).getOnFinish().run();
        }
    }

    /**
     * Only the reward path uses this callback; the else branch of show installs its own on the
     * stage.
     */
    public void setOnfinish(Runnable onfinish) {
        this.onfinish = onfinish;

    }



}
