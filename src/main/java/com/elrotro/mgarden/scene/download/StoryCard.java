/*
 * A scene2d card that shows one lesson animation, plays its intro voice, and greys it out or
 * overlays lock or cart icons according to its download state. The constructor builds the skeleton
 * group, picks a starting skin and places the icons and the hidden rating bar. setName then
 * applies the per-subject skin, size and icon layout, so the user object must already be set when
 * the name is assigned. playAnimation runs a one-shot animation with voice, then loops an idle
 * one. applyState and updateState drive the tint, and leaving the stage stops any sound still
 * playing.
 */
package com.elrotro.mgarden.scene.download;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.Skin;
import com.elrotro.mgarden.chinese.lesson.ChineseLessonPage;
import com.elrotro.mgarden.scene.course.math.StagePage;
import com.elrotro.mgarden.level.math.MathLevelGroup;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.SpineActor;
import com.elrotro.mgarden.utils.ui.StarRating;

import java.util.HashMap;

/**
 * 代表一个课【一个动画】，它的可视状态依赖 {@link StoryStates}
 */
public class StoryCard extends Group implements Disposable {
    /**
     * Shared by every card and kept for the life of the process, keyed by animation path, so all
     * cards built from one animation draw from the same skin order. The first card to load that
     * animation decides the order.
     */
    static HashMap<String, Array<String>> skinCache = new HashMap<>(); //同一个动画的所有皮肤包，随机的
    /**
     * An opaque mid grey with all three channels at 156/255. It tints the skeleton and the rating
     * bar in every non-default state.
     */
    private static final Color GRAY_COLOR = new Color(156 / 255f, 156 / 255f, 156 / 255f, 1f);

    /**
     * Hold the last sounds started so stopSounds can stop them. Each one is null when nothing is
     * playing.
     */
    private Sound voiceSound;
    private Sound effectSound;

    /**
     * Stays NOT_CAN_DOWNLOAD until a caller passes another state to applyState.
     */
    private StoryStates.DownloadState downloadState = StoryStates.DownloadState.NOT_CAN_DOWNLOAD;

    /**
     * 课程编号，前缀区分科目，末三位为章节号
     */
    private String animKey;
    /**
     * 动画文件路径
     */
    protected String animPath;

    private SkeletonGroup spine;
    private DisposableImage cartIcon, lockIcon;
    private StarRating ratingBar;

    public StoryCard(String animPath, String animKey) {
        this.animKey = animKey;
        this.animPath = animPath;
        // Keys containing the logic marker stack three skeletons: a box, the lesson animation and
        // an effect layer. The card gets a fixed 190x270 size instead of the skeleton's bounds.
        if (animKey.contains("l00lo")) {
            Array<String> spinePath = new Array<>(3);
            spinePath.add("classes/logic/anims/lj_xiangz.json");
            spinePath.add(animPath);
            spinePath.add("classes/logic/anims/lj_fx.json");
            spine = new SkeletonGroup(spinePath);
            setSize(190, 270);
        } else {
            // A single skeleton sizes the card to the skeleton itself, so icon positions below
            // follow the animation's bounds.
            spine = new SkeletonGroup(animPath);
            setSize(spine.getWidth(), spine.getHeight());
        }
        // Centring the origin makes scale and rotation actions pivot on the card's middle.
        setOrigin(Align.center);
        addActor(spine);
        if (animKey.contains("l00en")) {
            // Skin names are read from the skeleton only once per path. When there is just one
            // skin, nothing is cached and the default skin stays.
            if (!skinCache.containsKey(animPath)) {
                Array<Skin> skins = spine.getSkeleton().getSkins();
                if (skins.size > 1) { //有多个非 default 皮肤
                    Array<String> skinNames = new Array<>(skins.size - 1);
                    for (Skin skin : skins)
                        if (!skin.getName().equalsIgnoreCase("default"))
                            skinNames.add(skin.getName());
                    // These three animations keep their skins in file order, so each chapter maps
                    // to a fixed skin. All other animations get a shuffled order.
                    if (!animPath.equalsIgnoreCase("classes/enlish/anims/13_36_zimuduxie.json") &&  //字母读写
                            !animPath.equalsIgnoreCase("classes/enlish/anims/1_12_xuedanci.json") &&
                            !animPath.equalsIgnoreCase("classes/enlish/anims/13_36_tinggushidanci.json")) {
                        skinNames.shuffle(); //字母读写，单词听写，不打乱
                    }
                    skinCache.put(animPath, skinNames);
                }
            }
            // The last three characters of animKey are the chapter number. A key ending in "015"
            // gives 15, and a non-numeric ending throws here.
            int chapterId = Integer.parseInt(animKey.substring(animKey.length() - 3));
            if (skinCache.containsKey(animPath)) {
                Array<String> skinNames = skinCache.get(animPath);
                //字母读写要特殊
                if (animPath.equalsIgnoreCase("classes/enlish/anims/13_36_zimuduxie.json") ||  //字母读写
                        animPath.equalsIgnoreCase("classes/enlish/anims/13_36_tinggushidanci.json")) {
                    // These two animations start at chapter 13. With 5 skins, chapter 15 picks
                    // index (15-13)%5 = 2 and chapter 18 wraps back to index 0.
                    spine.getSkeleton().setSkin(skinNames.get((chapterId - 13) % skinNames.size)); //字母读写,title 从13开始
                } else
                    spine.getSkeleton().setSkin(skinNames.get((chapterId - 1) % skinNames.size)); //title 从1开始
            }
            spine.playAnimation("idle1", true);
        } else if (animKey.startsWith("l00rz")) {
        } else if (animKey.startsWith("l00ma")) {
        } else if (animKey.startsWith("l00lo")) {
            // The animation and effect layers are moved onto the box skeleton's position so the
            // three layers draw on top of one another.
            spine.getSkeletons().get(1).setPosition(spine.getSkeletons().get(0).getX(), spine.getSkeletons().get(0).getY());
            spine.getSkeletons().get(2).setPosition(spine.getSkeletons().get(0).getX(), spine.getSkeletons().get(0).getY());
        }
        cartIcon = new DisposableImage("classes/common/imgs/ic_shopping_cart_big.png");
        // Both icons are centred horizontally at a quarter of the card's height. For maths cards,
        // setName moves them again.
        cartIcon.setPosition((getWidth() - cartIcon.getWidth()) / 2, getHeight() / 4);
        addActor(cartIcon);
        lockIcon = new DisposableImage("classes/common/imgs/ic_lock_big.png");
        lockIcon.setPosition((getWidth() - lockIcon.getWidth()) / 2, getHeight() / 4);
        addActor(lockIcon);
        // The rating bar is built from an empty texture and a full texture loaded through the
        // shared Assets loader.
        ratingBar = new StarRating(Assets.get().<Texture>load("main/imgs/rating_bar_null.png"), Assets.get().<Texture>load("main/imgs/rating_bar_full.png"));
        // Cards whose key contains "en" put the bar across the top edge, half above it. Others put
        // it at the bottom.
        if (animKey.contains("en")) {
            ratingBar.setPosition((spine.getWidth() - ratingBar.getWidth()) / 2, getHeight() - ratingBar.getHeight() / 2);
        } else {
            ratingBar.setPosition((spine.getWidth() - ratingBar.getWidth()) / 2, 0);
        }
        ratingBar.setVisible(false);
        addActor(ratingBar);
        // Starts greyed with no icons, so a card looks unavailable until its real state arrives.
        applyState(StoryStates.DownloadState.NOT_CAN_DOWNLOAD);
    }

    @Override
    protected void sizeChanged () {
        super.sizeChanged();
    }

    @Override
    public void setName(String name) {
        // Subject-specific setup runs on each name change. Any skin coming from the user object is
        // applied only if that object is set before this call.
        super.setName(name);
        //个性化部分放在这

        if (animKey.startsWith("l00rz")) {
            int chapterId = Integer.parseInt(animKey.substring(animKey.length() - 3));
            if (chapterId >= 13) {
                // From chapter 13 on, the name chooses the skin: ch1 to ch4 each map to one skin
                // and any other name gets the last one. For ch3 a suffix 1+chapterId%4 is added,
                // so chapter 14 gives suffix 3.
                String setSkin = "ch1".equalsIgnoreCase(name)?"ting_gushi":"ch2".equalsIgnoreCase(name)?"hanzi_jiangtang":"ch3".equalsIgnoreCase(name)?"hanzi_miaohong"+(1+chapterId%4):"ch4".equalsIgnoreCase(name)?"zhishi_gonggu":"erge";
                spine.getSkeleton().setSkin(setSkin);
            } else if (5 == chapterId || 7 == chapterId || 8 == chapterId || 11 == chapterId){
                if (getUserObject() != null && getUserObject() instanceof ChineseLessonPage.LessonItem) {
                    spine.getSkeleton().setSkin(((ChineseLessonPage.LessonItem) getUserObject()).animName);
                }
            } else {
                if (getUserObject() != null && getUserObject() instanceof ChineseLessonPage.LessonItem) {
                    spine.getSkeleton().setSkin(((ChineseLessonPage.LessonItem) getUserObject()).animName);
                }
            }
            spine.playAnimation("idle2", true);
            // The card is made 1.9 times the skeleton's height, which leaves extra space above or
            // below the animation inside the card.
            setSize(spine.getWidth(), spine.getHeight()*1.9f);
        } else if (animKey.startsWith("l00ma")) {
            if (getUserObject() != null && getUserObject() instanceof MathLevelGroup.ChapterInfo) {
                spine.getSkeleton().setSkin(((MathLevelGroup.ChapterInfo) getUserObject()).animName);
            }
            // Enforces a minimum height: cards narrower than 200 get at least 170, wider ones at
            // least 220. A card exactly 200 wide matches neither test and keeps its height.
            if ((getWidth() < 200 && getHeight() < 170) || (getWidth() > 200 && getHeight() < 220)) {
                setHeight(getWidth() < 200 ? 170 : 220);
            }
            // Icons are re-centred for the final width and raised to 50 or 60, matching the same
            // 200 width split.
            if (cartIcon != null)
                cartIcon.setPosition((getWidth() - cartIcon.getWidth()) / 2, getWidth() < 200 ? 50 : 60);
            if (lockIcon != null)
                lockIcon.setPosition((getWidth() - lockIcon.getWidth()) / 2, getWidth() < 200 ? 50 : 60);
            spine.playAnimation("idle2", true);
        } else if (animKey.startsWith("l00lo")) {
            if (getUserObject() != null && getUserObject() instanceof StagePage.StageItem) {
                // Only the middle skeleton, the lesson layer, gets the stage item's skin. The box
                // and effect layers keep theirs.
                spine.getSkeletons().get(1).setSkin(((StagePage.StageItem) getUserObject()).skinName);
            }
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // A null stage means the card was removed. Stopping sounds here keeps a detached card from
        // talking on.
        if (stage == null) {
            dispose();
        }
    }

    public void playAnimation(final Runnable done) {
        // Returns early without sound or callback when there is no skeleton group.
        if (spine == null)
            return;
        // Logic cards start no voice of their own. Every other subject plays its intro sound
        // before the animation.
        if (!animKey.startsWith("l00lo")) {
            playVoice();
        }
        if (animKey.startsWith("l00en")) {
            // English cards play idle2 once, then loop idle1. The other single-skeleton subjects
            // use the reverse order, and done runs after the one-shot finishes.
            spine.playAnimationThen("idle2", false, new Runnable() {
                @Override
                public void run() {
                    spine.playAnimation("idle1", true);
                    if (done != null) done.run();
                }
            });
        } else if (animKey.startsWith("l00rz")) {
            spine.playAnimationThen("idle1", false, new Runnable() {
                @Override
                public void run() {
                    spine.playAnimation("idle2", true);
                    if (done != null) done.run();
                }
            });
        } else if (animKey.startsWith("l00ma")) {
            spine.playAnimationThen("idle1", false, new Runnable() {
                @Override
                public void run() {
                    spine.playAnimation("idle2", true);
                    if (done != null) done.run();
                }
            });
        } else if (animKey.startsWith("l00lo")) {
            // Each of the three layers plays idle1 once. Only layers that have more than one
            // animation then loop idle2 and call done, so done may run several times or not at
            // all.
            for (final SpineActor actor : spine.getSkeletons()) {
                actor.playAnimation("idle1", false, new Runnable() {
                    @Override
                    public void run() {
                        if (actor.getAnimations().size > 1) {
                            actor.playAnimation("idle2", true);
                            if (done != null) done.run();
                        }
                    }
                });
            }
        }
    }


    protected void playVoice() {
        try {
            //停掉上一个动画的音乐
            stopSounds();
            if (animPath.equalsIgnoreCase("classes/enlish/anims/1_12_jushi.json")) { //单介绍
                // For these dialogue animations, the current skin's name is appended to the sound
                // path, so each skin has its own voice line.
                String skinName = spine.getSkeleton().getSkeleton().getSkin().getName();
                voiceSound = Assets.get().<Sound>load("music/en/iam/svo_iam0"+skinName+".mp3");
                if (voiceSound != null)
                    voiceSound.play();
            } else if (animPath.equalsIgnoreCase("classes/enlish/anims/1_12_duihua.json") || animPath.equalsIgnoreCase("classes/enlish/anims/13_36_jushiduihua.json")) {  //单对话
                String skinName = spine.getSkeleton().getSkeleton().getSkin().getName();
                voiceSound = Assets.get().<Sound>load("music/en/hihello/svo_hihello0"+skinName+".mp3");
                if (voiceSound != null)
                    voiceSound.play();
            } else if (animPath.equalsIgnoreCase("classes/enlish/anims/1_12_gushishu.json")) { //故事书
                voiceSound = Assets.get().<Sound>load("music/en/info/svo_1_12_01.mp3");
                if (voiceSound != null)
                    voiceSound.play();
            } else if (animPath.equalsIgnoreCase("classes/enlish/anims/1_12_xuedanci.json")) { //学单词
                voiceSound = Assets.get().<Sound>load("music/en/info/svo_1_12_02.mp3");
                if (voiceSound != null)
                    voiceSound.play();
            } else if (animPath.equalsIgnoreCase("classes/enlish/anims/1_12_fuxi.json")) { //复习时间
                voiceSound = Assets.get().<Sound>load("music/en/info/svo_1_12_05.mp3");
                if (voiceSound != null)
                    voiceSound.play();
            } else if (animPath.equalsIgnoreCase("classes/enlish/anims/1_12_changge.json")) { //唱歌
                voiceSound = Assets.get().<Sound>load("music/en/info/svo_1_12_06.mp3");
                if (voiceSound != null)
                    voiceSound.play();
            } else if (animPath.equalsIgnoreCase("classes/enlish/anims/13_36_tinggushidanci.json")) { //听故事单词
                voiceSound = Assets.get().<Sound>load("music/en/info/svo_13_36_01.mp3");
                if (voiceSound != null)
                    voiceSound.play();
            } else if (animPath.equalsIgnoreCase("classes/enlish/anims/13_36_zimuduxie.json")) { //字母读写
                // Letter animations count from chapter 13, so chapter 13 plays letter file 1 and
                // chapter 20 plays letter file 8.
                int chapterId = Integer.parseInt(animKey.substring(animKey.length() - 3));
                voiceSound = Assets.get().<Sound>load("music/en/svo_letter_"+(chapterId-12)+".mp3");
                if (voiceSound != null)
                    voiceSound.play();
            } else if (animKey.startsWith("l00rz")) {

                // Chinese cards first play a short effect at half volume. ch1 and ch2 share one
                // effect, and every other name uses a second one.
                if ("ch1".equalsIgnoreCase(getName()) || "ch2".equalsIgnoreCase(getName())) {
                    effectSound = Assets.get().<Sound>load("music/chinese/sfx_neirongx_chuxian.mp3");
                    if (effectSound != null)
                        effectSound.play(0.5f);
                } else {
                    effectSound = Assets.get().<Sound>load("music/chinese/sfx_neirongx_chuxian2.mp3");
                    if (effectSound != null)
                        effectSound.play(0.5f);
                }

                // A non-empty music path on the lesson item is played as the voice.
                if (getUserObject() != null && getUserObject() instanceof ChineseLessonPage.LessonItem && ((ChineseLessonPage.LessonItem) getUserObject()).musicPath != null && ((ChineseLessonPage.LessonItem) getUserObject()).musicPath.length() != 0 ) {
                    voiceSound = Assets.get().<Sound>load( ((ChineseLessonPage.LessonItem) getUserObject()).musicPath);
                    if (voiceSound != null)
                        voiceSound.play();
                }

                int chapterId = Integer.parseInt(animKey.substring(animKey.length() - 3));
                // From chapter 13 on, a voice chosen by the card's name (ch1 to ch4, otherwise a
                // fallback) is also loaded into voiceSound and played.
                if (chapterId >= 13) {
                    voiceSound = Assets.get().<Sound>load("ch1".equalsIgnoreCase(getName())?"music/chinese/svo_tinggushi.mp3":"ch2".equalsIgnoreCase(getName())?"music/chinese/svo_hanzijiangtang.mp3":"ch3".equalsIgnoreCase(getName())?"music/chinese/svo_hanzimiaohong.mp3":"ch4".equalsIgnoreCase(getName())?"music/chinese/svo_zhishigonggu.mp3":"music/chinese/svo_erge.mp3");
                    if (voiceSound != null)
                        voiceSound.play();
                }
            } else if (animKey.startsWith("l00ma")) {
                // The path is built from the key's last two characters plus a code from the name,
                // ch1 to ch5 giving 01 to 05 and any other name giving 01. A key ending "07" with
                // name ch3 yields svo_ch_0703.
                voiceSound = Assets.get().<Sound>load("music/ma/svo_ch_" + animKey.substring(animKey.length()-2) + ("ch1".equalsIgnoreCase(getName())?"01":"ch2".equalsIgnoreCase(getName())?"02":"ch3".equalsIgnoreCase(getName())?"03":"ch4".equalsIgnoreCase(getName())?"04":"ch5".equalsIgnoreCase(getName())?"05":"01")+".mp3");
                if (voiceSound != null)
                    voiceSound.play();
            } else if (animKey.startsWith("l00lo")) {
                // Same scheme as maths, but only ch1 to ch3 are recognised and anything else falls
                // back to 01.
                voiceSound = Assets.get().<Sound>load("music/lo/svo_ch_" + animKey.substring(animKey.length()-2) + ("ch1".equalsIgnoreCase(getName())?"01":"ch2".equalsIgnoreCase(getName())?"02":"ch3".equalsIgnoreCase(getName())?"03":"01")+".mp3");
                if (voiceSound != null)
                    voiceSound.play();
            }
        } catch (Exception ignore) {
        }
    }

    public void updateState(StoryStates.DownloadState state, int latestChapterId) {
        // The name must be "ch" followed by the chapter number. For example, "ch12" gives 12, and
        // any other form throws.
        int chapterId = Integer.parseInt(getName().substring(2));
        // One chapter beyond the latest is still allowed. With latestChapterId 4, ch5 gets the
        // given state and ch6 is forced to the locked state.
        if (chapterId <= latestChapterId + 1)
            applyState(state);
        else {
            applyState(StoryStates.DownloadState.BUY_UNDOWNLOAD_LOCK);
        }
    }

    public void applyState(StoryStates.DownloadState newState) {
        // Tint and icons are reset to white and hidden first, so nothing from the previous state
        // carries over. A state not listed below leaves the card in full colour with no icon.
        downloadState = newState;
        // Multi-skeleton groups return null here, so the colour goes to every layer through
        // tintAll.
        if (spine.getSkeleton() != null) {
            spine.getSkeleton().setColor(Color.WHITE);
        } else
            spine.tintAll(Color.WHITE);
        ratingBar.setColor(Color.WHITE);
        lockIcon.setVisible(false);
        cartIcon.setVisible(false);
        switch (newState) {
            case NOT_CAN_DOWNLOAD:
                if (spine.getSkeleton() != null) {
                    spine.getSkeleton().setColor(GRAY_COLOR);
                } else
                    spine.tintAll(GRAY_COLOR);
                ratingBar.setColor(GRAY_COLOR);
                break;
            // Both purchased-but-locked states grey the card and show the plain lock icon.
            case BUY_DOWNLOAD_LOCK:
            case BUY_UNDOWNLOAD_LOCK:
                if (spine.getSkeleton() != null) {
                    spine.getSkeleton().setColor(GRAY_COLOR);
                } else
                    spine.tintAll(GRAY_COLOR);
                ratingBar.setColor(GRAY_COLOR);
                lockIcon.setVisible(true);
                break;
            case PARENTS_LOCK:
                if (spine.getSkeleton() != null) {
                    spine.getSkeleton().setColor(GRAY_COLOR);
                } else
                    spine.tintAll(GRAY_COLOR);
                ratingBar.setColor(GRAY_COLOR);
                lockIcon.setVisible(true);
                // The parental lock is told apart from a purchase lock by tinting the lock icon
                // gold.
                lockIcon.setColor(Color.GOLD);
                break;
            case BUY_DOWNLOAD_UNLOCK_NOLATEST:
            // These purchased, unlocked states only grey the card and show no icon.
            case BUY_UNDOWNLOAD_UNLOCK:
                if (spine.getSkeleton() != null) {
                    spine.getSkeleton().setColor(GRAY_COLOR);
                } else
                    spine.tintAll(GRAY_COLOR);
                ratingBar.setColor(GRAY_COLOR);
                break;
            case UNBUY:
                if (spine.getSkeleton() != null) {
                    spine.getSkeleton().setColor(GRAY_COLOR);
                } else
                    spine.tintAll(GRAY_COLOR);
                ratingBar.setColor(GRAY_COLOR);
                // Not-purchased cards are greyed and show the cart icon instead of the lock.
                cartIcon.setVisible(true);
                break;
        }
    }

    public StoryStates.DownloadState getState() {
        return downloadState;
    }

    /**
     * 停止播放声音
     */
    public void stopAudio() {
        stopSounds();
    }

    /**
     * Each sound is stopped and cleared, so calling this twice, or before anything has played,
     * does nothing.
     */
    private void stopSounds() {
        if (voiceSound != null) {
            voiceSound.stop();
            voiceSound = null;
        }
        if (effectSound != null) {
            effectSound.stop();
            effectSound = null;
        }
    }

    @Override
    public void dispose() {
        // Disposal only stops sounds and does not release the card's own images or skeletons.
        stopSounds();
    }
}
