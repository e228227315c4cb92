/*
 * Builds the drawing-lesson page as a horizontally snapping scroll panel with 12 pages of five
 * lesson buttons each, numbered 1 to 60, plus a connect icon, a back button and entry buttons for
 * the gallery and for free painting. The constructor loads the page's asset group and the connect
 * icons, and dispose() unloads them. Every touch-down or drag spawns a pooled star particle at the
 * pointer before normal input handling continues.
 */
package com.elrotro.mgarden.screen.page;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.scene.download.LessonPage;
import com.elrotro.mgarden.gallery.GalleryScreen;
import com.elrotro.mgarden.paint.PaintPage;
import com.elrotro.mgarden.ui.ScrollPanel;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.particle.StarParticle;
import com.elrotro.mgarden.utils.particle.TexturePool;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.DrawingConnectButton;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.platform.Platform;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 绘画课程界面
 */

public class DrawingPage extends LessonPage {
    /**
     * Coordinates use a top-left origin and are flipped when placed. They form three sets of five:
     * pages 1 to 3 each use their own set, and pages 4 to 12 reuse the last set (entries 10 to
     * 14).
     */
    private static final Vector2[] buttonPositions = {
            new Vector2(163, 326),
            new Vector2(300, 465),
            new Vector2(561, 133),
            new Vector2(699, 423),
            new Vector2(1101, 262),

            new Vector2(73, 226),
            new Vector2(380, 525),
            new Vector2(561, 183),
            new Vector2(720, 463),
            new Vector2(1091, 252),

            new Vector2(48, 280),
            new Vector2(378, 550),
            new Vector2(483, 140),
            new Vector2(733, 423),
            new Vector2(1072, 200),
    };

    private TexturePool starPool;
    private DrawingConnectButton connectIcon;
    private Vector2 touchPoint = new Vector2();

    @Override
    public void onInit() {
        Table table = new Table();
        table.setSize(getWidth(), getHeight());
        // Running lesson number from 1 to 60 across all pages, used in asset names and unit names.
        int index = 0;

        //前三页各用自己的背景和按钮位置
        for (int i = 0; i < 3; ++i) {
            Group group = new Group();
            group.setSize(getWidth(), getHeight());
            group.addActor(new DisposableImage("classes/hh/imgs/bg_hh_0" + (i + 1) + ".png"));

            for (int j = 0; j < 5; ++j) {
                ++index;
                // Names are built as "0" + index, so index 7 gives btn_drawing_07.json and index
                // 12 gives btn_drawing_012.json.
                SkeletonGroup btnDrawing = new SkeletonGroup("classes/hh/anims/btn_drawing_0" + index + ".json");
                DisposableImage buttonImage = new DisposableImage("classes/hh/imgs/button_painting_0" + index + ".png");
                ClassButton classButton = new ClassButton(buttonImage,btnDrawing,index,buildUnitName(index));
                // Flips y to a bottom-left origin; index 1 gives x = 163 and y = height - 326 -
                // the button height.
                classButton.setPosition(buttonPositions[index - 1].x, getHeight() - buttonPositions[index - 1].y - btnDrawing.getHeight());
                classButton.setName(buildUnitName(index));
                group.addActor(classButton);
                // Collected in moduleItems, which this page fills for LessonPage to use.
                moduleItems.add(classButton);
            }

            table.add(group);
        }
        //其余页面沿用第三页的背景和按钮位置
        for (int i = 0; i < 9; ++i) {
            Group group = new Group();
            group.setSize(getWidth(), getHeight());
            // Every page after the third reuses the third background.
            group.addActor(new DisposableImage("classes/hh/imgs/bg_hh_03.png"));

            for (int j = 0; j < 5; ++j) {
                ++index;
                SkeletonGroup btnDrawing = new SkeletonGroup("classes/hh/anims/btn_drawing_0" + index + ".json");
                DisposableImage buttonImage = new DisposableImage("classes/hh/imgs/button_painting_0" + index + ".png");
                ClassButton classButton = new ClassButton(buttonImage,btnDrawing,index,buildUnitName(index));
                // length - 5 + j selects entries 10 to 14, so j = 0 is placed at (48, 280) on
                // every later page.
                classButton.setPosition(buttonPositions[buttonPositions.length - 5 + j].x, getHeight() - buttonPositions[buttonPositions.length - 5 + j].y - btnDrawing.getHeight());
                classButton.setName(buildUnitName(index));
                group.addActor(classButton);
                moduleItems.add(classButton);
            }

            table.add(group);
        }

        ScrollPanel scrollPanel = new ScrollPanel(table);
        scrollPanel.setSize(getWidth(), getHeight());
        // Scrolls horizontally only; snapping settles on whole pages.
        scrollPanel.setScrollingDisabled(false, true);
        scrollPanel.setOverscroll(false, false);
        addActor(scrollPanel);
        scrollPanel.setFlingEnabled(true);
        scrollPanel.setFlingTime(0.3f);
        scrollPanel.setSnapEnabled(true);

        //适配齐刘海一类的手机，处理主界面左右边距
        if(getLeftInset() > 0){
            // On screens with a notch the panel shrinks by the left inset on both sides and moves
            // right by one inset.
            scrollPanel.setSize(getWidth() - getLeftInset() * 2, getHeight());
            scrollPanel.setPosition(getLeftInset(), 0);
        }else{
            scrollPanel.setPosition(0, 0);
        }
        connectIcon = new DrawingConnectButton("classes/write/imgs/ic_connect_no.png");
        // Placed with its right edge 20 px left of getRightInset(), overhanging the top by 20 px.
        connectIcon.setPosition(getRightInset() - connectIcon.getWidth() - 20,
                getHeight() - connectIcon.getHeight() + 20);
        addActor(connectIcon);
        initAtlas();

        // Despite its name, this adds the gallery and free-draw entry buttons.
        pickLatestUnlock();
        initLayout();
    }

    @Override
    public void onLeave() {
        super.onLeave();
        // Refreshes the connect icon's state when the page is left and again when touch is
        // re-enabled.
        if (connectIcon != null) {
            connectIcon.refreshWhenManagerReady();
        }
    }

    @Override
    public void enableAllTouch() {
        super.enableAllTouch();
        if (connectIcon != null) {
            connectIcon.refreshWhenManagerReady();
        }
    }

    private void spawnStar(float x, float y) {
        try {
        // The pool is created at the first touch and needs main/imgs/star.png to be loaded in
        // Assets already.
        if (starPool == null) {
            starPool = new TexturePool(16, 40, "main/imgs/star.plist",
                    (Texture) Assets.getInstance().get("main/imgs/star.png"));
        }
        // Each star is pulled from the pool, placed at the touch point and added on top of all
        // other actors.
        StarParticle star = (StarParticle) starPool.obtain();
        star.setActive(true);
        star.setPosition(x,y);
        addActor(star);
        star.toFront();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        try {
            // Reads the current pointer from Gdx.input, not from the parameters. Errors are
            // swallowed so that the star effect never stops the super call.
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
            // screenToStageCoordinates converts the vector in place and returns it, so the field
            // keeps the same instance.
            touchPoint = screenToStageCoordinates(touchPoint);
            spawnStar(touchPoint.x, touchPoint.y);
        }catch(Exception e){
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        try {
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
            touchPoint = screenToStageCoordinates(touchPoint);
            spawnStar(touchPoint.x, touchPoint.y);
        }catch(Exception e){
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    protected void initAtlas() {
        // The back button's art comes from the writing module's math atlas; pressing it disposes
        // this page.
        TextureAtlas atlas = (TextureAtlas) Assets.getInstance().get("classes/write/imgs/math.atlas");
        initBackButton(atlas, new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });
    }

    @Override
    public void dispose() {
        // Unloads exactly what the constructor loaded.
        super.dispose();
        Assets.getInstance().unloadGroup(R.classes.hh.class);
        Assets.getInstance().unload("classes/write/imgs/ic_connect_no.png");
        Assets.getInstance().unload("classes/write/imgs/ic_connect_yes.png");
    }
    /**
     * 添加“我的作品”和“自由画”入口按钮
     */
    private void pickLatestUnlock() {
        DisposableImage wdzpBtn = new DisposableImage("classes/hh/imgs/wdzp.png");
        // Placed two of its own widths left of getRightInset(), 5 px above the bottom.
        wdzpBtn.setPosition(getRightInset() - wdzpBtn.getWidth() * 2 , 5);
        addActor(wdzpBtn);
        wdzpBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GalleryScreen galleryScreen = new GalleryScreen();
               // Sets the next screen before the transition; this page is disposed when the
               // transition's callback runs.
               GameLauncher.getInstance().dataStore.setNextScreen(galleryScreen);
                SceneTransition.transition(DrawingPage.this,
                        GameLauncher.getInstance().dataStore, new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                });
               //上报
                Map<String, Object> properties = new LinkedHashMap<String, Object>();
                // Analytics event reporting this entry as icon8.
                properties.put("page_name", "2级界面");
                properties.put("module_type", "icon导航");
                properties.put("module_index", "icon8");
                properties.put("module_name", "我的作品");
                Platform.get().getAppManager().track("moduleClick", properties);
            }
        });

        DisposableImage freeDraw = new DisposableImage("classes/hh/imgs/fhh.png");
        // Placed 1.3 of its own widths left of the gallery button.
        freeDraw.setPosition(wdzpBtn.getX() - freeDraw.getWidth() * 1.3f, 5);
        addActor(freeDraw);
        freeDraw.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                PaintPage paintPage = new PaintPage();
                GameLauncher.getInstance().dataStore.setNextScreen(paintPage);
                SceneTransition.transition(DrawingPage.this,
                        GameLauncher.getInstance().dataStore, new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                });
                //上报
                Map<String, Object> properties = new LinkedHashMap<String, Object>();
                properties.put("page_name", "2级界面");
                properties.put("module_type", "icon导航");
                properties.put("module_index", "icon7");
                properties.put("module_name", "自由画");
                Platform.get().getAppManager().track("moduleClick", properties);
            }
        });
    }

    public DrawingPage() {
        // Loads the hh asset group up front so that onInit can build images from it.
        super(ClassManager.ClassType.HH);
        Assets.getInstance().loadGroup(R.classes.hh.class);
        Assets.getInstance().load("classes/write/imgs/ic_connect_no.png");
        Assets.getInstance().load("classes/write/imgs/ic_connect_yes.png");
    }
}
