package com.elrotro.mgarden.scene.course.math;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.download.BasePageStage;
import com.elrotro.mgarden.scene.download.CourseDownloadGroup;
import com.elrotro.mgarden.scene.download.MenuBar;
import com.elrotro.mgarden.popup.ScrollingBackground;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.LockManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.PagedScroll;

import java.lang.reflect.Field;

/**
 * 数理逻辑课程舞台
 */
public class MathStage extends BasePageStage {

    public MathStage() {
        super(ClassManager.ClassType.LO);
    }

    @Override
    public void onInit() {
        super.onInit();

        // 返回
        textureAtlas = (TextureAtlas) Assets.getInstance().get("classes/logic/imgs/logic.atlas");
        initBackButton(textureAtlas, new Runnable() {
            @Override
            public void run() {
                // The back button releases this stage's assets through dispose.
                dispose();
            }
        });

        // 存放主要布局
        initLayout();

        // 目录选项
        pageController = new MenuBar((TextureAtlas) Assets.getInstance().get("classes/logic/imgs/ic_option_lo.atlas"), "ic_option_lo", "ic_option_selected_effect");
        // This name matches the "l00lo" prefix used for page ids in createPage.
        pageController.setName("l00lo");
        pageController.setPosition(188, 0);
        addActor(pageController);
        pageController.setListener(this);
        // Selecting index 0 here depends on the listener set on the line above.
        pageController.selectItem(0);
    }

    @Override
    protected CourseDownloadGroup createPage(int page) {
        // Page ids are zero-padded to three digits from page + 1. For example, page 0 gives
        // "l00lo001", page 9 gives "l00lo010" and page 99 gives "l00lo100".
        return new StagePage(this,
                "l00lo" + (page + 1 < 10 ?  "00" + (page + 1) : page + 1 < 100 ? "0" + (page + 1) : (page + 1)),
                pageType,
                font);
    }

    @Override
    protected void onPagesReady() {
        // 每次重新布置页码时，注意要清理已有的页码栏，避免重复添加
        if (pageActors.size > 0) {
            for (Actor wrapper : pageActors) {
                wrapper.remove();
            }
            pageActors.clear();
        }
        // The highlight is created and added only once and reused on every relayout.
        if (highlight == null) {
            highlight = new DisposableImage("classes/math/imgs/ic_page_break_selected.png");
            addActor(highlight);
        }
        if (pageMode == PreferenceStore.bitOne) {
            // The three modes show 36, 24 or 12 markers, one per reachable page out of 36. Each
            // marker is one marker width plus 20 further right. The start x (226, 360, 536)
            // differs by mode.
            for (int i = 0; i < 36; i++) {
                DisposableImage break_ = new DisposableImage("classes/math/imgs/ic_page_break_unselected.png");
                break_.setPosition(226 - break_.getWidth() / 2 + ((break_.getWidth() + 20) * i),
                        180 - break_.getHeight() / 2);

                addActor(break_);
                pageActors.add(break_);
                break_.toFront();
            }

        } else if (pageMode == PreferenceStore.bitTwo) {
            for (int i = 0; i < 24; i++) {
                DisposableImage break_ = new DisposableImage("classes/math/imgs/ic_page_break_unselected.png");
                break_.setPosition(360 - break_.getWidth() / 2 + ((break_.getWidth() + 20) * i),
                        180 - break_.getHeight() / 2);

                addActor(break_);
                pageActors.add(break_);
                break_.toFront();
            }

        } else if (pageMode == PreferenceStore.bitFour) {
            for (int i = 0; i < 12; i++) {
                DisposableImage break_ = new DisposableImage("classes/math/imgs/ic_page_break_unselected.png");
                break_.setPosition(536 - break_.getWidth() / 2 + ((break_.getWidth() + 20) * i),
                        180 - break_.getHeight() / 2);

                addActor(break_);
                pageActors.add(break_);
                break_.toFront();
            }
        }

        // 高亮标记移到第一个页码上
        highlight.toFront();
        // This needs at least one marker, so pageMode must be one of the three handled modes.
        Actor actor = pageActors.get(0);
        highlight.setPosition(actor.getX() - (highlight.getWidth() - actor.getWidth()) / 2,
                actor.getY() - (highlight.getHeight() - actor.getHeight()) / 2);
    }

    /**
     * 页码更改
     */
    @Override
    public void onPageChanged(int page) {
        // 页码低于起始页时，通过反射把滚动视图的私有页码设为起始页
        if (PreferenceStore.bitTwo == pageMode) {
            if (page < 12) {
                try {
                    // In this mode pages below 12 are skipped: the private PagedScroll field "do"
                    // is forced to 12 and the method returns before super runs, so neither the
                    // page nor the highlight changes.
                    Field field = PagedScroll.class.getDeclaredField("currentPage");
                    field.setAccessible(true);
                    field.set(scrollView, 12);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        else if (PreferenceStore.bitFour == pageMode) {
            if (page < 24) {
                try {
                    // Same as above for this mode, where the first reachable page is 24.
                    Field field = PagedScroll.class.getDeclaredField("currentPage");
                    field.setAccessible(true);
                    field.set(scrollView, 24);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        super.onPageChanged(page);
        if (highlight != null && scrollView != null) {
            if (PreferenceStore.bitTwo == pageMode) {
                // Turn the scroll page into an index into pageActors. This mode has 24 markers for
                // pages 12..35, so page 12 maps to marker 0.
                page -= 12;
            } else if (PreferenceStore.bitFour == pageMode) {
                // This mode has 12 markers for pages 24..35, so page 30 maps to marker 6.
                page -= 24;
            }
            Actor actor = pageActors.get(page);
            if (actor != null) {
                highlight.setPosition(actor.getX() - (highlight.getWidth() - actor.getWidth()) / 2,
                        actor.getY() - (highlight.getHeight() - actor.getHeight()) / 2);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Course, music and shared assets are unloaded after super.dispose, and then stale
        // textures are released.
        Assets.getInstance().unload(R.classes.logic.class);
        Assets.getInstance().unload(R.music.lo.class);
        Assets.getInstance().unload(R.classes.common.class);
        releaseStaleTextures();
    }

    @Override
    protected void layoutPages() {
        DisposableImage sky = new DisposableImage("classes/logic/imgs/bg/bg_sky.png");
        sky.setPosition(0, 488);
        addActor(sky);

        // 云
        ScrollingBackground cloud = new ScrollingBackground(new Texture("classes/logic/imgs/bg/bg_cloud.png"));
        addActor(cloud);
        // The cloud strip is raised 40 above its default position.
        cloud.setPosition(cloud.getX(), cloud.getY() + 40);
    }

    private int pageMode = PreferenceStore.bitOne;

    @Override
    protected void refreshUnitStates() {
        // The mode is stored per course type and per user id, and defaults to bitOne. It must be
        // read before onPagesReady, because the marker count depends on it.
        pageMode = PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + pageType.name() + UserInfo.get().getUid(), PreferenceStore.bitOne);
        this.onPagesReady();

        int maxProgress = calcProgressLevel(classProgress, pageType);
        unitList = LockManager.computeLockStates(Gdx.app, classProgress, pageType);

        // 滚动地图
        if (PreferenceStore.bitTwo == pageMode) {
            // The content width and scroll bar value grow with the first reachable page. Page 24
            // uses twice the width and twice the bar value (3288 = 2 × 1644) of page 12.
            scrollView.setHighlightX(12 * getWidth());
            pageController.getScrollPanel().setScrollX(1644);
            ((PagedScroll) scrollView).scrollToPage(12);
        }
        else if (PreferenceStore.bitFour == pageMode) {
            scrollView.setHighlightX(24 * getWidth());
            pageController.getScrollPanel().setScrollX(3288);
            ((PagedScroll) scrollView).scrollToPage(24);
        } else {
            // In bitOne mode scrolling starts at page 0.
            scrollView.setHighlightX(0);
            pageController.getScrollPanel().setScrollX(0);
            ((PagedScroll) scrollView).scrollToPage(0);
        }

        // 重新绑定数据
        for (int i = 0; i < pages.values().size(); i++) {
            // Each page key is parsed as an int and used as the index into unitList.
            int page = Integer.parseInt(pages.keySet().toArray()[i].toString());
            Gdx.app.debug("调试MathStage", "pageHashMap: " + pages.keySet().toArray()[i] + unitList);
            CourseDownloadGroup sPage = (CourseDownloadGroup) pages.values().toArray()[i];
            sPage.bindData(pageType, classProgress, unitList.get(page));
            Gdx.app.debug("调试MathStage", "refreshEnd: ");
        }

        // 移动提醒时临时清除父类的私有标志 hintShown，之后再恢复
        try {
            // The parent's private flag hintShown is read and cleared only for the moveRemindTo
            // call, then set back to its earlier value.
            Field hintShownField = BasePageStage.class.getDeclaredField("hintShown");
            hintShownField.setAccessible(true);
            boolean hintShown = (Boolean) hintShownField.get(this);
            if (hintShown) {
                hintShownField.set(this, false);
            }
            moveRemindTo(findUnlockedActor(maxProgress));
            hintShownField.set(this, hintShown);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void disposeFont() {
        Assets.getInstance().load(R.classes.logic.class);
    }
}
