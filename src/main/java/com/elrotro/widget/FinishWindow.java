/*
 * Builds the end-of-level result overlay: a full-screen group with a dimmed backdrop, light and
 * star sprites, and a showGroup that holds Spine buttons, whose layout comes from the subclass
 * that getFinishWindow picks from event settings. The constructor probes disk for an optional prop
 * image and voice, picks the first prop config whose usage log is still under its limit, and fills
 * two tracking maps. asyncLoad must run before show, because it creates the sounds, showGroup,
 * buttons and click listener and then calls initSpine. show runs either the subclass's
 * playFinishAnim or, at most once per window, the prop reward animation, and hide reports the
 * tracking maps and frees the prop music.
 */
package com.elrotro.widget;

import cn.mirato.utils.Base;
import cn.mirato.utils.BaseDb;
import cn.mirato.utils.BaseEvent;
import cn.mirato.utils.BaseGame;
import cn.mirato.utils.BaseGroup;
import cn.mirato.utils.BaseImage;
import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseSound;
import cn.mirato.utils.Resource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mirato.bean.PropConfigBean;
import com.mirato.bean.PropLogBean;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.elrotro.R.R;
import com.elrotro.net.IPUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for the result window: subclasses supply initSpine and playFinishAnim, and use the
 * shared actors, the buttons list, addShareAndFollow, setTip and setTouchable to build their
 * layout.
 */
public abstract class FinishWindow extends BaseGroup {

    protected SpineGroup frontWin, frontLose;
    protected SpineGroup animWin, animLose;
    protected SpineGroup backSpine;
    protected SpineGroup wordWin, wordLose;
    protected SpineGroup light, star1, star2;
    /**
     * Navigation buttons. Each gets a user object string in asyncLoad, which setTip reads, while
     * the shared click listener tells them apart by reference.
     */
    protected SpineGroup exit, again, next, share, follow;
    /**
     * Buttons in reveal order. The prop animation fades them in one by one and enables touch once
     * the last entry has finished appearing. show and playSpineProp2 clear the list.
     */
    protected Array<SpineGroup> buttons = new Array<>();
    /**
     * Image URL returned by the share server. Reset to null at the start of each request and set
     * only on a successful response, so null afterwards means the share failed.
     */
    private String shareImageUrl = null;
    protected BaseImage bg;
    protected BaseImage tip;
    protected BaseSound sounds;
    /**
     * asyncLoad reads soundPath[0] to soundPath[2], so soundPath must hold at least three entries
     * before it runs. A shorter array throws ArrayIndexOutOfBoundsException and a null one throws
     * NullPointerException.
     */
    protected String[] spinePath, soundPath;

    /**
     * isShow makes show and hide run their bodies once per open/close cycle. isLoad is only stored
     * and read through its accessors.
     */
    protected boolean isShow, isLoad;

    protected FlowerGroup flowerGroup;
    protected BaseGroup showGroup;



    /**
     * Spinner overlay that is attached only while a share URL request is in flight.
     */
    private BaseGroup loading;

    /**
     * Created lazily on the first prop animation and reused after that; clearActions resets it on
     * each use.
     */
    private SpineGroup mBankPropResSpine;   //资源性爆炸道具

    private SpineGroup mBankPropResSpine2;   //资源性爆炸道具

    /**
     * Prop voice created by playSpineProp. It is disposed and set to null either when playback
     * completes or in hide, whichever comes first, and the null check stops a second dispose.
     */
    private Music propMusic;

    /**
     * Set by both prop animations. Once true, canShowPropWindowed returns false for the rest of
     * this window's life.
     */
    private boolean isShowPropWindowed = false;

    protected Resource mng = Resource.getResource();
    protected String propImgPath;   //资源性爆炸道具图片绝对路径

    /**
     * Chosen in the constructor together with mPropConfigBean. Both must be non-null for a prop
     * animation, and playSpineProp persists this log through BaseDb.
     */
    protected PropLogBean mPropLogBean;     //道具使用记录
    protected PropConfigBean mPropConfigBean;   //道具配置信息内容
    protected String propSoundPath; //资源性爆炸道具声音绝对路径

    /**
     * Resolves the prop image path, selects the prop config and log, probes the prop sound, sizes
     * the window and prepares the tracking maps. The order matters, because bg's scale depends on
     * the size set here.
     */
    protected FinishWindow () {
        // Registers the shared result-window asset directory with Resource before any of its files
        // are loaded.
        mng.addDir(R.common.finishWindow.other.class);

        // Looks for a prop image only when the prop root path is non-empty. It tries the
        // upper-cased class id with .png, then the same id with its first capital L lowered, then
        // the upper-cased id with .jpg. For example, a class id "xl" gives the folders "XL" and
        // then "Xl".
        if (BaseGame.EVENT.getPropPath() != null && BaseGame.EVENT.getPropPath().length() != 0) {
            propImgPath = BaseGame.EVENT.getPropPath() + File.separator + "growthroom" + File.separator + BaseGame.EVENT.getClassId().toUpperCase() + File.separator + "propImg.png";   //资源性爆炸道具图片绝对路径

            if (!new File(propImgPath).exists()) {
                propImgPath = BaseGame.EVENT.getPropPath() + File.separator + "growthroom" + File.separator + BaseGame.EVENT.getClassId().toUpperCase().replaceFirst("L", "l") + File.separator + "propImg.png";   //资源性爆炸道具图片绝对路径
                if (!new File(propImgPath).exists()) {
                    propImgPath = BaseGame.EVENT.getPropPath() + File.separator + "growthroom" + File.separator + BaseGame.EVENT.getClassId().toUpperCase() + File.separator + "propImg.jpg";  //资源性爆炸道具图片绝对路径
                    // If none of the three candidates exists, propImgPath ends up null here. The
                    // propId lookup further down may still fill it.
                    if (!new File(propImgPath).exists()) {
                        propImgPath = BaseGame.EVENT.getPropPath() + File.separator + "growthroom" + File.separator + BaseGame.EVENT.getClassId().toUpperCase().replaceFirst("L", "l") + File.separator + "propImg.jpg";
                        propImgPath = null;
                    }
                }
            }
        }

        // Any exception from the database lookups is caught and ignored. mPropLogBean and
        // mPropConfigBean keep whatever values they had when it was thrown, so a failed lookup
        // usually means no prop reward.
        try {
            // Prop selection runs only for a user with a non-empty uid, and only then is the prop
            // resource directory registered.
            if (BaseGame.EVENT.getUid() != null && BaseGame.EVENT.getUid().length() != 0) {
                mng.addDir(R.common.finishWindow.rzProp.class);
                List<PropConfigBean> mPropConfigBeans = BaseDb.getInstance().queryPropConfigBean(BaseGame.EVENT.getClassId());
                if (mPropConfigBeans.size() != 0) {
                    // Picks the first config in query order that is still usable. A config with no
                    // log gets a fresh log with count 0. A config whose log count is below
                    // limitCount is used with that log. A config whose log has reached its limit
                    // sets mPropLogBean back to null, so an exhausted log never survives the loop.
                    // Example: with a limit of 3 and stored counts of 3 and then 1, the second
                    // config is chosen.
                    for (PropConfigBean mPropConfigBean : mPropConfigBeans) {
                        mPropLogBean = BaseDb.getInstance().queryPropLogBean(BaseGame.EVENT.getClassId(), mPropConfigBean.getPropId(), BaseGame.EVENT.getUid());
                        if (mPropLogBean == null) {
                            mPropLogBean = new PropLogBean();
                            mPropLogBean.setPropCount(0);
                            mPropLogBean.setClzId(mPropConfigBean.getClzId());
                            mPropLogBean.setPropId(mPropConfigBean.getPropId());
                            mPropLogBean.setUid(BaseGame.EVENT.getUid());
                            this.mPropConfigBean = mPropConfigBean;
                            break;
                        } else if (mPropLogBean != null) {
                            if (mPropLogBean.getPropCount() < mPropConfigBean.getLimitCount()) {
                                this.mPropConfigBean = mPropConfigBean;
                                break;
                            } else {
                                mPropLogBean = null;
                            }
                        }
                    }
                }

                // When a prop was chosen but no class-level image was found, tries a png named
                // after the prop id instead. There is no jpg fallback on this path.
                if (mPropLogBean != null && propImgPath == null) {
                    propImgPath = BaseGame.EVENT.getPropPath() + File.separator + "growthroom" + File.separator + mPropLogBean.getPropId().toUpperCase() + File.separator + "propImg.png";
                    if (!new File(propImgPath).exists()) {
                        propImgPath = null;
                    }
                }
            }
        } catch (Exception SqliteException) {

        }
        // The class-level prop voice is checked once. When the file is missing the path becomes
        // null, and the prop animation then plays the default win voice.
        propSoundPath = BaseGame.EVENT.getPropPath() + File.separator + "growthroom" + File.separator + BaseGame.EVENT.getClassId().toUpperCase() + File.separator + "svo_propSound.mp3";   //资源性爆炸道具声音绝对路径
        if (!new File(propSoundPath).exists()) {
            propSoundPath = null;
        }
        // The window takes its size from Base.w2px(1f) and Base.h2px(1f). bg here, and showGroup
        // and loading in asyncLoad, copy this size, so it must be set before them.
        setSize(Base.w2px(1f), Base.h2px(1f));

        // A 1x1 black drawable scaled up to the window size serves as the backdrop. show fades its
        // alpha from 0 to 0.6.
        bg = new BaseImage();
        bg.setDrawable(BaseImage.getDrawable(Color.BLACK, 1, 1));
        bg.setScale(getWidth(), getHeight());

        // Tracking payload for the settlement step. is_free is put first, so a key of the same
        // name in the class or chapter data overwrites it. The completion flag stays false until
        // hide sets it.
        studyProcess = new HashMap<>();
        studyProcess.put("is_free", BaseGame.EVENT.isFree());
        studyProcess.putAll(BaseGame.EVENT.getClassData());
        studyProcess.putAll(BaseGame.EVENT.getChapterData());
        studyProcess.put("chapter_process_is_complete", false);
        // The step is reported as the current stage's process id plus one.
        studyProcess.put("chapter_process_id", BaseScreen.getScreen().currentStage().getProcessId() + 1);
        studyProcess.put("chapter_process_name", "结算框");
        studyProcess.put("chapter_process_type", "结算框");

        // Point-level counterpart of studyProcess, built the same way with its own completion flag
        // and a fixed point id of 1.
        studyPoint = new HashMap<>();
        studyPoint.put("is_free", BaseGame.EVENT.isFree());
        studyPoint.putAll(BaseGame.EVENT.getClassData());
        studyPoint.putAll(BaseGame.EVENT.getChapterData());
        studyPoint.put("chapter_process_point_is_complete", false);
        studyPoint.put("chapter_process_id", BaseScreen.getScreen().currentStage().getProcessId() + 1);
        studyPoint.put("chapter_process_name", "结算框");
        studyPoint.put("chapter_process_type", "结算框");
        studyPoint.put("chapter_process_point_id", 1);
        studyPoint.put("chapter_process_point_name", "结算框");
    }

    /**
     * Factory for the concrete window. The study flag overrides the class type, several class
     * types share one subclass, and any type not listed falls back to the PY window.
     */
    public static FinishWindow getFinishWindow () {
        FinishWindow window;
        if (BaseGame.EVENT.isNeedFinishWindowStudy()) {
            window = new FinishWindowStudy();
        } else {
            switch (BaseGame.EVENT.getClassType()) {
            case PY:
                window = new FinishWindowPY();
                break;
            case MA:
                window = new FinishWindowMA();
                break;
            case EN:
                window = new FinishWindowEN();
                break;
            case LO:
                window = new FinishWindowLO();
                break;
            case LZ:
            case FZ:
            case SZ:
                window = new FinishWindowSZ();
                break;
            case XZ:
            case HH:
            case ZM:
            case NM:
            case RZ:
                window = new FinishWindowRZ();
                break;
            default:
                window = new FinishWindowPY();
                break;
            }
        }
        return window;
    }

    /**
     * Builds every actor and sound the subclasses rely on, wires one shared click listener to the
     * five navigation buttons, and calls initSpine last. It must run before show, which uses
     * showGroup, bg and the sprites.
     */
    public void asyncLoad () {
        sounds = new BaseSound(1f);
        sounds.add("win", "common/finishWindow/other/sfx_win.mp3");
        sounds.add("lose", "common/finishWindow/other/sfx_lose.mp3");
        // The prop animation sounds use their own asset paths as keys, and playSpineProp plays
        // them by those exact strings.
        sounds.add("common/finishWindow/rzProp/sounds/sfx_anniu_chuxian.mp3", "common/finishWindow/rzProp/sounds/sfx_anniu_chuxian.mp3");
        sounds.add("common/finishWindow/rzProp/sounds/sfx_xingchuxian_xin.mp3", "common/finishWindow/rzProp/sounds/sfx_xingchuxian_xin.mp3");
        sounds.add("common/finishWindow/rzProp/sounds/sfx_zhengque_jiafeiwen.mp3", "common/finishWindow/rzProp/sounds/sfx_zhengque_jiafeiwen.mp3");
        // Voice slots taken from the subclass-provided soundPath: index 0 is the win voice, 1 the
        // lose voice, 2 the effect. The prop animation falls back to win_voice.
        sounds.add("win_voice", soundPath[0]);
        sounds.add("lose_voice", soundPath[1]);
        sounds.add("effect", soundPath[2]);

        showGroup = new BaseGroup();
        showGroup.setSize(getWidth(), getHeight());
        showGroup.setOrigin(Align.center);

        // The win and lose banners are centred horizontally at a fixed y of 360.
        wordWin = new SpineGroup("common/finishWindow/other/win.atlas");
        wordLose = new SpineGroup("common/finishWindow/other/lose.atlas");
        wordWin.setSizeToSpine();
        wordLose.setSizeToSpine();
        wordWin.setPosition(getWidth() * .5f, 360f, Align.center);
        wordLose.setPosition(getWidth() * .5f, 360f, Align.center);

        light = new SpineGroup("common/finishWindow/other/light.atlas");
        star1 = new SpineGroup("common/finishWindow/other/star.atlas");
        star2 = new SpineGroup("common/finishWindow/other/star.atlas");

        exit = new SpineGroup("common/finishWindow/other/exit.atlas");
        again = new SpineGroup("common/finishWindow/other/again.atlas");
        next = new SpineGroup("common/finishWindow/other/next.atlas");
        share = new SpineGroup("common/finishWindow/other/share.atlas");
        follow = new SpineGroup("common/finishWindow/other/follow.atlas");

        // setTip compares these user object strings to choose the hint image for share and follow.
        exit.setUserObject("exit");
        again.setUserObject("again");
        next.setUserObject("next");
        share.setUserObject("share");
        follow.setUserObject("follow");

        light.setSizeToSpine();
        star1.setSizeToSpine();
        star2.setSizeToSpine();
        exit.setSizeToSpine();
        again.setSizeToSpine();
        next.setSizeToSpine();
        share.setSizeToSpine();
        follow.setSizeToSpine();

        light.setPosition(getWidth() * .5f, getHeight() * .5f, Align.center);
        star1.setPosition(getWidth() * .5f, getHeight() * .5f, Align.center);
        star2.setPosition(getWidth() * .5f, getHeight() * .5f, Align.center);

        // One listener serves all five buttons and branches on the actor it was attached to.
        ClickListener clickListener = new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                // Only pointer indexes 0 or below are accepted, so a second finger tapping at the
                // same time is ignored.
                if (event.getPointer() <= 0) {
                    // Touch on showGroup is turned off before the button animation. Each branch
                    // then either leaves the window or turns touch back on, so two buttons cannot
                    // fire at once.
                    setTouchable(false);
                    final SpineGroup btn = (SpineGroup) event.getListenerActor();
                    // The action runs only after the button's touch_up animation ends, so its
                    // press feedback is visible before the screen changes.
                    btn.playAnim("touch_up", false, new Runnable() {
                        @Override
                        public void run () {
                            HashMap<String, Object> operationClassTrack = new HashMap<>();
                            operationClassTrack.put("is_free", BaseGame.EVENT.isFree());
                            operationClassTrack.putAll(BaseGame.EVENT.getClassData());
                            operationClassTrack.putAll(BaseGame.EVENT.getChapterData());
                            if (btn == exit) {
                                operationClassTrack.put("operation_type_name", "退出");
                                BaseGame.EVENT.track("operationClass", operationClassTrack);
                                BaseGame.EVENT.trackModuleClick("结算框", "button1", "退出");
                                // Exit calls onBack before hide, whereas replay calls hide first.
                                // hide sends the completion tracking in both cases.
                                BaseScreen.getScreen().onBack(true);
                                hide();
                            } else if (btn == again) {
                                operationClassTrack.put("operation_type_name", "重玩");
                                BaseGame.EVENT.track("operationClass", operationClassTrack);
                                BaseGame.EVENT.trackModuleClick("结算框", "button2", "重玩");
                                hide();
                                BaseScreen.getScreen().replay();
                            } else if (btn == next) {
                                // The last-stage check decides both the tracked label and the
                                // target: a new chapter if true, otherwise the next stage of the
                                // same chapter.
                                boolean isLastGame = BaseScreen.getScreen().currentChapter().isLastStage();
                                operationClassTrack.put("operation_type_name", isLastGame ? "下一关" : "继续游戏");
                                BaseGame.EVENT.track("operationClass", operationClassTrack);
                                BaseGame.EVENT.trackModuleClick("结算框", isLastGame ? "button4" : "button3", isLastGame ? "下一关" : "继续游戏");
                                if (isLastGame) {
                                    if (needLogin()) {
                                        // The dialog callbacks may come from outside the render
                                        // thread, so both post their work to it. Success hides and
                                        // opens chapter index plus one, and failure turns touch
                                        // back on.
                                        BaseGame.EVENT.showLoginDialog(Gdx.app, new Runnable() {
                                            @Override
                                            public void run () {
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run () {
                                                        Gdx.app.log("FinishWindowStudy", "success");
                                                        hide();
                                                        ChapterManager.getInstance().gotoChapter(BaseScreen.getScreen().currentChapter().getChapterIndex() + 1);
                                                    }
                                                });
                                            }
                                        }, new Runnable() {
                                            @Override
                                            public void run () {
                                                Gdx.app.postRunnable(new Runnable() {
                                                    @Override
                                                    public void run () {
                                                        Gdx.app.log("FinishWindowStudy", "fail");
                                                        setTouchable(true);
                                                    }
                                                });
                                            }
                                        });
                                        // Touch is turned back on as soon as the dialog is
                                        // requested, without waiting for either callback.
                                        Gdx.app.postRunnable(new Runnable() {
                                            @Override
                                            public void run () {
                                                Gdx.app.log("FinishWindowStudy", "setTouchable");
                                                setTouchable(true);
                                            }
                                        });
                                    } else {
                                        hide();
                                        ChapterManager.getInstance().gotoChapter(BaseScreen.getScreen().currentChapter().getChapterIndex() + 1);
                                    }
                                } else {
                                    hide();
                                    BaseScreen.getScreen().next();
                                }
                            } else if (btn == share) {
                                operationClassTrack.put("operation_type_name", "分享");
                                BaseGame.EVENT.track("operationClass", operationClassTrack);
                                BaseGame.EVENT.trackModuleClick("课程报告", "button2", "分享");
                                // Sharing runs asynchronously through getShareUrl, so touch is
                                // turned back on right away while the request is still pending.
                                share2WeChat();
                                setTouchable(true);
                            } else if (btn == follow) {
                                operationClassTrack.put("operation_type_name", "关注");
                                BaseGame.EVENT.track("operationClass", operationClassTrack);
                                BaseGame.EVENT.trackModuleClick("课程报告", "button1", "关注");
                                // Follow copies a fixed account name to the clipboard, shows a
                                // notice for 1000 units of the platform's duration, and opens the
                                // chat app through a deep link. The window stays open.
                                BaseGame.EVENT.pasteboard("育儿小帮手");
                                BaseGame.EVENT.showText("关注“育儿小帮手”", 1000);
                                BaseGame.EVENT.deepLink(Gdx.app, "weixin://");
                                setTouchable(true);
                            } else
                                setTouchable(true);
                        }
                    });
                }
            }
        };
        exit.addListener(clickListener);
        again.addListener(clickListener);
        next.addListener(clickListener);
        share.addListener(clickListener);
        follow.addListener(clickListener);

        // A single hint image that setTip attaches to the share or follow button.
        tip = new BaseImage();

        // Loading overlay: a spinner that turns -360 degrees every 1.5 seconds forever, with a
        // caption image 30 units below it. It is added only while a share request runs.
        loading = new BaseGroup();
        loading.setSize(getWidth(), getHeight());
        BaseImage pic_loading = new BaseImage("common/finishWindow/other/pic_loading.png", Texture.TextureFilter.Linear);
        Base.setPosInt(pic_loading, loading.getWidth() / 2f, loading.getHeight() / 2f + 50f, Align.center);
        pic_loading.setOrigin(Align.center);
        pic_loading.setScale(0.8f);
        pic_loading.addAction(Actions.forever(Actions.sequence(
                Actions.rotateBy(-360f, 1.5f, Interpolation.sineOut))));
        BaseImage txt_baogao = new BaseImage("common/finishWindow/other/txt_baogao.png");
        Base.setPosInt(txt_baogao, pic_loading.getX(Align.center), pic_loading.getY() - 30f, Align.top);
        loading.addActors(pic_loading, txt_baogao);

        // Child order from bottom to top: backdrop, light, two stars, then showGroup, so buttons
        // are drawn and hit-tested above the effects.
        addActors(bg, light, star1, star2, showGroup);

        // The window starts untouchable, and playing the result animation is what enables it.
        setTouchable(false);

        // initSpine runs last, so subclasses can use every shared actor and sound created above.
        initSpine();
    }

    abstract void initSpine ();

    /**
     * Attaches the window to the current stage and plays the result. Repeated calls while already
     * shown do nothing.
     */
    public void show (int score) {
        if (!isShow) {
            isShow = true;
            BaseScreen.getScreen().currentStage().addActor(this);
            toFront();
            setTouchable(false);

            // Passing is a score of 80 or more: 80 passes and 79 fails.
            boolean isPass = score >= 80;
            BaseGame.EVENT.setPlay(true);

            // clearActions stops any fade still running from a previous show before the backdrop
            // fades from alpha 0 to 0.6 over 0.3 seconds.
            bg.clearActions();
            bg.setColor(1, 1, 1, 0f);
            bg.addAction(Actions.alpha(0.6f, 0.3f));

            // Clearing showGroup and buttons stops children and buttons from an earlier show from
            // being added twice.
            showGroup.clear();
            buttons.clear();
            star1.setVisible(false);
            star2.setVisible(false);
            light.setVisible(false);

            // The prop reward replaces the normal result animation only when canShowPropWindowed
            // allows it and this is not a study window.
            if (canShowPropWindowed(isPass) && !(this instanceof FinishWindowStudy)) {
                playSpineProp(score);
            } else {
                playFinishAnim(score, isPass);
            }
        }
    }

    protected abstract void playFinishAnim (int score, boolean isPass);

    /**
     * Only acts while shown. It sends both tracking maps with their completion flags set when
     * process tracking is enabled, then releases any prop voice. The flags stay true in the maps
     * afterwards.
     */
    public void hide () {
        if (isShow) {
            if (BaseGame.EVENT.getConfig().trackProcess) {
                studyProcess.put("chapter_process_is_complete", true);
                studyPoint.put("chapter_process_point_is_complete", true);

                BaseGame.EVENT.track("studyProcess", studyProcess);
                BaseGame.EVENT.track("studyPoint", studyPoint);
            }
            isShow = false;

            try {
                if (propMusic != null) {
                    propMusic.dispose();
                    propMusic = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adds one extra button only in app mode on non-iOS platforms: follow on the last chapter,
     * share otherwise. It also attaches the matching hint. The caller lays the buttons out.
     */
    void addShareAndFollow () {
        if (BaseGame.EVENT.isAppMode() && Gdx.app.getType() != Application.ApplicationType.iOS) {
            if (BaseScreen.getScreen().isLastChapter()) {
                buttons.add(follow);
                setTip(follow);
            } else {
                buttons.add(share);
                setTip(share);
            }
        }
    }

    /**
     * Toggles input only on showGroup, where all buttons live. The backdrop and effects are not
     * affected.
     */
    protected void setTouchable (boolean touchable) {
        showGroup.setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
    }

    /**
     * Built once in the constructor and sent again by every hide; only the completion flags
     * change.
     */
    private HashMap<String, Object> studyProcess;
    private HashMap<String, Object> studyPoint;

    /**
     * Decides whether moving to the next chapter needs the login dialog: only in app mode off iOS,
     * only from a threshold chapter on, and only when the phone number starts with 8 or 4.
     */
    private boolean needLogin () {
        boolean res = false;
        if (BaseGame.EVENT.isAppMode() && Gdx.app.getType() != Application.ApplicationType.iOS) {
            boolean needAcount = false;
            int chapterLength = BaseScreen.getScreen().getChapterLength();
            int currentChapter = BaseScreen.getScreen().currentChapter().getChapterIndex();

            // With no configured login chapter, the thresholds depend on class type. PY needs it
            // from the third-last chapter: with 6 chapters, indexes 3 to 5. LZ needs it only for
            // class index 3, from the second-last chapter. Other types need it on the last chapter
            // when there are 3 or fewer, and otherwise from the second-last.
            if (BaseGame.EVENT.getLoginOrRegisterChId() == null) {
                if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.PY) {
                    if (currentChapter >= chapterLength - 3) {
                        needAcount = true;
                    }
                } else if (BaseGame.EVENT.getClassType() == BaseEvent.ClassType.LZ) {
                    if (BaseGame.EVENT.getClassIndex() == 3 && currentChapter >= chapterLength - 2)
                        needAcount = true;
                } else {
                    if (chapterLength <= 3) {
                        if (currentChapter >= chapterLength - 1) {
                            needAcount = true;
                        }
                    } else {
                        if (currentChapter >= chapterLength - 2) {
                            needAcount = true;
                        }
                    }
                }
                if (!needAcount) {
                    return res;
                }
            } else {
                // The configured id is parsed from its third character on, so a value like "ch4"
                // yields 4 and login applies once currentChapter + 1 is at least 4. A non-numeric
                // tail throws NumberFormatException.
                int loginOrRegisterChId = Integer.parseInt(BaseGame.EVENT.getLoginOrRegisterChId().substring(2));
                if (currentChapter + 1 < loginOrRegisterChId)
                    return res;
            }

            if (BaseGame.EVENT.getPhone() != null && (BaseGame.EVENT.getPhone().startsWith("8") || BaseGame.EVENT.getPhone().startsWith("4"))) {
                res = true;
            }
        }
        return res;
    }

    /**
     * All conditions must hold: the prop has not been shown yet, the player passed, the config's
     * buttonPath length equals the current chapter index, an image path exists, the class is not
     * one fixed excluded id, a config and log were chosen, and the chapter id does not end in ch5.
     * The null check on the config comes first, so buttonPath is never read from a null config.
     */
    boolean canShowPropWindowed (boolean isPass) {
        return !isShowPropWindowed && isPass && BaseGame.EVENT.getConfig() != null && BaseGame.EVENT.getConfig().buttonPath.length == BaseScreen.getScreen().currentChapter().getChapterIndex() && propImgPath != null && propImgPath.length() != 0 && !"L00XZ999".equalsIgnoreCase(BaseGame.EVENT.getClassId().toUpperCase()) && mPropConfigBean != null && mPropLogBean != null && !BaseScreen.getScreen().currentChapter().getChapterId().endsWith("ch5");
    }

    /**
     * Requests a share image URL from the server and posts onFinish to the render thread on
     * success, failure or cancel. Outside app mode it does nothing and onFinish is not called.
     */
    private void getShareUrl (final Runnable onFinish) {
        if (BaseGame.EVENT.isAppMode()) {
            shareImageUrl = null;

            // Adding bg to the loading overlay moves it out of this window, because an actor has
            // only one parent. toBack keeps the dimmer under the spinner, and share2WeChat's
            // callback moves it back.
            addActor(loading);
            loading.addActor(bg);
            bg.toBack();

            // The message JSON with lower-cased ids and the session fields is URL-encoded into the
            // query string. uid, token and appNames are also sent as form parameters in the body.
            Map<String, Object> jsonMap = new HashMap<>();
            jsonMap.put("classId", BaseGame.EVENT.getClassId().toLowerCase());
            jsonMap.put("chapterId", BaseScreen.getScreen().currentChapter().getChapterId().toLowerCase());
            jsonMap.put("uid", BaseGame.EVENT.getUid());
            jsonMap.put("token", BaseGame.EVENT.getToken());
            jsonMap.put("appNames", BaseGame.EVENT.getAppNames());

            String jsonString = "";
            try {
                // If UTF-8 encoding failed, the query would stay empty and the request would go to
                // the bare share URL.
                jsonString = "?message=" + URLEncoder.encode(new JSONObject(jsonMap).toJSONString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            final Net.HttpRequest req = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.POST).url(IPUtil.getShareUrl() + jsonString).build();
            Map<String, String> data = new HashMap<>();
            data.put("uid", BaseGame.EVENT.getUid());
            data.put("token", BaseGame.EVENT.getToken());
            data.put("appNames", BaseGame.EVENT.getAppNames());
            req.setContent(HttpParametersUtils.convertHttpParameters(data));
            // Gives up after 5000 milliseconds, which ends up in failed and still posts onFinish.
            req.setTimeOut(5000);
            // the full request url carries uid and token, so only the base url is logged
            Gdx.app.log("FinishWindow", "url: " + IPUtil.getShareUrl());
            Gdx.net.sendHttpRequest(req, new Net.HttpResponseListener() {
                public void handleHttpResponse (Net.HttpResponse httpResponse) {
                    // Runs on the network thread, so it only stores the URL and posts onFinish
                    // instead of touching the scene.
                    String result = httpResponse.getResultAsString();
                    Gdx.app.log("FinishWindow", IPUtil.getShareUrl() + "result: " + result);
                    JSONObject json = JSON.parseObject(result);
                    // The server reports success with a result value of "1" and puts the image URL
                    // in info. Any other value goes through failed(null), so onFinish is still
                    // posted.
                    boolean success = json.getString("result").equals("1");
                    if (success) {
                        Gdx.app.log("FinishWindow", "getShareUrl success");
                        shareImageUrl = json.getString("info");
                        if (onFinish != null)
                            Gdx.app.postRunnable(onFinish);
                    } else {
                        failed(null);
                    }
                }

                public void failed (Throwable t) {
                    Gdx.app.log("FinishWindow", "getShareUrl failed");
                    if (onFinish != null)
                        Gdx.app.postRunnable(onFinish);
                }

                public void cancelled () {
                    Gdx.app.log("FinishWindow", "getShareUrl cancelled");
                    if (onFinish != null)
                        Gdx.app.postRunnable(onFinish);
                }
            });
        }
    }

    /**
     * Fetches the share URL, restores the window once the request ends, then opens the share
     * dialog or records a failed share.
     */
    private void share2WeChat () {
        getShareUrl(new Runnable() {
            @Override
            public void run () {
                // Runs on the render thread (the scene is not touched from the network
                // thread), on success, failure and cancel alike. It undoes the overlay first, then
                // reports a failed share when no image url came back.
                loading.remove();
                addActor(bg);
                bg.toBack();

                // The report starts from a copy of the class data. Later puts override any keys of
                // the same name, and the success flag is added only once the outcome is known.
                final HashMap<String, Object> shareClassReport = new HashMap<>(BaseGame.EVENT.getClassData());
                shareClassReport.put("is_free", BaseGame.EVENT.isFree());
                shareClassReport.put("share_type", "图片");
                shareClassReport.put("share_title", "title");
                if (shareImageUrl == null) {
                    shareClassReport.put("is_share_success", false);
                    BaseGame.EVENT.track("shareClassReport", shareClassReport);
                    Gdx.app.log("FinishWindow", "share2WeChat failed: shareImageUrl == null");
                } else {
                    shareClassReport.put("share_content", shareImageUrl);
                    HashMap<String, Object> shareParams = new HashMap<>();
                    shareParams.put("shareType", 2);
                    shareParams.put("title", "title");
                    shareParams.put("text", "text");
                    // iOS receives the URL as a one-element images array and other platforms as
                    // imageUrl. The same URL is also passed as studyReportUrl.
                    if (Gdx.app.getType() == Application.ApplicationType.iOS)
                        shareParams.put("images", new String[]{shareImageUrl});
                    else
                        shareParams.put("imageUrl", shareImageUrl);
                    shareParams.put("studyReportUrl", shareImageUrl);
                    // Each dialog callback records the share result with the same report map,
                    // updating only is_share_success.
                    BaseGame.EVENT.showShareDialog(Gdx.app, shareParams, new Runnable() {
                        @Override
                        public void run () {
                            shareClassReport.put("is_share_success", true);
                            BaseGame.EVENT.track("shareClassReport", shareClassReport);
                            Gdx.app.log("FinishWindow", "share2WeChat success");
                        }
                    }, new Runnable() {
                        @Override
                        public void run () {
                            shareClassReport.put("is_share_success", false);
                            BaseGame.EVENT.track("shareClassReport", shareClassReport);
                            Gdx.app.log("FinishWindow", "share2WeChat failed");
                        }
                    });
                }
            }
        });
    }


    /**
     * Only share and follow have a hint. Any other button returns before the tip is touched. The
     * tip sits 5 units to the right of the button, centred vertically, and bobs 30 units to the
     * right and back every 0.8 seconds.
     */
    void setTip (SpineGroup btn) {
        if (btn.getUserObject().equals("share")) {
            tip.setDrawable("common/finishWindow/other/tips_share.png");
        } else if (btn.getUserObject().equals("follow")) {
            tip.setDrawable("common/finishWindow/other/tips_follow.png");
        } else
            return;
        tip.setOrigin(Align.left);
        Base.setPosInt(tip, btn.getWidth() + 5f, btn.getHeight() / 2f, Align.left);
        tip.addAction(Actions.forever(Actions.sequence(
                Actions.moveTo(tip.getX() + 30f, tip.getY(), .4f, Interpolation.sineIn),
                Actions.moveTo(tip.getX(), tip.getY(), .4f, Interpolation.sineOut))));
        // Adding the tip to the button makes its position relative to the button and takes it out
        // of any earlier parent.
        btn.addActor(tip);
    }

    /**
     * Prop reward flow: marks the prop as shown, persists the usage log, swaps the prop image into
     * the Spine skeleton, plays the intro, then shows stars, replay and exit buttons, and the prop
     * voice.
     */
    private void playSpineProp (final int score) {
        isShowPropWindowed = true;
        BaseDb.getInstance().updatePropLogBean(mPropLogBean);
        if (mBankPropResSpine == null) {
            mBankPropResSpine = new SpineGroup("common/finishWindow/rzProp/anims/ZJjieshuan.atlas");
            mBankPropResSpine.setSizeToSpine();
            mBankPropResSpine.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            // The 50-unit downward offset scales with window width against a 1423-unit reference.
            // At width 1423 it moves down 50, and at 2846 it moves down 100.
            mBankPropResSpine.setY(mBankPropResSpine.getY() - 50f * getWidth() / 1423F);
        }
        mBankPropResSpine.clearActions();
        mBankPropResSpine.setUserObject(1);

        //道具图片
        final Attachment propAttachment = mBankPropResSpine.getSpine().getSkeleton().findSlot("wuping").getAttachment();
        if (propAttachment instanceof RegionAttachment) {
            try {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run () {
                        Texture texture = new Texture(Gdx.files.absolute(propImgPath));
                        ((RegionAttachment) propAttachment).setRegion(new TextureRegion(texture));
                    }
                });
            } catch (Exception sdcardFileException) {
            }
        }

        //再来一次 退出 button
        final SpineGroup replayButton = new SpineGroup("common/finishWindow/rzProp/anims/button1.atlas");
        replayButton.setSizeToSpine();
        // Replay sits left of the spine's centre with a 20-unit gap and exit sits 30 units right
        // of it. Both share a y of 80/1423 of the window width.
        replayButton.setPosition(mBankPropResSpine.getX() + mBankPropResSpine.getWidth() / 2 - replayButton.getWidth() - 20f, getWidth() * 80f / 1423f);
        // Replay is added before exit, so exit is buttons.peek(), and its appearing is what
        // re-enables touch.
        buttons.add(replayButton);
        final SpineGroup exitButton = new SpineGroup("common/finishWindow/rzProp/anims/button2.atlas");
        exitButton.setSizeToSpine();
        exitButton.setPosition(mBankPropResSpine.getX() + mBankPropResSpine.getWidth() / 2 + 30f, getWidth() * 80f / 1423f);
        buttons.add(exitButton);

        //再来一次
        replayButton.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                if (event.getPointer() <= 0) {
                    setTouchable(false);
                    replayButton.setTouchable(Touchable.disabled);
                    exitButton.setTouchable(Touchable.disabled);

                    HashMap<String, Object> operationClassTrack = new HashMap<>();
                    operationClassTrack.put("is_free", BaseGame.EVENT.isFree());
                    operationClassTrack.putAll(BaseGame.EVENT.getClassData());
                    operationClassTrack.putAll(BaseGame.EVENT.getChapterData());
                    operationClassTrack.put("operation_type_name", "重玩");
                    BaseGame.EVENT.track("operationClass", operationClassTrack);
                    BaseGame.EVENT.trackModuleClick("结算框", "button2", "重玩");

                    replayButton.playAnim("click", false, new Runnable() {
                        @Override
                        public void run () {
                            hide();
                            BaseScreen.getScreen().replay();
                        }
                    });
                }
            }
        });
        //退出
        exitButton.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                if (event.getPointer() <= 0) {
                    setTouchable(false);
                    replayButton.setTouchable(Touchable.disabled);
                    exitButton.setTouchable(Touchable.disabled);
                    HashMap<String, Object> operationClassTrack = new HashMap<>();
                    operationClassTrack.put("is_free", BaseGame.EVENT.isFree());
                    operationClassTrack.putAll(BaseGame.EVENT.getClassData());
                    operationClassTrack.putAll(BaseGame.EVENT.getChapterData());
                    operationClassTrack.put("operation_type_name", "退出");
                    BaseGame.EVENT.track("operationClass", operationClassTrack);
                    BaseGame.EVENT.trackModuleClick("结算框", "button1", "退出");

                    exitButton.playAnim("click", false, new Runnable() {
                        @Override
                        public void run () {
                            BaseScreen.getScreen().onBack(true);
                            hide();
                        }
                    });
                }
            }
        });

        sounds.play("common/finishWindow/rzProp/sounds/sfx_zhengque_jiafeiwen.mp3", false);

        // After the intro, "right" loops on track 0. Each star plays on its own track, so it
        // neither stops that loop nor the other stars.
        mBankPropResSpine.playAnim("in_right", false, new Runnable() {
            @Override
            public void run () {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run () {
                        mBankPropResSpine.playAnim("right", true);

                        SequenceAction sequenceAction = new SequenceAction();
                        // Star count is score / 25 with integer division: 80 gives 3 and 100 gives
                        // 4. Delays in the sequence add up, so stars appear at 0, 0.7, 2.1 and 4.2
                        // seconds.
                        int count = score / 25;
                        for (int i = 1; i <= count; i++) {
                            final int ii = i;
                            sequenceAction.addAction(Actions.delay((i - 1) * 0.7f, Actions.run(new Runnable() {
                                @Override
                                public void run () {
                                    sounds.play("common/finishWindow/rzProp/sounds/sfx_xingchuxian_xin.mp3", false);
                                    mBankPropResSpine.getSpine().getState().setAnimation(ii, "star" + ii, false);
                                }
                            })));
                        }
                        // 0.7 seconds after the last star, each button is added invisible and
                        // fades in at 0.3 seconds times its position plus one, playing its appear
                        // animation before looping idle.
                        sequenceAction.addAction(Actions.delay(0.7f, Actions.run(new Runnable() {
                            @Override
                            public void run () {
                                for (int i = 0; i < buttons.size; i++) {
                                    final SpineGroup button = buttons.get(i);
                                    button.getColor().a = 0f;
                                    showGroup.addActor(button);
                                    button.addAction(Actions.delay(0.3f * (i + 1), Actions.run(new Runnable() {
                                        @Override
                                        public void run () {
                                            sounds.play("common/finishWindow/rzProp/sounds/sfx_anniu_chuxian.mp3", false);
                                            button.getColor().a = 1f;
                                            button.playAnim("appear", false, new Runnable() {
                                                @Override
                                                public void run () {
                                                    button.playAnim("idle", true);
                                                    // Touch is enabled only when the last button in the
                                                    // list finishes appearing, so none can be pressed
                                                    // during the reveal.
                                                    if (button == buttons.peek()) {
                                                        setTouchable(true);
                                                    }
                                                }
                                            });
                                        }
                                    })));
                                }
                            }
                        })));

                        mBankPropResSpine.addAction(sequenceAction);
                    }
                });
            }
        });
        // Added after the animation callbacks are set up. showGroup was cleared by show, so this
        // is its first child.
        showGroup.addActor(mBankPropResSpine);

        // 0.2 seconds in, plays the prop voice from disk. If there is no such file, or creating
        // the music throws, it plays the default win voice instead.
        showGroup.addAction(Actions.delay(0.2f, Actions.run(new Runnable() {
            @Override
            public void run () {
                if (propSoundPath != null) {
                    try {
                        propMusic = Gdx.app.getAudio().newMusic(Gdx.files.absolute(propSoundPath));
                        propMusic.setOnCompletionListener(new Music.OnCompletionListener() {
                            @Override
                            public void onCompletion (Music music) {
                                try {
                                    if (propMusic != null) {
                                        propMusic.dispose();
                                        propMusic = null;
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
                        propMusic.play();
                    } catch (Exception sdcardFileException) {
                        //失败播放默认夸夸
                        sounds.play("win_voice", false);
                    }
                } else {
                    sounds.play("win_voice", false);
                }
            }
        })));
    }


    /**
     * Alternate prop flow without buttons. It clears showGroup and the effects like show, plays a
     * different Spine intro with the prop image, loops "right", and runs finishRunnable two
     * seconds later. Touch is left as it was.
     */
    void playSpineProp2 (final Runnable finishRunnable) {
        isShowPropWindowed = true;
        BaseDb.getInstance().updatePropLogBean(mPropLogBean);

        showGroup.clear();
        buttons.clear();
        star1.setVisible(false);
        star2.setVisible(false);
        light.setVisible(false);

        if (mBankPropResSpine2 == null) {
            mBankPropResSpine2 = new SpineGroup("common/finishWindow/rzProp/anims/JSfeidie.json");
            mBankPropResSpine2.setSizeToSpine();
            mBankPropResSpine2.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            mBankPropResSpine2.setY(mBankPropResSpine2.getY() - 50f * getWidth() / 1423F);
        }
        mBankPropResSpine2.clearActions();

        //道具图片
        final Attachment propAttachment = mBankPropResSpine2.getSpine().getSkeleton().findSlot("wuping").getAttachment();
        if (propAttachment instanceof RegionAttachment) {
            try {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run () {
                        Texture texture = new Texture(Gdx.files.absolute(propImgPath));
                        ((RegionAttachment) propAttachment).setRegion(new TextureRegion(texture));
                    }
                });
            } catch (Exception sdcardFileException) {
            }
        }

        mBankPropResSpine2.playAnim("in_right", false, new Runnable() {
            @Override
            public void run () {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run () {
                        mBankPropResSpine2.playAnim("right", true);
                        sounds.play("common/finishWindow/rzProp/sounds/sfx_xingchuxian_xin.mp3", false);
                        mBankPropResSpine2.addAction(Actions.delay(2f, Actions.run(new Runnable() {
                            @Override
                            public void run () {
                                if (finishRunnable != null) {
                                    finishRunnable.run();
                                }
                            }
                        })));
                    }
                });
            }
        });
        showGroup.addActor(mBankPropResSpine2);
    }

    /**
     * Row of five flower icons that marks a score. show switches each icon between the lit and the
     * unlit image.
     */
    class FlowerGroup extends BaseGroup {
        private BaseImage[] flowers;

        FlowerGroup () {
            setSize(Base.w2px(1f), Base.h2px(1f));

            flowers = new BaseImage[5];
            for (int i = 0; i < 5; i++) {
                flowers[i] = new BaseImage("common/finishWindow/sz/flower2.png");
                // Flowers are spaced 6% of the width apart around the centre: index 0 at 0.38 and
                // index 4 at 0.62 of the width, all at a y of 410.
                flowers[i].setPosition((.5f + .06f * (i - 2)) * getWidth(), 410f, Align.center);
                addActor(flowers[i]);
            }
        }

        /**
         * Lit count by score: 80 to 89 gives 3, 90 to 99 gives 4, exactly 100 gives 5, and any
         * other value, including below 80, gives 2. Example: 85 lights the first three flowers.
         */
        public void show (int score) {
            int rightNum = 2;
            if (score >= 80 && score < 90) {
                rightNum = 3;
            } else if (score >= 90 && score < 100) {
                rightNum = 4;
            } else if (score == 100) {
                rightNum = 5;
            }

            for (int i = 0; i < 5; i++) {
                if (i < rightNum) {
                    flowers[i].setDrawable("common/finishWindow/sz/flower1.png");
                } else {
                    flowers[i].setDrawable("common/finishWindow/sz/flower2.png");
                }
            }
        }
    }

    public boolean isShow () {
        return isShow;
    }

    /**
     * Changes only the flag. The stage attachment done by show and the tracking and music release
     * done by hide are not done here.
     */
    public void setShow (boolean show) {
        isShow = show;
    }

    public boolean isLoad () {
        return isLoad;
    }

    public void setLoad (boolean load) {
        isLoad = load;
    }

    /**
     * Logs, then leaves all releasing to BaseGroup.dispose.
     */
    @Override
    public void dispose () {
        Gdx.app.log("FinishWindow", "dispose");
        super.dispose();
    }
}
