/*
 * Builds and runs one level screen of the math course, deriving the level number from the last
 * three characters of the group's name. onInit lays down the yuanjingBgPaths image and a ground
 * strip. onBuild adds one StoryCard per chapter found in chapterInfos, placed in a five-, four- or
 * three-slot layout chosen by level, and then adds the qianjingBgPaths image over everything.
 * onEnter and onReady slide in a title banner and a side banner taken from texture atlases. show
 * loads the level's voice clips before the parent show runs, and hide unloads the same paths.
 */
package com.elrotro.mgarden.level.math;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.scene.download.CourseDownloadGroup;
import com.elrotro.mgarden.scene.download.StoryCard;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import java.util.HashMap;

import net.mwplay.nativefont.NativeFont;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Every lifecycle method below parses the last three characters of getName() as the level number,
 * so the name must end in three digits; otherwise substring or Integer.parseInt throws.
 */
public class MathLevelGroup extends CourseDownloadGroup {
    /**
     * Pairs an animation file with an animation name inside that file, so several chapters can
     * share one file and differ only by animName, or use "default" when the file holds a single
     * animation; extra is empty in every entry built here.
     */
    public static class ChapterInfo {
        public String animPath;
        public String animName;
        public String extra;

        public ChapterInfo(String animPath, String animName, String extra) {
            this.animPath = animPath;
            this.animName = animName;
            this.extra = extra;
        }
    }

    /**
     * Indexed in onInit by level modulo the list size, so level 1 gets the 02 image, level 4 wraps
     * back to 01, and level 36 also lands on 01.
     */
    public static Array<String> yuanjingBgPaths = new Array<String>(4);
    /**
     * Picked in onBuild with the same modulo as yuanjingBgPaths, so each level's yuanjing and
     * qianjing images share a suffix number; this image is added last and draws over the cards.
     */
    public static Array<String> qianjingBgPaths;
    /**
     * Card slot coordinates whose y is measured down from the top edge, because onBuild places
     * each card at getHeight() minus y; the five- and four-slot rows alternate between 568 and 482
     * to stagger the cards, while the three-slot row is level.
     */
    static Array<Vector2> fiveSlotPositions;
    static Array<Vector2> fourSlotPositions;
    static Array<Vector2> threeSlotPositions;

    static {
        yuanjingBgPaths.add("classes/math/imgs/rgb4444_ma_bg_yuanjing01.png");
        yuanjingBgPaths.add("classes/math/imgs/rgb4444_ma_bg_yuanjing02.png");
        yuanjingBgPaths.add("classes/math/imgs/rgb4444_ma_bg_yuanjing03.png");
        yuanjingBgPaths.add("classes/math/imgs/rgb4444_ma_bg_yuanjing04.png");
        qianjingBgPaths = new Array<String>(4);
        qianjingBgPaths.add("classes/math/imgs/rgb4444_ma_bg_qianjing01.png");
        qianjingBgPaths.add("classes/math/imgs/rgb4444_ma_bg_qianjing02.png");
        qianjingBgPaths.add("classes/math/imgs/rgb4444_ma_bg_qianjing03.png");
        qianjingBgPaths.add("classes/math/imgs/rgb4444_ma_bg_qianjing04.png");
        fiveSlotPositions = new Array<Vector2>(5);
        fourSlotPositions = new Array<Vector2>(4);
        threeSlotPositions = new Array<Vector2>(3);
        fiveSlotPositions.add(new Vector2(193, 568));
        fiveSlotPositions.add(new Vector2(409, 482));
        fiveSlotPositions.add(new Vector2(625, 568));
        fiveSlotPositions.add(new Vector2(840, 482));
        fiveSlotPositions.add(new Vector2(1055, 568));
        fourSlotPositions.add(new Vector2(271, 568));
        fourSlotPositions.add(new Vector2(507, 482));
        fourSlotPositions.add(new Vector2(743, 568));
        fourSlotPositions.add(new Vector2(978, 482));
        threeSlotPositions.add(new Vector2(288, 568));
        threeSlotPositions.add(new Vector2(610, 568));
        threeSlotPositions.add(new Vector2(928, 568));
    }

    // Keyed by level number followed by chapter index
    static HashMap<String, ChapterInfo> chapterInfos = new HashMap<String, ChapterInfo>(116);

    static {
        //1
        chapterInfos.put("11", new ChapterInfo("classes/math/anims/L1L2L3L4L5L6ch1.json", "L1", ""));
        chapterInfos.put("12", new ChapterInfo("classes/math/anims/L1ch2ch5.json", "ch2", ""));
        chapterInfos.put("13", new ChapterInfo("classes/math/anims/L1L3ch3.json", "default", ""));
        chapterInfos.put("14", new ChapterInfo("classes/math/anims/L1ch4L5ch2.json", "L1ch4", ""));
        chapterInfos.put("15", new ChapterInfo("classes/math/anims/L1ch2ch5.json", "ch5", ""));
        //2
        chapterInfos.put("21", new ChapterInfo("classes/math/anims/L1L2L3L4L5L6ch1.json", "L2", ""));
        chapterInfos.put("22", new ChapterInfo("classes/math/anims/L2ch2.json", "default", ""));
        chapterInfos.put("23", new ChapterInfo("classes/math/anims/L2L4ch3.json", "default", ""));
        chapterInfos.put("24", new ChapterInfo("classes/math/anims/L2L4ch4.json", "L2_ch4", ""));
        chapterInfos.put("25", new ChapterInfo("classes/math/anims/L2ch5L3ch5L5ch4.json", "L2ch5", ""));
        //3
        chapterInfos.put("31", new ChapterInfo("classes/math/anims/L1L2L3L4L5L6ch1.json", "L3", ""));
        chapterInfos.put("32", new ChapterInfo("classes/math/anims/L3ch2ch4.json", "ch2", ""));
        chapterInfos.put("33", new ChapterInfo("classes/math/anims/L1L3ch3.json", "default", ""));
        chapterInfos.put("34", new ChapterInfo("classes/math/anims/L3ch2ch4.json", "ch4", ""));
        chapterInfos.put("35", new ChapterInfo("classes/math/anims/L2ch5L3ch5L5ch4.json", "L3ch5L5ch4", ""));
        //4
        chapterInfos.put("41", new ChapterInfo("classes/math/anims/L1L2L3L4L5L6ch1.json", "L4", ""));
        chapterInfos.put("42", new ChapterInfo("classes/math/anims/L4ch2.json", "default", ""));
        chapterInfos.put("43", new ChapterInfo("classes/math/anims/L2L4ch3.json", "default", ""));
        // Levels 4 and 5 have four entries each, which matches the four-slot layout onBuild uses
        // for levels up to 5.
        chapterInfos.put("44", new ChapterInfo("classes/math/anims/L2L4ch4.json", "L4_ch4", ""));
        //5
        chapterInfos.put("51", new ChapterInfo("classes/math/anims/L1L2L3L4L5L6ch1.json", "L5", ""));
        chapterInfos.put("52", new ChapterInfo("classes/math/anims/L1ch4L5ch2.json", "L5ch2", ""));
        chapterInfos.put("53", new ChapterInfo("classes/math/anims/L5ch3.json", "default", ""));
        chapterInfos.put("54", new ChapterInfo("classes/math/anims/L2ch5L3ch5L5ch4.json", "L3ch5L5ch4", ""));
        //6
        chapterInfos.put("61", new ChapterInfo("classes/math/anims/L1L2L3L4L5L6ch1.json", "L6", ""));
        chapterInfos.put("62", new ChapterInfo("classes/math/anims/L6ch2ch3L26ch3.json", "L6ch2", ""));
        chapterInfos.put("63", new ChapterInfo("classes/math/anims/L6ch2ch3L26ch3.json", "L6ch3", ""));
        //7
        chapterInfos.put("71", new ChapterInfo("classes/math/anims/L7ch1L15L18L19ch3L11L13L22ch2.json", "L7ch1", ""));
        chapterInfos.put("72", new ChapterInfo("classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.json", "L7ch2", ""));
        chapterInfos.put("73", new ChapterInfo("classes/math/anims/L7L9L20L22ch3.json", "L7ch3", ""));
        //8
        chapterInfos.put("81", new ChapterInfo("classes/math/anims/L8ch1ch2.json", "ch1", ""));
        chapterInfos.put("82", new ChapterInfo("classes/math/anims/L8ch1ch2.json", "ch2", ""));
        chapterInfos.put("83", new ChapterInfo("classes/math/anims/L8ch3L32ch2.json", "L8ch3", ""));
        //9
        chapterInfos.put("91", new ChapterInfo("classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.json", "L9ch1", ""));
        chapterInfos.put("92", new ChapterInfo("classes/math/anims/L9ch2L13L14L17ch3.json", "L9ch2", ""));
        chapterInfos.put("93", new ChapterInfo("classes/math/anims/L7L9L20L22ch3.json", "L9ch3", ""));
        //10
        chapterInfos.put("101", new ChapterInfo("classes/math/anims/L10ch1ch3.json", "L10ch1", ""));
        chapterInfos.put("102", new ChapterInfo("classes/math/anims/L10ch2L12ch3.json", "L10ch2", ""));
        chapterInfos.put("103", new ChapterInfo("classes/math/anims/L10ch1ch3.json", "L10ch3", ""));
        //11
        chapterInfos.put("111", new ChapterInfo("classes/math/anims/L11L30Lch1L19L26ch2.json", "L11ch1", ""));
        chapterInfos.put("112", new ChapterInfo("classes/math/anims/L7ch1L15L18L19ch3L11L13L22ch2.json", "L11ch2", ""));
        chapterInfos.put("113", new ChapterInfo("classes/math/anims/L11ch3L33ch1.json", "L11ch3", ""));
        //12
        chapterInfos.put("121", new ChapterInfo("classes/math/anims/L12ch1ch2.json", "ch1", ""));
        chapterInfos.put("122", new ChapterInfo("classes/math/anims/L12ch1ch2.json", "ch2", ""));
        chapterInfos.put("123", new ChapterInfo("classes/math/anims/L10ch2L12ch3.json", "L12ch3", ""));
        //13
        chapterInfos.put("131", new ChapterInfo("classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.json", "L13ch1", ""));
        chapterInfos.put("132", new ChapterInfo("classes/math/anims/L7ch1L15L18L19ch3L11L13L22ch2.json", "L13ch2", ""));
        chapterInfos.put("133", new ChapterInfo("classes/math/anims/L9ch2L13L14L17ch3.json", "L13ch3", ""));
        //14
        chapterInfos.put("141", new ChapterInfo("classes/math/anims/L14ch1ch2.json", "ch1", ""));
        chapterInfos.put("142", new ChapterInfo("classes/math/anims/L14ch1ch2.json", "ch2", ""));
        chapterInfos.put("143", new ChapterInfo("classes/math/anims/L9ch2L13L14L17ch3.json", "L14ch3", ""));
        //15
        chapterInfos.put("151", new ChapterInfo("classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.json", "L15ch1", ""));
        chapterInfos.put("152", new ChapterInfo("classes/math/anims/L15ch2.json", "default", ""));
        chapterInfos.put("153", new ChapterInfo("classes/math/anims/L7ch1L15L18L19ch3L11L13L22ch2.json", "L15ch3", ""));
        //16
        chapterInfos.put("161", new ChapterInfo("classes/math/anims/L16L26ch1.json", "L16ch1", ""));
        chapterInfos.put("162", new ChapterInfo("classes/math/anims/L16ch2ch3.json", "L16ch2", ""));
        chapterInfos.put("163", new ChapterInfo("classes/math/anims/L16ch2ch3.json", "L16ch3", ""));
        //17
        chapterInfos.put("171", new ChapterInfo("classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.json", "L17ch1", ""));
        chapterInfos.put("172", new ChapterInfo("classes/math/anims/L17ch2.json", "default", ""));
        chapterInfos.put("173", new ChapterInfo("classes/math/anims/L9ch2L13L14L17ch3.json", "L17ch3", ""));
        //18
        chapterInfos.put("181", new ChapterInfo("classes/math/anims/L18ch1.json", "default", ""));
        chapterInfos.put("182", new ChapterInfo("classes/math/anims/L18ch2.json", "default", ""));
        chapterInfos.put("183", new ChapterInfo("classes/math/anims/L7ch1L15L18L19ch3L11L13L22ch2.json", "L18ch3", ""));
        //19
        chapterInfos.put("191", new ChapterInfo("classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.json", "L19ch1", ""));
        chapterInfos.put("192", new ChapterInfo("classes/math/anims/L11L30Lch1L19L26ch2.json", "L19ch2", ""));
        chapterInfos.put("193", new ChapterInfo("classes/math/anims/L7ch1L15L18L19ch3L11L13L22ch2.json", "L19ch3", ""));
        //20
        chapterInfos.put("201", new ChapterInfo("classes/math/anims/L20ch1L27ch1L28ch1L34ch2L35ch3.json", "20ch1", ""));
        chapterInfos.put("202", new ChapterInfo("classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.json", "L20ch2", ""));
        chapterInfos.put("203", new ChapterInfo("classes/math/anims/L7L9L20L22ch3.json", "L20ch3", ""));
        //21
        chapterInfos.put("211", new ChapterInfo("classes/math/anims/L21ch1L27ch2L28ch2L34ch3.json", "L21ch1", ""));
        chapterInfos.put("212", new ChapterInfo("classes/math/anims/L21ch2L23ch2L27ch3L34ch1L36ch2.json", "21ch2", ""));
        chapterInfos.put("213", new ChapterInfo("classes/math/anims/L21ch3.json", "default", ""));
        //22
        chapterInfos.put("221", new ChapterInfo("classes/math/anims/22ch124ch125ch123ch3.json", "22ch1", ""));
        chapterInfos.put("222", new ChapterInfo("classes/math/anims/L7ch1L15L18L19ch3L11L13L22ch2.json", "L22ch2", ""));
        chapterInfos.put("223", new ChapterInfo("classes/math/anims/L7L9L20L22ch3.json", "L22ch3", ""));
        //23
        chapterInfos.put("231", new ChapterInfo("classes/math/anims/L23ch1.json", "default", ""));
        chapterInfos.put("232", new ChapterInfo("classes/math/anims/L21ch2L23ch2L27ch3L34ch1L36ch2.json", "23ch2", ""));
        chapterInfos.put("233", new ChapterInfo("classes/math/anims/22ch124ch125ch123ch3.json", "23ch3", ""));
        //24
        chapterInfos.put("241", new ChapterInfo("classes/math/anims/22ch124ch125ch123ch3.json", "24ch1", ""));
        chapterInfos.put("242", new ChapterInfo("classes/math/anims/L24ch2.json", "default", ""));
        chapterInfos.put("243", new ChapterInfo("classes/math/anims/L25L29L31L35ch2L24ch3.json", "L24ch3b", ""));
        //25
        chapterInfos.put("251", new ChapterInfo("classes/math/anims/22ch124ch125ch123ch3.json", "25ch1", ""));
        chapterInfos.put("252", new ChapterInfo("classes/math/anims/L25L29L31L35ch2L24ch3.json", "L25ch2", ""));
        chapterInfos.put("253", new ChapterInfo("classes/math/anims/L25ch3L35ch1.json", "L25ch3", ""));
        //26
        chapterInfos.put("261", new ChapterInfo("classes/math/anims/L16L26ch1.json", "L26ch1", ""));
        chapterInfos.put("262", new ChapterInfo("classes/math/anims/L11L30Lch1L19L26ch2.json", "L26ch2", ""));
        chapterInfos.put("263", new ChapterInfo("classes/math/anims/L6ch2ch3L26ch3.json", "L26ch3", ""));
        //27
        chapterInfos.put("271", new ChapterInfo("classes/math/anims/L20ch1L27ch1L28ch1L34ch2L35ch3.json", "27ch1", ""));
        chapterInfos.put("272", new ChapterInfo("classes/math/anims/L21ch1L27ch2L28ch2L34ch3.json", "L27ch2", ""));
        chapterInfos.put("273", new ChapterInfo("classes/math/anims/L21ch2L23ch2L27ch3L34ch1L36ch2.json", "27ch3", ""));
        //28
        chapterInfos.put("281", new ChapterInfo("classes/math/anims/L20ch1L27ch1L28ch1L34ch2L35ch3.json", "28ch1", ""));
        chapterInfos.put("282", new ChapterInfo("classes/math/anims/L21ch1L27ch2L28ch2L34ch3.json", "L28ch2", ""));
        chapterInfos.put("283", new ChapterInfo("classes/math/anims/L28L33ch3.json", "L28ch3", ""));
        //29
        chapterInfos.put("291", new ChapterInfo("classes/math/anims/L29ch1.json", "default", ""));
        // Chapter 2 of level 29 and chapter 2 of level 35 (key "352") use the same file and the
        // same animName, so both cards play one animation.
        chapterInfos.put("292", new ChapterInfo("classes/math/anims/L25L29L31L35ch2L24ch3.json", "L29L35ch2", ""));
        chapterInfos.put("293", new ChapterInfo("classes/math/anims/L29ch3.json", "default", ""));
        //30
        chapterInfos.put("301", new ChapterInfo("classes/math/anims/L11L30Lch1L19L26ch2.json", "L30ch1", ""));
        chapterInfos.put("302", new ChapterInfo("classes/math/anims/L30ch2.json", "default", ""));
        chapterInfos.put("303", new ChapterInfo("classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.json", "L30ch3", ""));
        //31
        chapterInfos.put("311", new ChapterInfo("classes/math/anims/L31ch1.json", "default", ""));
        chapterInfos.put("312", new ChapterInfo("classes/math/anims/L25L29L31L35ch2L24ch3.json", "L31ch2", ""));
        chapterInfos.put("313", new ChapterInfo("classes/math/anims/L31ch3.json", "default", ""));
        //32
        chapterInfos.put("321", new ChapterInfo("classes/math/anims/32ch1ch3.json", "32ch1", ""));
        chapterInfos.put("322", new ChapterInfo("classes/math/anims/L8ch3L32ch2.json", "L32ch2", ""));
        chapterInfos.put("323", new ChapterInfo("classes/math/anims/32ch1ch3.json", "32ch3", ""));
        //33
        chapterInfos.put("331", new ChapterInfo("classes/math/anims/L11ch3L33ch1.json", "L33ch1", ""));
        chapterInfos.put("332", new ChapterInfo("classes/math/anims/L33ch2.json", "default", ""));
        chapterInfos.put("333", new ChapterInfo("classes/math/anims/L28L33ch3.json", "L33ch3", ""));
        //34
        chapterInfos.put("341", new ChapterInfo("classes/math/anims/L21ch2L23ch2L27ch3L34ch1L36ch2.json", "34ch1", ""));
        chapterInfos.put("342", new ChapterInfo("classes/math/anims/L20ch1L27ch1L28ch1L34ch2L35ch3.json", "34ch2", ""));
        chapterInfos.put("343", new ChapterInfo("classes/math/anims/L21ch1L27ch2L28ch2L34ch3.json", "L34ch3", ""));
        //35
        chapterInfos.put("351", new ChapterInfo("classes/math/anims/L25ch3L35ch1.json", "L35ch1", ""));
        chapterInfos.put("352", new ChapterInfo("classes/math/anims/L25L29L31L35ch2L24ch3.json", "L29L35ch2", ""));
        chapterInfos.put("353", new ChapterInfo("classes/math/anims/L20ch1L27ch1L28ch1L34ch2L35ch3.json", "35ch3", ""));
        //36
        chapterInfos.put("361", new ChapterInfo("classes/math/anims/L7L20ch2L9L13L15L17L19L36ch1L30ch3.json", "L36ch1", ""));
        chapterInfos.put("362", new ChapterInfo("classes/math/anims/L21ch2L23ch2L27ch3L34ch1L36ch2.json", "36ch2", ""));
        chapterInfos.put("363", new ChapterInfo("classes/math/anims/L36ch3.json", "default", ""));
    }

    public MathLevelGroup(BaseStage2 stage, String name, ClassManager.ClassType grade, NativeFont _font) {
        super(stage, name, grade, _font);
    }

    @Override
    protected void onInit() {
        // A name ending in "012" gives the string "012", and parseInt drops the leading zero to
        // give 12.
        String numStr = getName().substring(getName().length() - 3);
        int num = Integer.parseInt(numStr);
        // Level 6 gives 6 % 4 = 2, which selects the third yuanjing image.
        DisposableImage bg = new DisposableImage(yuanjingBgPaths.get(num % yuanjingBgPaths.size));
        addActor(bg);
        // Levels 1 to 3 use a different ground strip from levels 4 to 36; the strip is added after
        // the background, so it draws over it, and the background is raised by the strip's height
        // so it sits on top of the strip instead of behind it.
        if (num <= 3) {
            DisposableImage ludi = new DisposableImage("classes/math/imgs/rgb888_ma_ludi_1_3.png");
            addActor(ludi);
            bg.setPosition(0, ludi.getHeight());
        } else {
            DisposableImage ludi = new DisposableImage("classes/math/imgs/rgb888_ma_ludi_4_36.png");
            addActor(ludi);
            bg.setPosition(0, ludi.getHeight());
        }
    }

    @Override
    protected void onBuild() {
        super.onBuild();
        String numStr = getName().substring(getName().length() - 3);
        int num = Integer.parseInt(numStr);
        // Levels 1 to 3 use five slots, 4 and 5 use four, and all others use three; a chapter with
        // no map entry is skipped and leaves its slot empty.
        if (num <= 3) {
            for (int i = 1; i <= 5; ++i) {
                // The key is the decimal level followed by the single-digit chapter, for example
                // level 12 chapter 3 gives "123"; since the chapter is always one digit here, a
                // key such as "111" can only mean level 11 chapter 1.
                if (chapterInfos.containsKey("" + num + i)) {
                    ChapterInfo info = chapterInfos.get("" + num + i);
                    StoryCard button = new StoryCard(info.animPath, getName());
                    button.setUserObject(info);
                    // The card's name holds only the chapter index ("ch1", "ch2", and so on); the
                    // level is passed to StoryCard separately through getName().
                    button.setName("ch" + i);
                    // Slot 2 of the five-slot row has y 482, so the card sits at getHeight() -
                    // 482, which places it 482 units below the top edge.
                    button.setPosition(fiveSlotPositions.get(i - 1).x, getHeight() - fiveSlotPositions.get(i - 1).y);
                    items.add(button);
                    addActor(button);
                }
            }
        } else if (num <= 5) {
            for (int i = 1; i <= 4; ++i) {
                if (chapterInfos.containsKey("" + num + i)) {
                    ChapterInfo info = chapterInfos.get("" + num + i);
                    StoryCard button = new StoryCard(info.animPath, getName());
                    button.setUserObject(info);
                    button.setName("ch" + i);
                    button.setPosition(fourSlotPositions.get(i - 1).x, getHeight() - fourSlotPositions.get(i - 1).y);
                    items.add(button);
                    addActor(button);
                }
            }
        } else {
            for (int i = 1; i <= 3; ++i) {
                if (chapterInfos.containsKey("" + num + i)) {
                    ChapterInfo info = chapterInfos.get("" + num + i);
                    StoryCard button = new StoryCard(info.animPath, getName());
                    button.setUserObject(info);
                    button.setName("ch" + i);
                    button.setPosition(threeSlotPositions.get(i - 1).x, getHeight() - threeSlotPositions.get(i - 1).y);
                    // Level 6 chapter 1 alone is enlarged to 1.2 and lifted by multiplying its y
                    // by 1.1, so the lift grows with the group's height rather than being a fixed
                    // offset.
                    if (6 == num && 1 == i) {
                        button.setScale(1.2f);
                        button.setPosition(button.getX(), button.getY()*1.1f);
                    }
                    items.add(button);
                    addActor(button);
                }
            }
        }
        // The gesture listener has to be initialised before this loop, because the loop attaches
        // gestureListener to every card and would otherwise attach whatever value the field held
        // before.
        initGestureListener();
        for (StoryCard item : items) {
            // Each card takes the group's inherited state, including cards just created in this
            // build.
            item.applyState(state);
            item.addListener(gestureListener);
        }
        // Added after the cards so this image is drawn in front of both the cards and the
        // background.
        addActor(new DisposableImage(qianjingBgPaths.get(num % qianjingBgPaths.size)));
    }

    @Override
    protected void onEnter() {
        // The title banner is created once per group and reused on later entries; its atlas region
        // is picked by index, so level 12 uses region "ma_title" with index 12.
        if (topBanner == null) {
            String numStr = getName().substring(getName().length() - 3);
            int num = Integer.parseInt(numStr);
            TextureAtlas atlas = (TextureAtlas) Assets.getInstance().get("classes/math/imgs/title.atlas");
            topBanner = new DisposableImage(atlas.findRegion("ma_title", num));
            addActor(topBanner);
        }
        // Visibility, alpha, pending actions and position are all reset on every entry, so
        // re-entering replays the drop from a clean start even if a previous animation was cut
        // off.
        topBanner.setVisible(true);
        topBanner.getColor().a = 1;
        topBanner.clearActions();
        // Placing y at the group height plus the banner height puts the banner fully above the top
        // edge before it slides down.
        topBanner.setPosition(266, getHeight() + topBanner.getHeight());
        // After a 0.7 s delay the drop sound plays, then the banner moves in 0.4 s to the top edge
        // with its x kept at 266, read when the action is built, and then the level's title voice
        // plays.
        topBanner.addAction(sequence(delay(0.7f, run(new Runnable() {
            @Override
            public void run() {
                Sound sound = (Sound) Assets.getInstance().get("classes/common/sound/sfx_paizidiaoxialai.mp3");
                if (sound != null) {
                    sound.play();
                }
            }
        })), moveTo(topBanner.getX(), getHeight() - topBanner.getHeight(), 0.4f), run(new Runnable() {
            @Override
            public void run() {
                // The clip is kept in the inherited playingSound field and is keyed by the name's
                // last two characters; a name ending "012" gives svo_title_12.mp3, the same path
                // show loads and hide unloads.
                playingSound = (Sound) Assets.getInstance().get("music/ma/svo_title_" + getName().substring(getName().length() - 2) + ".mp3");
                if (playingSound != null) {
                    playingSound.play();
                }
            }
        })));
    }

    @Override
    protected void onReady() {
        // The side banner is built hidden and brought in front of the other actors, then shown only
        // once its slide begins.
        if (sideBanner == null) {
            String numStr = getName().substring(getName().length() - 3);
            int num = Integer.parseInt(numStr);
            TextureAtlas atlas = (TextureAtlas) Assets.getInstance().get("classes/math/imgs/content.atlas");
            // The content atlas region is selected by the level number as an index, the same way
            // onEnter picks the title region.
            sideBanner = new DisposableImage(atlas.findRegion("ma_content", num));
            sideBanner.setVisible(false);
            addActor(sideBanner);
            sideBanner.toFront();
        }
        sideBanner.getColor().a = 1;
        sideBanner.clearActions();
        // The banner starts beyond the right edge at y 430; after a 1 s delay it is made visible,
        // and it then slides in 0.4 s to x 754, keeping y 430 because getY() is read when the
        // action is built.
        sideBanner.setPosition(getWidth() + sideBanner.getWidth(), 430);
        sideBanner.addAction(sequence(delay(1, run(new Runnable() {
            @Override
            public void run() {
                sideBanner.setVisible(true);
            }
        })), moveTo(754, sideBanner.getY(), 0.4f)));
    }

    @Override
    public void show() {
        // Every clip this level can play is queued for loading before super.show() runs; the title
        // clip is keyed by the name's last two characters, while the chapter clips are keyed by
        // the parsed level number.
        Assets.getInstance().load("music/ma/svo_title_" + getName().substring(getName().length() - 2) + ".mp3");
        String numStr = getName().substring(getName().length() - 3);
        int num = Integer.parseInt(numStr);
        if (num <= 3) {
            for (int i = 1; i <= 5; ++i) {
                // The number of chapter clips matches the slot count onBuild uses: level 2 with i
                // = 4 gives svo_ch_0204.mp3.
                Assets.getInstance().load("music/ma/svo_ch_0" + num + "0" + i + ".mp3");
            }
        } else if (num <= 5) {
            for (int i = 1; i <= 4; ++i) {
                Assets.getInstance().load("music/ma/svo_ch_0" + num + "0" + i + ".mp3");
            }
        } else {
            for (int i = 1; i <= 3; ++i) {
                // Level numbers under 10 get a leading zero so every chapter clip name has four
                // digits: level 7 chapter 2 gives svo_ch_0702.mp3, and level 12 chapter 3 gives
                // svo_ch_1203.mp3.
                if (num < 10) {
                    Assets.getInstance().load("music/ma/svo_ch_0" + num + "0" + i + ".mp3");
                } else {
                    Assets.getInstance().load("music/ma/svo_ch_" + num + "0" + i + ".mp3");
                }
            }
        }
        super.show();
    }

    @Override
    public void hide() {
        super.hide();
        // After 0.2 s, every card's alpha is set back to 1, so cards that were faded will show
        // fully the next time the level is shown.
        addAction(delay(0.2f, run(new Runnable() {
            @Override
            public void run() {
                for (StoryCard info : items) {
                    info.getColor().a = 1;
                }
            }
        })));
        // This block unloads exactly the paths that show loads, using the same counts and zero
        // padding; if either method's path format changes, the other must change with it, or a
        // clip stays loaded or an unload misses its asset.
        Assets.getInstance().unload("music/ma/svo_title_" + getName().substring(getName().length() - 2) + ".mp3");
        String numStr = getName().substring(getName().length() - 3);
        int num = Integer.parseInt(numStr);
        if (num <= 3) {
            for (int i = 1; i <= 5; ++i) {
                Assets.getInstance().unload("music/ma/svo_ch_0" + num + "0" + i + ".mp3");
            }
        } else if (num <= 5) {
            for (int i = 1; i <= 4; ++i) {
                Assets.getInstance().unload("music/ma/svo_ch_0" + num + "0" + i + ".mp3");
            }
        } else {
            for (int i = 1; i <= 3; ++i) {
                if (num < 10) {
                    Assets.getInstance().unload("music/ma/svo_ch_0" + num + "0" + i + ".mp3");
                } else {
                    Assets.getInstance().unload("music/ma/svo_ch_" + num + "0" + i + ".mp3");
                }
            }
        }
    }
}
