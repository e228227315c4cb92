/*
 * Builds the English course stage: a sky band, scrolling clouds, the mascot, a back button, a menu
 * bar, a horizontally scrolling strip of background images, the lesson pages, and a row of 36 page
 * indicator dots with a highlight. Each page is an EnglishLevelPage whose name ends in a
 * three-digit lesson number. The static disposeFont loads the English class assets and, for every
 * channel but one, also preloads a set of voice clips. dispose unloads the English class and music
 * assets and then releases stale textures.
 */
package com.elrotro.mgarden.scene.english;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.popup.ScrollingBackground;
import com.elrotro.mgarden.scene.download.BasePageStage;
import com.elrotro.mgarden.scene.download.CourseDownloadGroup;
import com.elrotro.mgarden.scene.download.MenuBar;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;

public class EnglishScene extends BasePageStage {
    public EnglishScene() {
        super(ClassManager.ClassType.EN);
    }

    public static void disposeFont() {
        Assets.getInstance().load(R.classes.enlish.class);
        // The clips below are preloaded only when the app's channel differs from this one value.
        if (!"szyhk-fwh".equals(Platform.get().getAppManager().getChannel())) {
            //1-12
            Assets.getInstance().preloadMusic("music/en/info/svo_1_12_01.mp3");
            Assets.getInstance().preloadMusic("music/en/info/svo_1_12_02.mp3");
            Assets.getInstance().preloadMusic("music/en/info/svo_1_12_05.mp3");
            Assets.getInstance().preloadMusic("music/en/info/svo_1_12_06.mp3");
            //13-36
            Assets.getInstance().preloadMusic("music/en/info/svo_13_36_01.mp3");
            //i am 系列
            Assets.getInstance().load(R.music.en.iam.class);
            //hi hello 系列
            Assets.getInstance().preloadMusic("music/en/hihello/svo_hihello01.mp3");
            Assets.getInstance().preloadMusic("music/en/hihello/svo_hihello02.mp3");
            Assets.getInstance().preloadMusic("music/en/hihello/svo_hihello03.mp3");
        }
    }

    @Override
    protected void layoutPages() {
        // A 3x3 single-color pixmap is wrapped in a nine-patch with 1-pixel borders, so it can
        // stretch to the 1423x400 band without blurring at the edges.
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGB888);
        pixmap.setColor(0.63529414f, 0.8901961f, 0.95686275f, 1);
        pixmap.fill();
        DisposableImage bg = new DisposableImage(new NinePatchDrawable(new NinePatch(new Texture(pixmap), 1, 1, 1, 1)));
        // The pixmap can be disposed here because the Texture constructor has already uploaded its
        // pixels.
        pixmap.dispose();
        bg.setPosition(0, 400);
        bg.setSize(1423, 400);
        addActor(bg);

        Actor cloud = new ScrollingBackground(new Texture("classes/enlish/imgs/rgb4444_bg_cloud.png"));
        addActor(cloud);
        // Moves the clouds 40 pixels up from where ScrollingBackground placed them.
        cloud.setPosition(cloud.getX(), cloud.getY() + 40);

        initMascot();
    }

    @Override
    public void onInit() {
        super.onInit();

        textureAtlas = (TextureAtlas) Assets.getInstance().get("classes/enlish/imgs/english.atlas");
        initBackButton(textureAtlas, new Runnable() {
            @Override
            public void run() {
                // The back action unloads the English class assets and then disposes this stage.
                assets.unload(R.classes.enlish.class);
                dispose();
            }
        });

        initLayout();

        pageController = new MenuBar((TextureAtlas) Assets.getInstance().get("classes/enlish/imgs/option.atlas"), "ic_option", "ic_option_selected_effect");
        pageController.setName("l00en");
        pageController.setPosition(188, 0);
        addActor(pageController);
        pageController.setListener(this);
        // The listener is set before the first item is selected, so the stage receives that first
        // selection.
        pageController.selectItem(0);
    }

    @Override
    protected void pickLatestUnlock() {
        Table bgImagePanel = new Table();
        scrollPane = new ScrollPane(bgImagePanel);
        scrollPane.setSize(getWidth(), 301);
        scrollPane.setPosition(0, 443);
        scrollPane.setSmoothScrolling(true);
        // A fling time of zero turns off fling momentum, and clamp keeps scrolling inside the
        // content bounds.
        scrollPane.setFlingTime(0);
        scrollPane.setClamp(true);
        bgImagePanel.defaults().expandX();
        for (int i = 0; i < 23; i++) {
            // 23 images cycle through bgImagePaths by modulo; with 5 paths, image 7 would use path
            // index 2.
            DisposableImage bg = new DisposableImage(EnglishLevelPage.bgImagePaths.get(i % EnglishLevelPage.bgImagePaths
                    .size));
            bg.getColor().a = 0.9f;
            bgImagePanel.add(bg);
        }
        addActor(scrollPane);
    }

    @Override
    protected CourseDownloadGroup createPage(int i) {
        // page names end in the lesson number padded to three digits
        return new EnglishLevelPage(this, "l00en" + (i + 1 < 10 ? "00" + (i + 1) : (i + 1 < 100 ? "0" + (i + 1) : (i + 1))), pageType, font);
    }

    @Override
    protected void onPagesReady() {
        for (int i = 0; i < 36; i++) {
            DisposableImage image = new DisposableImage("classes/enlish/imgs/ic_page_break_unselected.png");
            // The first dot is centered on x 226, and each later one sits one dot width plus 20
            // pixels further right, all centered on y 190.
            image.setPosition(226 - image.getWidth() / 2 + (image.getWidth() + 20) * i, 190 - image.getHeight() / 2);
            addActor(image);
            pageActors.add(image);
        }
        highlight = new DisposableImage("classes/enlish/imgs/ic_page_break_selected.png");
        Actor actor1 = pageActors.get(0);
        // Centers the larger highlight over the first dot.
        highlight.setPosition(actor1.getX() - (highlight.getWidth() - actor1.getWidth()) / 2, actor1.getY() - (highlight.getHeight() - actor1.getHeight()) / 2);
        addActor(highlight);
    }

    @Override
    public void dispose() {
        super.dispose();
        Assets.getInstance().unload(R.classes.enlish.class);
        Assets.getInstance().unload(R.music.en.class);
        releaseStaleTextures();
    }
}
