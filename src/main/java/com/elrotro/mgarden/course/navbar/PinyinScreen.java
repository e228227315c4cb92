/*
 * Shows the pinyin lesson map as a horizontally paged scroll of 18 pages. Each page is a
 * PinyinLessonGroup built from one row of the static lessonRows table, drawn over a sky background
 * with a drifting mascot, a grass strip, page markers and a course menu. onInit builds these in
 * drawing order and then places the hint on the first card. refreshProgress, or update on a
 * database notice, loads progress on ClassManager.executor, applies it to every created page on
 * the UI thread, and then moves the hint to an unlocked exercise or card. Page changes move the
 * marker indicator, sync the menu and replay the hint, while menu selections and touches scroll
 * pages or spawn pooled star sparkles.
 */
package com.elrotro.mgarden.course.navbar;

import cn.mirato.algorithm.SqljetDatabaseOpenHelper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.download.LessonPage;
import com.elrotro.mgarden.popup.ScrollingBackground;
import com.elrotro.mgarden.utils.particle.StarParticle;
import com.elrotro.mgarden.utils.particle.TexturePool;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.LockManager;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.PagedScroll;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;

import java.util.Observable;

import net.mwplay.nativefont.NativeFont;

/**
 * Acts as both the menu's selection listener and the scroll view's page listener, so
 * onItemSelected drives the pages and onPageChanged drives the menu and the markers.
 */
public class PinyinScreen extends LessonPage implements CourseNavBar.ItemSelectListener, PagedScroll.PageListener {
    /**
     * Stays null until the first touch or drag calls spawnSparkle.
     */
    private TexturePool sparkPool;
    private NativeFont font;
    private SkeletonGroup mascot;
    /**
     * Filled only by the page source in addPages, in the order pages are created, and emptied in
     * dispose; refresh loops and onPageChanged index into it by page number.
     */
    private Array<PinyinLessonGroup> pages = new Array<>(18);
    /**
     * Holds one marker per page in left-to-right order, so the marker for page n is at index n.
     */
    private Array<Actor> pageBreaks = new Array<>(18);
    /**
     * Sits over the marker of the current page; onPageChanged recentres it there.
     */
    private DisposableImage pageIndicator;
    /**
     * Static and filled once per class load; the page count of the scroll view is taken from this
     * array's size, so adding or removing a row changes the number of pages.
     */
    private static Array<NavTarget[]> lessonRows = new Array<>(18);
    private CourseNavBar menu;
    /**
     * 1 moves the mascot left and -1 moves it right, because moveCloud subtracts this value from x
     * each frame.
     */
    private int cloudDirection = 1;
    /**
     * Reused for the raw pointer position, then replaced by the converted stage point that
     * screenToStageCoordinates returns.
     */
    private Vector2 touchPoint = new Vector2();
    /**
     * Becomes true the first time moveRemindTo runs with a hint and a PagedScroll present, whether
     * or not the scroll is actually performed.
     */
    private boolean guideShown;

    static {
        // Each row is one page, and its last entry is the exercises target, which has no syllable
        // string. Rows with three course cards use x 288, 491 and 695, with the exercise at 931.
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(288, 284), NavTarget.NavTargetType.course, "a", 1),
                new NavTarget(new Vector2(491, 284), NavTarget.NavTargetType.course, "o", 2),
                new NavTarget(new Vector2(695, 284), NavTarget.NavTargetType.course, "e", 3),
                new NavTarget(new Vector2(931, 279), NavTarget.NavTargetType.exercises, 4)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(288, 284), NavTarget.NavTargetType.course, "i", 5),
                new NavTarget(new Vector2(491, 284), NavTarget.NavTargetType.course, "u", 6),
                new NavTarget(new Vector2(695, 284), NavTarget.NavTargetType.course, "v", 7),
                new NavTarget(new Vector2(931, 279), NavTarget.NavTargetType.exercises, 8)});
        // Rows with four course cards spread wider, from x 200 to 818, with the exercise at 1029.
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(200, 278), NavTarget.NavTargetType.course, "b", 9),
                new NavTarget(new Vector2(409, 278), NavTarget.NavTargetType.course, "p", 10),
                new NavTarget(new Vector2(614, 278), NavTarget.NavTargetType.course, "m", 11),
                new NavTarget(new Vector2(818, 278), NavTarget.NavTargetType.course, "f", 12),
                new NavTarget(new Vector2(1029, 284), NavTarget.NavTargetType.exercises, 13)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(200, 278), NavTarget.NavTargetType.course, "d", 14),
                new NavTarget(new Vector2(409, 278), NavTarget.NavTargetType.course, "t", 15),
                new NavTarget(new Vector2(614, 278), NavTarget.NavTargetType.course, "n", 16),
                new NavTarget(new Vector2(818, 278), NavTarget.NavTargetType.course, "l", 17),
                new NavTarget(new Vector2(1029, 284), NavTarget.NavTargetType.exercises, 18)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(200, 278), NavTarget.NavTargetType.course, "g", 19),
                new NavTarget(new Vector2(409, 278), NavTarget.NavTargetType.course, "k", 20),
                new NavTarget(new Vector2(614, 278), NavTarget.NavTargetType.course, "h", 21),
                new NavTarget(new Vector2(818, 278), NavTarget.NavTargetType.course, "j", 22),
                new NavTarget(new Vector2(1029, 284), NavTarget.NavTargetType.exercises, 23)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(200, 278), NavTarget.NavTargetType.course, "q", 24),
                new NavTarget(new Vector2(409, 278), NavTarget.NavTargetType.course, "x", 25),
                new NavTarget(new Vector2(614, 278), NavTarget.NavTargetType.course, "zh", 26),
                new NavTarget(new Vector2(818, 278), NavTarget.NavTargetType.course, "ch", 27),
                new NavTarget(new Vector2(1029, 284), NavTarget.NavTargetType.exercises, 28)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(200, 278), NavTarget.NavTargetType.course, "sh", 29),
                new NavTarget(new Vector2(409, 278), NavTarget.NavTargetType.course, "r", 30),
                new NavTarget(new Vector2(614, 278), NavTarget.NavTargetType.course, "z", 31),
                new NavTarget(new Vector2(818, 278), NavTarget.NavTargetType.course, "c", 32),
                new NavTarget(new Vector2(1029, 284), NavTarget.NavTargetType.exercises, 33)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(288, 284), NavTarget.NavTargetType.course, "s", 34),
                new NavTarget(new Vector2(491, 284), NavTarget.NavTargetType.course, "y", 35),
                new NavTarget(new Vector2(695, 284), NavTarget.NavTargetType.course, "w", 36),
                new NavTarget(new Vector2(931, 279), NavTarget.NavTargetType.exercises, 37)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(288, 284), NavTarget.NavTargetType.course, "ai", 38),
                new NavTarget(new Vector2(491, 284), NavTarget.NavTargetType.course, "ei", 39),
                new NavTarget(new Vector2(695, 284), NavTarget.NavTargetType.course, "ui", 40),
                new NavTarget(new Vector2(931, 279), NavTarget.NavTargetType.exercises, 41)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(288, 284), NavTarget.NavTargetType.course, "ao", 42),
                new NavTarget(new Vector2(491, 284), NavTarget.NavTargetType.course, "ou", 43),
                new NavTarget(new Vector2(695, 284), NavTarget.NavTargetType.course, "iu", 44),
                new NavTarget(new Vector2(931, 279), NavTarget.NavTargetType.exercises, 45)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(288, 284), NavTarget.NavTargetType.course, "ie", 46),
                new NavTarget(new Vector2(491, 284), NavTarget.NavTargetType.course, "ue", 47),
                new NavTarget(new Vector2(695, 284), NavTarget.NavTargetType.course, "er", 48),
                new NavTarget(new Vector2(931, 279), NavTarget.NavTargetType.exercises, 49)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(288, 284), NavTarget.NavTargetType.course, "an", 50),
                new NavTarget(new Vector2(491, 284), NavTarget.NavTargetType.course, "en", 51),
                new NavTarget(new Vector2(695, 284), NavTarget.NavTargetType.course, "in", 52),
                new NavTarget(new Vector2(931, 279), NavTarget.NavTargetType.exercises, 53)});
        // This is the only row with two course cards; they sit at x 334 and 613, with the exercise
        // at 916.
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(334, 283), NavTarget.NavTargetType.course, "un", 54),
                new NavTarget(new Vector2(613, 283), NavTarget.NavTargetType.course, "vn", 55),
                new NavTarget(new Vector2(916, 278), NavTarget.NavTargetType.exercises, 56)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(200, 278), NavTarget.NavTargetType.course, "ang", 57),
                new NavTarget(new Vector2(409, 278), NavTarget.NavTargetType.course, "eng", 58),
                new NavTarget(new Vector2(614, 278), NavTarget.NavTargetType.course, "ing", 59),
                new NavTarget(new Vector2(818, 278), NavTarget.NavTargetType.course, "ong", 60),
                new NavTarget(new Vector2(1029, 284), NavTarget.NavTargetType.exercises, 61)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(200, 278), NavTarget.NavTargetType.course, "zhi", 62),
                new NavTarget(new Vector2(409, 278), NavTarget.NavTargetType.course, "chi", 63),
                new NavTarget(new Vector2(614, 278), NavTarget.NavTargetType.course, "shi", 64),
                new NavTarget(new Vector2(818, 278), NavTarget.NavTargetType.course, "ri", 65),
                new NavTarget(new Vector2(1029, 284), NavTarget.NavTargetType.exercises, 67)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(200, 278), NavTarget.NavTargetType.course, "zi", 68),
                new NavTarget(new Vector2(409, 278), NavTarget.NavTargetType.course, "ci", 69),
                new NavTarget(new Vector2(614, 278), NavTarget.NavTargetType.course, "si", 70),
                new NavTarget(new Vector2(818, 278), NavTarget.NavTargetType.course, "yi", 71),
                new NavTarget(new Vector2(1029, 284), NavTarget.NavTargetType.exercises, 72)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(200, 278), NavTarget.NavTargetType.course, "wu", 73),
                new NavTarget(new Vector2(409, 278), NavTarget.NavTargetType.course, "ye", 74),
                new NavTarget(new Vector2(614, 278), NavTarget.NavTargetType.course, "yu", 75),
                new NavTarget(new Vector2(818, 278), NavTarget.NavTargetType.course, "yue", 76),
                new NavTarget(new Vector2(1029, 284), NavTarget.NavTargetType.exercises, 77)});
        lessonRows.add(new NavTarget[]{
                new NavTarget(new Vector2(200, 278), NavTarget.NavTargetType.course, "yuan", 78),
                new NavTarget(new Vector2(409, 278), NavTarget.NavTargetType.course, "yin", 79),
                new NavTarget(new Vector2(614, 278), NavTarget.NavTargetType.course, "yun", 80),
                new NavTarget(new Vector2(818, 278), NavTarget.NavTargetType.course, "ying", 81),
                new NavTarget(new Vector2(1029, 284), NavTarget.NavTargetType.exercises, 82)
        });
        // 给所有课程依序赋index
        int n = 1;
        // Overwrites every target's index with a running count in row order, whatever value it
        // held before. Row 0's four targets become 1 to 4, row 1's become 5 to 8, row 2's five
        // become 9 to 13, and the last target ends at 81.
        for (NavTarget[] row : lessonRows) {
            for (NavTarget navTarget : row) {
                navTarget.index = n;
                n++;
            }
        }
    }

    /**
     * Fixes the page type to PINYIN for the superclass and queues the shared payment animations
     * plus the common image and sound packs; the pinyin-specific pack is queued only by
     * loadPinyinAssets.
     */
    public PinyinScreen() {
        super(ClassManager.ClassType.PINYIN);
        Assets.getInstance().load("classes/common/anims/fufei_a.json");
        Assets.getInstance().load("classes/common/anims/fufei_b.json");
        Assets.getInstance().loadPack(R.classes.common.imgs.class);
        Assets.getInstance().loadPack(R.classes.common.sound.class);
    }

    /**
     * Queues only the pinyin pack, which includes the atlas and images that onInit and the pages
     * read, so it is kept separate from the common assets queued in the constructor.
     */
    public static void loadPinyinAssets() {
        Assets.getInstance().loadPack(R.classes.pinyin.class);
    }

    /**
     * Lets the superclass create the hint actor named "remind", then places it with the same
     * formula as moveRemindTo. It is centred on the target's scaled width and raised to 70% of the
     * scaled height, so a target 100 wide at scale 1 with a 60-wide hint gives an x offset of 20.
     */
    @Override
    protected void showRemindHint(String animPath, Actor target) {
        super.showRemindHint(animPath, target);
        SkeletonGroup remind = (SkeletonGroup) getRoot().findActor("remind");
        if (remind != null) {
            // Converts the target's position out of its page's coordinate space into the page's
            // parent, the space the hint is positioned in.
            Vector2 localPos = target.getParent().localToParentCoordinates(new Vector2(target.getX(), target.getY()));
            remind.setPosition(localPos.x + (target.getWidth() * target.getScaleX() - remind.getWidth()) / 2, localPos.y + target.getHeight() * target.getScaleY() * 0.7f);
            remind.setTouchable(Touchable.enabled);
            // Tapping the hint plays "idle3" once and then returns to the looping "idle"
            // animation; each call to this method adds another such listener.
            remind.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    remind.playAnimationThen("idle3", false, new Runnable() {
                        @Override
                        public void run() {
                            remind.playAnimation("idle", true);
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the paged scroll view, registers this screen for page changes, and supplies a source
     * that turns row index n into a page with background image rgb565_bg1_(n+1).png, so index 0
     * uses bg1_1.
     */
    private void addPages() {
        PagedScroll content = new PagedScroll();
        addActor(content);
        content.addPageListener(this);
        content.setSource(new PagedScroll.PageSource() {
            @Override
            public Actor createPage(int index, Group table) {
                // Page names are zero-padded to three digits, so index 0 gives "l00py001" and
                // index 9 gives "l00py010"; findUnlockedExercise and onInit look pages up by these
                // exact names.
                PinyinLessonGroup pinyinLessonGroup = new PinyinLessonGroup(font, "classes/pinyin/imgs/rgb565_bg1_" + (index + 1) + ".png", index + 1 < 10 ? "l00py00" + (index + 1) : "l00py0" + (index + 1), lessonRows.get(index));
                // Pages are appended in creation order and then read back by index, so this only
                // returns the right page if the scroll view creates pages in ascending order
                // starting at 0.
                pages.add(pinyinLessonGroup);
                return pages.get(index);
            }

            @Override
            public int getPageCount() {
                // Ties the page count to the static table, currently 18 rows.
                return lessonRows.size;
            }
        });
        // Stored in the inherited fields that moveRemindTo and onItemSelected read to scroll to a
        // page.
        scrollView = content;
        contentTable = content.getTable();
    }

    /**
     * Adds the sky colour, the scrolling cloud and the mascot in that order, so each one draws
     * over the previous.
     */
    void initBackground() {
        // Uses a 3 by 3 pixmap with one-pixel nine-patch borders, so only the single centre pixel
        // is stretched to cover the whole screen.
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGB888);
        pixmap.setColor(new Color(0xa2e3f4ff));
        pixmap.fill();
        DisposableImage bg = new DisposableImage(new NinePatchDrawable(new NinePatch(new Texture(pixmap), 1, 1, 1, 1)));
        bg.setSize(getWidth(), getHeight());
        // The pixmap is disposed only after the Texture has been created from it.
        pixmap.dispose();
        addActor(bg);
        ScrollingBackground cloud = new ScrollingBackground(new Texture("classes/pinyin/imgs/bg_cloud.png"));
        addActor(cloud);
        // The mascot starts at (400, 600) at 1.5 scale; moveCloud then moves it one unit per
        // frame.
        mascot = new SkeletonGroup("main/anims/others/plan.json");
        mascot.setPosition(400, 600);
        addActor(mascot);
        mascot.setScale(1.5f);
        mascot.playAnimation("idle", true);
    }

    /**
     * Order matters: the background goes first so it draws behind everything, the font is created
     * before addPages because each page receives it, and the grass is added after the pages so it
     * covers their lower edge.
     */
    @Override
    public void onInit() {
        super.onInit();
        initBackground();
        font = new NativeFont();
        font.setColor(Color.WHITE);
        font.setSize(16);
        addPages();
        addPageBreaks();
        // The grass is horizontally centred at the bottom and named "grass" so that hit can find
        // it and hide it during touch tests.
        DisposableImage grass = new DisposableImage("classes/pinyin/imgs/bg_grass.png");
        grass.setPosition((getWidth() - grass.getWidth()) / 2, 0);
        grass.setName("grass");
        addActor(grass);
        // 拼音目录
        menu = new CourseNavBar();
        menu.setName("menu");
        // The menu sits at (187, 6) and starts on item 0, matching the first page.
        menu.setPosition(187, 6);
        menu.scrollToItem(0);
        menu.setListener(this);
        addActor(menu);
        // The back button uses the pinyin atlas, which must already be loaded through
        // loadPinyinAssets; pressing it disposes this screen.
        initBackButton((TextureAtlas) Assets.getInstance().get("classes/pinyin/imgs/pinyin.atlas"), new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });
        initLayout();
        // Depends on addPages having created page 1 already; if the first page is built lazily and
        // is not yet on the stage, findActor returns null and this line throws.
        Actor lesson = ((Group) getRoot().findActor("l00py001")).findActor("0");
        showRemindHint("classes/common/anims/tu.json", lesson);
    }

    private void addPageBreaks() {
        // The 18 page-break markers are hard-coded to match the 18 rows in lessonRows; if the row
        // count changes, onPageChanged can index past this array.
        for (int n = 0; n < 18; n++) {
            // Markers are added directly to the screen rather than to the scroll content, so they
            // stay fixed while the pages scroll.
            DisposableImage shape = new DisposableImage("classes/pinyin/imgs/ic_page_break_unselected.png");
            // Markers sit on a horizontal line centred at y 228, first centre at x 312, each step
            // being the marker width plus a 32 px gap; with a 20 px marker the centres fall at
            // 312, 364, 416 and so on.
            shape.setPosition(312 - shape.getWidth() / 2 + (shape.getWidth() + 32) * n, 228 - shape.getHeight() / 2);
            addActor(shape);
            pageBreaks.add(shape);
        }
        // The selected indicator starts centred on marker 0; for example, a 30-wide indicator over
        // a 20-wide marker sits 5 units to the marker's left.
        pageIndicator = new DisposableImage("classes/pinyin/imgs/ic_page_break_selected.png");
        Actor shape = pageBreaks.get(0);
        pageIndicator.setPosition(shape.getX() - (pageIndicator.getWidth() - shape.getWidth()) / 2, shape.getY() - (pageIndicator.getHeight() - shape.getHeight()) / 2);
        addActor(pageIndicator);
    }

    /**
     * Moves the mascot after the superclass acts. The step ignores delta, so its speed follows the
     * frame rate.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        moveCloud();
    }

    /**
     * With a mascot 100 units wide, it turns round to move right at x <= -200 and turns back to
     * move left at x >= screen width + 200.
     */
    private void moveCloud() {
        // Once the mascot has drifted two widths past either edge it flips and turns round, so it
        // keeps drifting back and forth across the screen one unit per frame.
        if (mascot != null && mascot.getX() <= -mascot.getWidth() * 2) {
            mascot.getSkeleton().getSkeleton().setFlipX(true);
            cloudDirection = -1;
        } else if (mascot != null && mascot.getX() >= getWidth() + mascot.getWidth() * 2) {
            mascot.getSkeleton().getSkeleton().setFlipX(false);
            cloudDirection = 1;
        }
        // mascot is checked for null above but not here, so act must not run before initBackground
        // has created it.
        mascot.setX(mascot.getX() - cloudDirection);
    }

    /**
     * The synchronized block covers only handing the task to the executor; the query and
     * lock-state computation run on the worker thread, and the page refresh runs on the UI thread
     * through postRunnable. When no user is signed in, nothing happens.
     */
    @Override
    protected synchronized void refreshProgress() {
        // 数据库查询放在单独线程，结果回到 UI 线程处理
        ClassManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (UserInfo.get() != null) {
                    // classProgress is written here on the worker thread and read later by the
                    // posted runnable; the lock states are computed here, before posting, so the
                    // UI thread receives them ready to use.
                    classProgress = Platform.get().getAppManager().getClsAndChProgress(UserInfo.get().getUid());
                    final Array states = LockManager.computeLockStates(Gdx.app, classProgress, pageType);
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            checkResources();
                            // The level is derived from the same progress that produced the
                            // states, and it decides where findUnlockedExercise starts searching.
                            int level = calcProgressLevel(classProgress, pageType);
                            // After dispose clears the list, this loop is skipped, but the hint
                            // lookup below still runs.
                            if (pages != null && pages.size != 0) {
                                for (PinyinLessonGroup pinyinLessonGroup : pages) {
                                    pinyinLessonGroup.refresh(pageType, classProgress, level, states);
                                }
                            }
                            moveRemindTo(findUnlockedExercise(level));
                        }
                    });
                }
            }
        });
    }

    /**
     * Database notices are handled under a lock on the helper class; any other observable falls
     * through to the superclass after the lock is released.
     */
    @Override
    public void update(Observable o, Object arg) {
        synchronized (SqljetDatabaseOpenHelper.class) {
            if (o != null && o instanceof SqljetDatabaseOpenHelper) {
                if (arg != null && arg instanceof String && ((String) arg).equalsIgnoreCase("update_class")) {
                    // On iOS a class update only clears dataLoaded, so progress is reloaded on a
                    // later pass rather than being queried here.
                    if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        if (dataLoaded)
                            dataLoaded = false;
                    } else {
                        // Repeats refreshProgress's work, querying on the executor and refreshing
                        // pages on the UI thread, but does not call checkResources first.
                        ClassManager.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (UserInfo.get() != null) {
                                    classProgress = Platform.get().getAppManager().getClsAndChProgress(UserInfo.get().getUid());
                                    final Array states = LockManager.computeLockStates(Gdx.app, classProgress, pageType);
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            int level = calcProgressLevel(classProgress, pageType);
                                            if (pages != null && pages.size != 0) {
                                                for (PinyinLessonGroup pinyinLessonGroup : pages) {
                                                    pinyinLessonGroup.refresh(pageType, classProgress, level, states);
                                                }
                                            }
                                            moveRemindTo(findUnlockedExercise(level));
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                // Any notification from the database helper stops here, including ones with other
                // arguments; only other observables reach the superclass.
                return;
            }
        }
        super.update(o, arg);
    }

    /**
     * The superclass disposes first; this method then unloads the py music pack, empties pages,
     * disposes the font while ignoring any exception, and releases textures last.
     */
    @Override
    public void dispose() {
        super.dispose();
        Assets.getInstance().unload(R.music.py.class);
        // The page list is cleared after the superclass has disposed the stage, so refresh
        // callbacks posted later find no pages to update.
        pages.clear();
        try {
            if (font != null) {
                font.dispose();
            }
        } catch (Exception ignored) {
        }
        releaseStaleTextures();
    }

    /**
     * Any failure while creating the pool or obtaining a particle is printed and swallowed, so a
     * sparkle problem never stops the touch handler that called this.
     */
    private void spawnSparkle(float x, float y) {
        try {
            if (sparkPool == null) {
                // The particle pool is created lazily on the first touch, after the star texture
                // has been loaded.
                sparkPool = new TexturePool(16, 40, "main/imgs/star.plist", (Texture) Assets.getInstance().get("main/imgs/star.png"));
            }
            // The pooled object is cast to StarParticle and reactivated before being placed;
            // toFront keeps it drawn over the pages, markers and menu.
            StarParticle sparkle = (StarParticle) sparkPool.obtain();
            sparkle.setActive(true);
            sparkle.setPosition(x, y);
            addActor(sparkle);
            sparkle.toFront();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 更新目录中对应课程的状态
    public void forwardAnimation(String key, com.elrotro.mgarden.scene.download.StoryStates.DownloadState state) {
        // Does nothing until onInit has created the menu.
        if (menu != null) {
            menu.updateItemStatus(key, state);
        }
    }

    // 命中测试时暂时隐藏草地，使其下方的课程可被点击
    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Looked up by the name set in onInit, so before onInit runs the hit test simply goes
        // through unchanged.
        Actor grass = getRoot().findActor("grass");
        if (grass != null) {
            grass.setVisible(false);
        }
        Actor temp = super.hit(x, y, touchable);
        // Visibility is restored before returning, so the grass is hidden only during the test and
        // is still drawn every frame.
        if (grass != null) {
            grass.setVisible(true);
        }
        return temp;
    }

    /**
     * Leaves the hint alone when either the hint or the target is missing. Otherwise it cancels
     * any move in progress so a new move does not stack on an old one.
     */
    @Override
    protected void moveRemindTo(Actor target) {
        Actor remind = getRoot().findActor("remind");
        if (remind != null && target != null) {
            remind.clearActions();
            Vector2 localPos = target.getParent().localToParentCoordinates(new Vector2(target.getX(), target.getY()));
            float x = localPos.x + (target.getWidth() * target.getScaleX() - remind.getWidth()) / 2;
            float y = localPos.y + target.getHeight() * target.getScaleY() * 0.7f;
            // The automatic scroll to the hinted page happens at most once per screen, and is
            // skipped while a halo is shown.
            if (!guideShown && scrollView != null && scrollView instanceof PagedScroll) {
                guideShown = true;
                if (!isHaloShown()) {
                    ((PagedScroll) scrollView).scrollToPage((int) (x / getWidth()));
                }
            }
            // The hint glides to the target over half a second with a circleOut ease, then plays
            // "idle2" once and falls back to looping "idle".
            remind.addAction(Actions.sequence(Actions.moveTo(x, y, 0.5f, Interpolation.circleOut), Actions.run(new Runnable() {
                @Override
                public void run() {
                    ((SkeletonGroup) remind).playAnimationThen("idle2", false, new Runnable() {
                        @Override
                        public void run() {
                            ((SkeletonGroup) remind).playAnimation("idle", true);
                        }
                    });
                }
            })));
        }
    }

    private Actor findUnlockedExercise(int unit) {
        // A level of zero or less returns null, and moveRemindTo then leaves the hint where it is.
        if (unit > 0) {
            // The search starts one page past the progress level and walks back towards page 1,
            // returning the first exercise button, and then the highest-numbered card, whose state
            // name contains "UNLOCK".
            for (int i = unit + 1; i > 0; i--) {
                // The same padding rule as in addPages: numbers below 10 get "00", otherwise "0",
                // so unit 9 looks up "l00py010" first and then walks down to "l00py001".
                Actor pageTemp = getRoot().findActor("l00py" + (i >= 10 ? "0" : "00") + i);
                // Pages that have not been created yet, or names that match some other actor, are
                // skipped rather than stopping the search.
                if (pageTemp != null && pageTemp instanceof PinyinLessonGroup) {
                    Actor actor = ((PinyinLessonGroup) pageTemp).findActor("exercisesButton");
                    if (actor != null && actor instanceof PinyinLessonGroup.ExerciseButton && ((PinyinLessonGroup.ExerciseButton) actor).getState().name().contains("UNLOCK")) {
                        return actor;
                    }
                    // Cards are looked up by the names "10" down to "0", so on each page the
                    // highest-numbered unlocked card wins.
                    for (int j = 10; j >= 0; j--) {
                        actor = ((PinyinLessonGroup) pageTemp).findActor("" + j);
                        if (actor != null && actor instanceof PinyinLessonGroup.PinyinCard && ((PinyinLessonGroup.PinyinCard) actor).getState().name().contains("UNLOCK")) {
                            return actor;
                        }
                    }
                }
            }
        }
        // Also reached when no page from unit + 1 down to 1 has an unlocked exercise or card.
        return null;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        try {
            // The pointer is read from Gdx.input rather than the arguments and converted to stage
            // coordinates so the sparkle appears under the finger; failures are swallowed so a
            // sparkle problem never blocks the touch from reaching the stage.
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
            touchPoint = screenToStageCoordinates(touchPoint);
            spawnSparkle(touchPoint.x, touchPoint.y);
        } catch (Exception ignored) {
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Same as touchDown, so a drag leaves a trail with one sparkle per drag event before the stage
     * gets the event.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        try {
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
            touchPoint = screenToStageCoordinates(touchPoint);
            spawnSparkle(touchPoint.x, touchPoint.y);
        } catch (Exception ignored) {
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * page is zero-based. The matching marker and page must already exist, because both lists are
     * read by this index without a range check.
     */
    @Override
    public void onPageChanged(int page) {
        if (pageIndicator != null && scrollView != null) {
            Actor shape = pageBreaks.get(page);
            if (shape != null) {
                pageIndicator.setPosition(shape.getX() - (pageIndicator.getWidth() - shape.getWidth()) / 2, shape.getY() - (pageIndicator.getHeight() - shape.getHeight()) / 2);
            }
        }
        // Every page except the current one resets its latest-unlock state, then the current one
        // slides its title in.
        for (int i = 0; i < pages.size; i++) {
            if (i != page) {
                pages.get(i).pickLatestUnlock();
            }
        }
        // Only the page now in view slides its title in; the others were reset just above.
        pages.get(page).slideInTitle();
        if (menu != null) {
            // Keeps the menu aligned with the page reached by swiping, the reverse of
            // onItemSelected.
            menu.scrollToItem(page);
        }
        Actor remind = getRoot().findActor("remind");
        if (remind != null) {
            // The hint only replays its animation when its x lies within the page now shown, from
            // page * width to (page + 1) * width.
            if (remind.getX() <= getWidth() * (page + 1) && remind.getX() >= getWidth() * page) {
                ((SkeletonGroup) remind).playAnimationThen("idle2", false, new Runnable() {
                    @Override
                    public void run() {
                        ((SkeletonGroup) remind).playAnimation("idle", true);
                    }
                });
            }
        }
    }

    @Override
    public void onItemSelected(String item) {
        try {
            // Does nothing before addPages has set up the scroll view, and out-of-range or short
            // item strings are not guarded apart from the NumberFormatException caught below.
            if (scrollView != null && scrollView instanceof PagedScroll) {
                // The menu item's last three characters are read as a one-based page number, so
                // "l00py003" scrolls to page index 2; a non-numeric suffix is ignored.
                int page = Integer.parseInt(item.substring(item.length() - 3));
                ((PagedScroll) scrollView).scrollToPage(page - 1);
            }
        } catch (NumberFormatException ignored) {
        }
    }
}
