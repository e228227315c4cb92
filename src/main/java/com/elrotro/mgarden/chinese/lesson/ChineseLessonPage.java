/*
 * Describes and builds one lesson page of the course. Static tables map each lesson-and-slot key
 * to an animation file, an animation name and a voice-over, and also hold the card slot
 * coordinates and the background image lists that the hub shuffles. The page reads its lesson
 * number from the last three characters of its name. onInit uses it to pick a far background,
 * onBuild to create story cards from the table, and onEnter to choose the title banner. show loads
 * the voice-over files that the cards and title need and hide unloads the same set, so the two
 * must be kept in step.
 */
package com.elrotro.mgarden.chinese.lesson;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.elrotro.mgarden.scene.download.CourseDownloadGroup;
import com.elrotro.mgarden.scene.download.StoryCard;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import net.mwplay.nativefont.NativeFont;

public class ChineseLessonPage extends CourseDownloadGroup {
    /**
     * These are card slot anchors: x is the left edge and y is the distance from the page top,
     * which onBuild turns into getHeight() - y. The slots alternate between y=578 and y=492,
     * giving a zigzag row spaced about 216 apart.
     */
    static Array<Vector2> fiveSlotPositions = new Array<>(5);
    /**
     * The four-slot row keeps the same zigzag and spacing but starts at 297 instead of 189, so its
     * middle (about 621) matches the five-slot row's middle (622).
     */
    static Array<Vector2> fourSlotPositions = new Array<>(4);

    static {
        fiveSlotPositions.add(new Vector2(189, 578));
        fiveSlotPositions.add(new Vector2(405, 492));
        fiveSlotPositions.add(new Vector2(622, 578));
        fiveSlotPositions.add(new Vector2(838, 492));
        fiveSlotPositions.add(new Vector2(1055, 578));

        fourSlotPositions.add(new Vector2(297, 578));
        fourSlotPositions.add(new Vector2(512, 492));
        fourSlotPositions.add(new Vector2(730, 578));
        fourSlotPositions.add(new Vector2(946, 492));
    }

    public ChineseLessonPage(BaseStage2 parent, String name, ClassManager.ClassType parentType, NativeFont font) {
        super(parent, name, parentType, font);
    }

    // Key is the lesson number followed by the slot number (1-based).
    public static ArrayMap<String, LessonItem> lessonsById = new ArrayMap<>();

    static {
        // Slot numbers never exceed 5, so keys stay unambiguous even for two-digit lessons. For
        // example, "111" can only be lesson 11 slot 1, because onBuild never asks for lesson 1
        // slot 11. In every lesson from 1 to 12, the last entry is the "erge" item with t_1336 and
        // svo_erge.mp3.
        lessonsById.put("11", new LessonItem("classes/chinese/anims/t_0106.json", "renshi_hanzi", "music/chinese/svo_renshihanzi.mp3"));
        lessonsById.put("12", new LessonItem("classes/chinese/anims/t_0106.json", "bianzi_bianyin", "music/chinese/svo_bianzibianyin.mp3"));
        lessonsById.put("13", new LessonItem("classes/chinese/anims/t_0106.json", "zuci_tiankong", "music/chinese/svo_zhucitiankong.mp3"));
        lessonsById.put("14", new LessonItem("classes/chinese/anims/t_0106.json", "juzi_pipei", "music/chinese/svo_juzipipei.mp3"));
        lessonsById.put("15", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));

        lessonsById.put("21", new LessonItem("classes/chinese/anims/t_0106.json", "renshi_hanzi", "music/chinese/svo_renshihanzi.mp3"));
        lessonsById.put("22", new LessonItem("classes/chinese/anims/t_0106.json", "bianzi_bianyin", "music/chinese/svo_bianzibianyin.mp3"));
        lessonsById.put("23", new LessonItem("classes/chinese/anims/t_0106.json", "zuci_tiankong", "music/chinese/svo_zhucitiankong.mp3"));
        lessonsById.put("24", new LessonItem("classes/chinese/anims/t_0106.json", "juzi_pipei", "music/chinese/svo_juzipipei.mp3"));
        lessonsById.put("25", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));

        lessonsById.put("31", new LessonItem("classes/chinese/anims/t_0106.json", "renshi_hanzi", "music/chinese/svo_renshihanzi.mp3"));
        lessonsById.put("32", new LessonItem("classes/chinese/anims/t_0106.json", "bianzi_bianyin", "music/chinese/svo_bianzibianyin.mp3"));
        lessonsById.put("33", new LessonItem("classes/chinese/anims/t_0106.json", "zuci_tiankong", "music/chinese/svo_zhucitiankong.mp3"));
        lessonsById.put("34", new LessonItem("classes/chinese/anims/t_0106.json", "juzi_pipei", "music/chinese/svo_juzipipei.mp3"));
        lessonsById.put("35", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));

        // Lesson 4's game slots all use the t_0405 animation file, unlike lessons 1 to 3, which
        // use t_0106.
        lessonsById.put("41", new LessonItem("classes/chinese/anims/t_0405.json", "sheng_jiangji", "music/chinese/svo_shenjiangji.mp3"));
        lessonsById.put("42", new LessonItem("classes/chinese/anims/t_0405.json", "chui_qiqiu", "music/chinese/svo_cuiqiqiu.mp3"));
        lessonsById.put("43", new LessonItem("classes/chinese/anims/t_0405.json", "tian_pinwu", "music/chinese/svo_tianpingzhan.mp3"));
        lessonsById.put("44", new LessonItem("classes/chinese/anims/t_0405.json", "hai_daochuan", "music/chinese/svo_haidaochuan.mp3"));
        lessonsById.put("45", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));

        // Lesson 5 has only four entries, matching the four-slot branch in onBuild; lessons 7, 8
        // and 11 are the same.
        lessonsById.put("51", new LessonItem("classes/chinese/anims/t_0106.json", "renshi_hanzi", "music/chinese/svo_renshihanzi.mp3"));
        lessonsById.put("52", new LessonItem("classes/chinese/anims/t_0405.json", "bao_weizhan", "music/chinese/svo_baoweizhan.mp3"));
        lessonsById.put("53", new LessonItem("classes/chinese/anims/t_0106.json", "juzi_pipei", "music/chinese/svo_juzipipei.mp3"));
        lessonsById.put("54", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));

        lessonsById.put("61", new LessonItem("classes/chinese/anims/t_0106.json", "renshi_hanzi", "music/chinese/svo_renshihanzi.mp3"));
        lessonsById.put("62", new LessonItem("classes/chinese/anims/t_06.json", "xuanzhuan_muma", "music/chinese/svo_xuanzhuanmuma.mp3"));
        lessonsById.put("63", new LessonItem("classes/chinese/anims/t_06.json", "puyu_nengshou", "music/chinese/svo_buyunengshou.mp3"));
        lessonsById.put("64", new LessonItem("classes/chinese/anims/t_06.json", "guo_shanche", "music/chinese/svo_guoshanche.mp3"));
        lessonsById.put("65", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));

        lessonsById.put("71", new LessonItem("classes/chinese/anims/t_07.json", "zhengli_guoyuan", "music/chinese/svo_zhenliguoyuan.mp3"));
        lessonsById.put("72", new LessonItem("classes/chinese/anims/t_07.json", "zhiwu_gouzao", "music/chinese/svo_zhiwugouzao.mp3"));
        lessonsById.put("73", new LessonItem("classes/chinese/anims/t_07.json", "caizhai_guoshi", "music/chinese/svo_caizhaiguoshi.mp3"));
        lessonsById.put("74", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));

        lessonsById.put("81", new LessonItem("classes/chinese/anims/t_08.json", "yu_xishi", "music/chinese/svo_guanxishi.mp3"));
        lessonsById.put("82", new LessonItem("classes/chinese/anims/t_08.json", "ting_chechang", "music/chinese/svo_tingchechang.mp3"));
        lessonsById.put("83", new LessonItem("classes/chinese/anims/t_08.json", "gongyuan", "music/chinese/svo_gongyuan.mp3"));
        lessonsById.put("84", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));

        lessonsById.put("91", new LessonItem("classes/chinese/anims/t_09.json", "si_jiguan", "music/chinese/svo_sijiguan.mp3"));
        lessonsById.put("92", new LessonItem("classes/chinese/anims/t_09.json", "zhuangban_siji", "music/chinese/svo_zhuangbansiji.mp3"));
        lessonsById.put("93", new LessonItem("classes/chinese/anims/t_09.json", "qi_xiangguan", "music/chinese/svo_qixiangguan.mp3"));
        lessonsById.put("94", new LessonItem("classes/chinese/anims/t_09.json", "xuanze_wupin", "music/chinese/svo_xuanzhewuping.mp3"));
        lessonsById.put("95", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));

        // Lesson 11 is registered before lesson 10. The order has no effect, because onBuild looks
        // entries up only by key.
        lessonsById.put("111", new LessonItem("classes/chinese/anims/t_11.json", "shucai_bianshen", "music/chinese/svo_shucaibiansheng.mp3"));
        lessonsById.put("112", new LessonItem("classes/chinese/anims/t_11.json", "shucai_tuse", "music/chinese/svo_shucaituse.mp3"));
        lessonsById.put("113", new LessonItem("classes/chinese/anims/t_11.json", "lian_liankan", "music/chinese/svo_lianliankan.mp3"));
        lessonsById.put("114", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));

        lessonsById.put("101", new LessonItem("classes/chinese/anims/t_10.json", "xingfu_yijia", "music/chinese/svo_xingfuyijia.mp3"));
        lessonsById.put("102", new LessonItem("classes/chinese/anims/t_10.json", "pin_pinle", "music/chinese/svo_pingpingle.mp3"));
        lessonsById.put("103", new LessonItem("classes/chinese/anims/t_10.json", "dun_luobo", "music/chinese/svo_mogudun.mp3"));
        lessonsById.put("104", new LessonItem("classes/chinese/anims/t_10.json", "xiao_xiaole", "music/chinese/svo_xiaoxiaole.mp3"));
        lessonsById.put("105", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));

        lessonsById.put("121", new LessonItem("classes/chinese/anims/t_12.json", "xunzhao_secai", "music/chinese/svo_xuzhaosecai.mp3"));
        lessonsById.put("122", new LessonItem("classes/chinese/anims/t_12.json", "secai_wangguo", "music/chinese/svo_secaiwangguo.mp3"));
        lessonsById.put("123", new LessonItem("classes/chinese/anims/t_12.json", "chongjian_chengbao", "music/chinese/svo_chongjianchengbao.mp3"));
        lessonsById.put("124", new LessonItem("classes/chinese/anims/t_12.json", "chuangguan_huijia", "music/chinese/svo_chuanguanhuijia.mp3"));
        lessonsById.put("125", new LessonItem("classes/chinese/anims/t_1336.json", "erge", "music/chinese/svo_erge.mp3"));
    }


    /**
     * Holds one card's content: the animation file handed to StoryCard, the animation name paired
     * with it, and the voice-over file that show and hide load and unload.
     */
    public static class LessonItem {
        public LessonItem(String animPath, String animName, String musicPath) {
            this.animPath = animPath;
            this.animName = animName;
            this.musicPath = musicPath;
        }

        public String animPath;
        public String animName;
        public String musicPath;
    }

    /**
     * Pages index these lists by lesson number modulo 4, so lessons 1 to 4 get four different
     * images and lesson 5 repeats lesson 1's pick.
     */
    public static Array<String> farBackgrounds = new Array<>(4);
    public static Array<String> nearBackgrounds = new Array<>(4);

    static {
        farBackgrounds.add("classes/chinese/imgs/rgb4444_bg_yuanjing01.png");
        farBackgrounds.add("classes/chinese/imgs/rgb4444_bg_yuanjing02.png");
        farBackgrounds.add("classes/chinese/imgs/rgb4444_bg_yuanjing03.png");
        farBackgrounds.add("classes/chinese/imgs/rgb4444_bg_yuanjing04.png");

        nearBackgrounds.add("classes/chinese/imgs/rgb4444_bg_qianjing01.png");
        nearBackgrounds.add("classes/chinese/imgs/rgb4444_bg_qianjing02.png");
        nearBackgrounds.add("classes/chinese/imgs/rgb4444_bg_qianjing03.png");
        nearBackgrounds.add("classes/chinese/imgs/rgb4444_bg_qianjing04.png");
    }


    @Override
    protected void onInit() {
        // The last three characters of the page name hold the lesson number.
        int index = Integer.parseInt(getName().substring(getName().length() - 3));
        // The far background is picked by lesson number modulo list size; for example, lesson 5
        // takes index 1, the second entry of the shuffled list.
        DisposableImage bg = new DisposableImage(farBackgrounds.get(index % farBackgrounds.size));
        addActor(bg);

        // The ground is added after the far background so it draws on top, and the background is
        // then raised to sit on the ground's top edge.
        DisposableImage ground = new DisposableImage("classes/chinese/imgs/rgb565_bg_ludi.png");
        addActor(ground);

        bg.setPosition(0, ground.getHeight());
    }


    @Override
    protected void onBuild() {
        // super.onBuild runs first; items, state and gestureListener used below belong to the base
        // class.
        super.onBuild();

        String name = getName();
        int index = Integer.parseInt(name.substring(name.length() - 3));

        // Lessons 1 to 12 read the table, and lesson numbers 13 and up get five placeholder cards.
        if (index < 13) {
            // These lessons have only four items and use the four-slot layout.
            if (5 == index || 7 == index || 8 == index || 11 == index) {
                for (int i = 0; i < 4; i++) {
                    // The key is the lesson number followed by the slot, so lesson 7 slot 2 gives
                    // "72". A key missing from the table just leaves that slot empty.
                    if (lessonsById.containsKey("" + index + (i + 1))) {
                        LessonItem lessonItem = lessonsById.get("" + index + (i + 1));
                        // Storing the LessonItem as the card's user object lets show and hide find
                        // its voice-over later; cards are named "ch1", "ch2" and so on, by slot.
                        StoryCard item = new StoryCard(lessonItem.animPath, getName());
                        item.setUserObject(lessonItem);
                        item.setName("ch" + (i + 1));
                        // The distance from the top becomes the bottom-up y that setPosition
                        // expects. For example, on a page 800 high, y=578 becomes 222.
                        item.setPosition(fourSlotPositions.get(i).x, getHeight() - fourSlotPositions.get(i).y);
                        items.add(item);
                        addActor(item);
                    }
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    if (lessonsById.containsKey("" + index + (i + 1))) {
                        LessonItem lessonItem = lessonsById.get("" + index + (i + 1));
                        StoryCard item = new StoryCard(lessonItem.animPath, getName());
                        item.setUserObject(lessonItem);
                        item.setName("ch" + (i + 1));
                        item.setPosition(fiveSlotPositions.get(i).x, getHeight() - fiveSlotPositions.get(i).y);
                        items.add(item);
                        addActor(item);
                    }
                }
            }
        } else {
                // Placeholder cards all use the t_1336 animation and carry no user object, so show
                // loads no per-card voice-over for them and loads four fixed files instead.
                for (int i = 0; i < 5; i++) {
                    StoryCard item = new StoryCard("classes/chinese/anims/t_1336.json", getName());
                    item.setName("ch" + (i + 1));
                    item.setPosition(fiveSlotPositions.get(i).x, getHeight() - fiveSlotPositions.get(i).y);
                    items.add(item);
                    addActor(item);
                }
        }

        // The listener must exist before the loop attaches it to each card; each card also takes
        // on the page's current state.
        initGestureListener();
        for (StoryCard item : items) {
            item.applyState(state);
            item.addListener(gestureListener);
        }

        // The near background is added last so it draws over every card, using the same modulo
        // pick as the far one but from its own shuffled list.
        addActor(new DisposableImage(nearBackgrounds.get(index % nearBackgrounds.size)));
    }

    @Override
    protected void onEnter() {
        // The banner is created on the first entry only and reused afterwards. The "rz_title"
        // region, indexed by lesson number, supplies this lesson's title image.
        if (topBanner == null) {
            String name = getName();
            int index = Integer.parseInt(name.substring(name.length() - 3));
            TextureAtlas ta = (TextureAtlas) Assets.getInstance().get("classes/chinese/imgs/title.atlas");
            topBanner = new DisposableImage(ta.findRegion("rz_title", index));
            addActor(topBanner);
        }
        // Each entry resets visibility, alpha and pending actions, then parks the banner wholly
        // above the page's top edge so the drop starts out of view.
        topBanner.setVisible(true);
        topBanner.getColor().a = 1f;
        topBanner.clearActions();
        topBanner.setPosition((getWidth() - topBanner.getWidth()) / 2, getHeight() + topBanner.getHeight());

        // Drop the title banner in from above, then play its voice-over.
        topBanner.addAction(Actions.sequence(
                Actions.delay(0.7f, Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // This runs after the 0.7 s delay, and the banner then slides down for 0.4
                        // s until its top meets the page top. A null lookup is skipped, so a
                        // missing sound does not stop the sequence.
                        Sound sound = (Sound) Assets.getInstance().get("classes/common/sound/sfx_paizidiaoxialai.mp3");
                        if (sound != null) {
                            sound.play();
                        }
                    }
                })),
                Actions.moveTo(topBanner.getX(), getHeight() - topBanner.getHeight(), 0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The title voice-over key uses the last two characters of the name:
                        // "l00rz007" gives svo_title_07.mp3 and "l00rz012" gives svo_title_12.mp3.
                        // The sound is kept in playingSound.
                        playingSound = (Sound) Assets.getInstance().get("music/chinese/svo_title_" + getName().substring(getName().length() - 2) + ".mp3");
                        if (playingSound != null) {
                            playingSound.play();
                        }
                    }
                })
        ));
    }

    @Override
    public void show() {
        // This uses the same two-character suffix as onEnter, so the file loaded here is the one
        // played there. Everything below is loaded before super.show runs.
        Assets.getInstance().loadMusic("music/chinese/svo_title_" + getName().substring(getName().length() - 2) + ".mp3");

        for (StoryCard item : items) {
            // Cards without a LessonItem, such as the placeholders, are skipped, as is
            // svo_erge.mp3. The hub's loadAssets loads svo_erge.mp3 itself, and skipping it here
            // means hide never unloads it.
            if (item.getUserObject() != null && item.getUserObject() instanceof LessonItem &&
                    ((LessonItem) item.getUserObject()).musicPath != null && ((LessonItem) item.getUserObject()).musicPath.length() != 0 &&
                    ! "music/chinese/svo_erge.mp3".equalsIgnoreCase(((LessonItem) item.getUserObject()).musicPath) ) {
                Assets.getInstance().loadMusic(((LessonItem) item.getUserObject()).musicPath);
            }
        }

        // The lesson number is parsed the same way as in onInit; lessons 13 and up need four fixed
        // voice-overs instead of per-card ones.
        if (Integer.parseInt(getName().substring(getName().length() - 3)) >= 13) {
            Assets.getInstance().loadMusic("music/chinese/svo_tinggushi.mp3");
            Assets.getInstance().loadMusic("music/chinese/svo_hanzijiangtang.mp3");
            Assets.getInstance().loadMusic("music/chinese/svo_hanzimiaohong.mp3");
            Assets.getInstance().loadMusic("music/chinese/svo_zhishigonggu.mp3");
        }

        super.show();
    }

    @Override
    public void hide() {
        // This mirrors show with the same filters and fixed files, so each load there is matched
        // by one unload here, and the two methods must change together.
        super.hide();

        for (StoryCard item : items) {
            if (item.getUserObject() != null && item.getUserObject() instanceof LessonItem &&
                    ((LessonItem) item.getUserObject()).musicPath != null && ((LessonItem) item.getUserObject()).musicPath.length() != 0 &&
                    ! "music/chinese/svo_erge.mp3".equalsIgnoreCase(((LessonItem) item.getUserObject()).musicPath)) {
                Assets.getInstance().unloadMusic(((LessonItem) item.getUserObject()).musicPath);
            }
        }

        if (Integer.parseInt(getName().substring(getName().length() - 3)) >= 13) {
            Assets.getInstance().unloadMusic("music/chinese/svo_tinggushi.mp3");
            Assets.getInstance().unloadMusic("music/chinese/svo_hanzijiangtang.mp3");
            Assets.getInstance().unloadMusic("music/chinese/svo_hanzimiaohong.mp3");
            Assets.getInstance().unloadMusic("music/chinese/svo_zhishigonggu.mp3");
        }

        // The title voice-over is unloaded whether or not onEnter played it, matching the
        // unconditional load in show.
        Assets.getInstance().unloadMusic("music/chinese/svo_title_" + getName().substring(getName().length() - 2) + ".mp3");
    }


}
