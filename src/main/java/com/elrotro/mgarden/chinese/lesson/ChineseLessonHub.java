/*
 * Builds the page-scrolling stage for the lesson course. It shuffles the shared background lists,
 * lays out a sky band, scrolling clouds and the mascot, then adds a menu bar, a back button and a
 * row of page-break dots. Each page it creates is a ChineseLessonPage named "l00rz" plus a
 * three-digit lesson number, and the page parses that number back to choose its content.
 * loadAssets loads the course bundle and three music files, and dispose unloads the bundles when
 * the back button closes the stage.
 */
package com.elrotro.mgarden.chinese.lesson;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.popup.ScrollingBackground;
import com.elrotro.mgarden.scene.download.MenuBar;
import com.elrotro.mgarden.scene.download.BasePageStage;
import com.elrotro.mgarden.scene.download.CourseDownloadGroup;
import com.elrotro.mgarden.scene.download.LessonPage;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;

public class ChineseLessonHub extends BasePageStage {

    public ChineseLessonHub() {
        super(ClassManager.ClassType.RZ);

        // Pages pick these entries by lesson number modulo list size, so shuffling here gives each
        // new hub a fresh set of backgrounds.
        ChineseLessonPage.nearBackgrounds.shuffle();
        ChineseLessonPage.farBackgrounds.shuffle();
    }

    /**
     * Loads through the shared Assets singleton; dispose later unloads the bundles.
     */
    public static void loadAssets() {
        Assets.getInstance().loadBundle(R.classes.chinese.class);
        Assets.getInstance().loadMusic("music/chinese/svo_erge.mp3");
        Assets.getInstance().loadMusic("music/chinese/sfx_neirongx_chuxian2.mp3");
        Assets.getInstance().loadMusic("music/chinese/sfx_neirongx_chuxian.mp3");
    }

    @Override
    protected void layoutPages() {
        // In iOS purchase mode a stage-sized white backdrop goes in first, so everything added
        // after it draws on top.
        if (isIosPurchaseMode()) {
            // A 3x3 pixmap with 1-pixel nine-patch borders lets the centre pixel stretch to
            // whatever size the image is given.
            Pixmap pm = new Pixmap(3, 3, Pixmap.Format.RGB888);
            pm.setColor(new Color(1, 1, 1, 1));
            pm.fill();
            NinePatch np = new NinePatch(new Texture(pm), 1, 1, 1, 1);
            // The Texture keeps its own upload of the pixel data, so the pixmap can be freed right
            // after.
            pm.dispose();
            DisposableImage bgWhite = new DisposableImage(new NinePatchDrawable(np));
            bgWhite.setSize(getWidth(), getHeight());
            addActor(bgWhite);
        }
        Pixmap pm = new Pixmap(3, 3, Pixmap.Format.RGB888);
        // Same stretched-pixel technique for the sky band, which is filled with a fixed colour,
        // placed at y=400 and sized 1423x400.
        pm.setColor(0.63529414f, 0.8901961f, 0.95686275f, 1.f);
        pm.fill();
        NinePatch np = new NinePatch(new Texture(pm), 1, 1, 1, 1);
        pm.dispose();
        DisposableImage bgSky = new DisposableImage(new NinePatchDrawable(np));
        bgSky.setPosition(0, 400);
        bgSky.setSize(1423, 400);
        addActor(bgSky);
        // The clouds are added after the sky so they draw over it, then moved 20 units up from
        // where ScrollingBackground placed them.
        Actor clouds = new ScrollingBackground(new Texture("classes/chinese/imgs/rgb4444_bg_cloud.png"));
        addActor(clouds);
        clouds.setPosition(clouds.getX(), clouds.getY() + 20);

        // The mascot is set up last so it draws above the sky and clouds.
        initMascot();
    }

    @Override
    public void onInit() {
        super.onInit();

        // The menu bar draws its items from the "ic_option_rz" regions of the option atlas; this
        // stage listens to it and item 0 starts selected.
        pageController = new MenuBar((TextureAtlas) Assets.getInstance().get("classes/chinese/imgs/option.atlas"),
                "ic_option_rz", "ic_option_selected_effect");
        pageController.setName("l00rz");
        pageController.setPosition(188, 0);
        pageController.setListener(this);
        addActor(pageController);
        pageController.selectItem(0);

        // Pressing back disposes the whole hub, which also unloads its bundles.
        initBackButton((TextureAtlas) Assets.getInstance().get("classes/chinese/imgs/sinology.atlas"),
                new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });

        initLayout();
    }

    @Override
    protected void onPagesReady() {
        // There is one dot per page slot, 12 * 3 = 36 in all, each centred at x = 226 + (width +
        // 20) * i and y=210. For example, with 20-wide dots the second dot is centred at 266.
        for (int i = 0; i < 12 * 3; i++) {
            DisposableImage pageStoppoint = new DisposableImage("classes/chinese/imgs/ic_page_break_unselected.png");
            pageStoppoint.setPosition(226 - pageStoppoint.getWidth() / 2 + (pageStoppoint.getWidth() + 20) * i, 210 - pageStoppoint.getHeight() / 2);
            addActor(pageStoppoint);

            pageActors.add(pageStoppoint);
        }

        // The selected-dot image starts centred over the first dot, whatever the size difference
        // between the two images.
        highlight = new DisposableImage("classes/chinese/imgs/ic_page_break_selected.png");
        Actor pageActor = pageActors.get(0);
        highlight.setPosition(pageActor.getX() - (highlight.getWidth() - pageActor.getWidth()) / 2,
                pageActor.getY() - (highlight.getHeight() - pageActor.getHeight()) / 2);
        addActor(highlight);
    }

    /**
     * Pages are numbered from 1: i=0 gives "l00rz001", i=11 gives "l00rz012" and i=99 gives
     * "l00rz100".
     */
    @Override
    protected CourseDownloadGroup createPage(int i) {
        // Page names end in the zero-padded three-digit lesson number.
        return new ChineseLessonPage(this, "l00rz" + ((i + 1 < 10) ? ("00" + (i + 1)) : (i + 1 < 100) ? ("0" + (i + 1)) : (i+1)),
                 pageType, font);
    }

    @Override
    public void dispose() {
        // The bundles are unloaded only after the parent teardown, and releaseStaleTextures runs
        // after all three unloads.
        super.dispose();

        Assets.getInstance().unloadBundle(R.classes.chinese.class);
        Assets.getInstance().unloadBundle(R.classes.common.class);
        Assets.getInstance().unloadBundle(R.music.chinese.class);
        releaseStaleTextures();
    }
}
