package com.elrotro.mgarden.scene.course.math;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.download.CourseDownloadGroup;
import com.elrotro.mgarden.scene.download.StoryCard;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import java.lang.reflect.Field;

import net.mwplay.nativefont.NativeFont;

/**
 * 数理逻辑课程页：每课三章，每章一个盒子卡片（盒子、章节动画、特效三层）。
 */
public class StagePage extends CourseDownloadGroup {
    /**
     * Chapter card data: the chapter animation and the skin shown on it.
     */
    public static class StageItem {
        public String animPath;
        public String skinName;

        public StageItem(String animPath, String skinName) {
            this.animPath = animPath;
            this.skinName = skinName;
        }
    }

    /** Three cards in a row, y measured from the top. */
    static final Array<Vector2> threeSlotPositions = new Array<>(3);
    /** Chapter animations of the logic course, from the asset list. */
    static final Array<String> chapterAnims = new Array<>();
    /** Game animations used by chapters that have no animation of their own. */
    static final Array<String> gameAnims = new Array<>();

    static {
        threeSlotPositions.add(new Vector2(300, 560));
        threeSlotPositions.add(new Vector2(545, 520));
        threeSlotPositions.add(new Vector2(790, 560));
        for (Field field : R.classes.logic.anims.class.getFields()) {
            try {
                String path = (String) field.get(null);
                if (!path.endsWith(".json") || path.contains("/lj_") || path.endsWith("/mao.json")) {
                    continue;
                }
                if (path.contains("/ic")) {
                    chapterAnims.add(path);
                } else {
                    gameAnims.add(path);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public StagePage(BaseStage2 stage, String name, ClassManager.ClassType type, NativeFont font) {
        super(stage, name, type, font);
    }

    /**
     * The chapter's own animation (ic_12_1.json or ic31_1jimu.json for class 12/31 chapter 1),
     * else one of the game animations picked by class and chapter.
     */
    static String chapterAnim(int classNumber, int chapter) {
        for (String path : chapterAnims) {
            String file = path.substring(path.lastIndexOf('/') + 1);
            if (file.startsWith("ic_" + classNumber + "_" + chapter + ".") || file.startsWith("ic" + classNumber + "_" + chapter)) {
                return path;
            }
        }
        return gameAnims.size == 0 ? null : gameAnims.get((classNumber * 3 + chapter) % gameAnims.size);
    }

    private int number() {
        return Integer.parseInt(getName().substring(getName().length() - 3));
    }

    @Override
    protected void onInit() {
        DisposableImage road = new DisposableImage("classes/logic/imgs/bg/bg_road.png");
        DisposableImage bg = new DisposableImage("classes/logic/imgs/bg/bg_0" + (number() % 4 + 1) + ".png");
        bg.setPosition(0, road.getHeight());
        addActor(bg);
        addActor(road);
    }

    @Override
    protected void onBuild() {
        int num = number();
        for (int i = 1; i <= 3; i++) {
            String anim = chapterAnim(num, i);
            if (anim == null) {
                continue;
            }
            StoryCard card = new StoryCard(anim, getName());
            // the skin is read from the user object when the name is set
            card.setUserObject(new StageItem(anim, "default"));
            card.setName("ch" + i);
            card.setPosition(threeSlotPositions.get(i - 1).x, getHeight() - threeSlotPositions.get(i - 1).y);
            items.add(card);
            addActor(card);
        }
        initGestureListener();
        for (StoryCard item : items) {
            item.applyState(state);
            item.addListener(gestureListener);
        }
    }

    @Override
    protected void onEnter() {
        if (topBanner == null) {
            TextureAtlas atlas = Assets.getInstance().get("classes/logic/imgs/lo_title.atlas");
            topBanner = new DisposableImage(atlas.findRegion("lo_title", number()));
            addActor(topBanner);
        }
        topBanner.setVisible(true);
        topBanner.getColor().a = 1;
        topBanner.clearActions();
        topBanner.setPosition(266, getHeight() + topBanner.getHeight());
        topBanner.addAction(Actions.sequence(Actions.delay(0.7f, Actions.run(new Runnable() {
            @Override
            public void run() {
                Sound s = Assets.getInstance().get("classes/common/sound/sfx_paizidiaoxialai.mp3");
                if (s != null) {
                    s.play();
                }
            }
        })), Actions.moveTo(topBanner.getX(), getHeight() - topBanner.getHeight(), 0.4f)));
    }

    @Override
    protected void onReady() {
        if (sideBanner == null) {
            TextureAtlas atlas = Assets.getInstance().get("classes/logic/imgs/lo_content.atlas");
            sideBanner = new DisposableImage(atlas.findRegion("lo_content", number()));
            sideBanner.setVisible(false);
            addActor(sideBanner);
            sideBanner.toBack();
        }
        sideBanner.getColor().a = 1;
        sideBanner.clearActions();
        sideBanner.setPosition(getWidth() + sideBanner.getWidth(), getHeight() - 4 - sideBanner.getHeight());
        sideBanner.addAction(Actions.sequence(Actions.delay(1, Actions.run(new Runnable() {
            @Override
            public void run() {
                sideBanner.setVisible(true);
            }
        })), Actions.moveTo(754, sideBanner.getY(), 0.4f)));
    }
}
