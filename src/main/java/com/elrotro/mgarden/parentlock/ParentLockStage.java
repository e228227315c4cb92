/*
 * Builds the parental lock screen, where a parent picks a course language tab and taps lesson
 * covers to lock or unlock them. Lessons are shown five at a time in five reused slot groups, and
 * paging renames those slots and redraws them from the lesson map, the cover images and the
 * per-lesson lock states. Selecting a tab saves the previous language's lock bits and rebuilds the
 * content. Through enableAllTouch it then loads progress, lessons and lock bits on ClassManager's
 * executor, before covers are downloaded or read from disk. Slot names tie these together: they
 * are matched against lesson keys to place covers, and their last three digits index the lock
 * state list.
 */
package com.elrotro.mgarden.parentlock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.utils.HashUtils;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.LockManager;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.TouchDimButton;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ParentLockStage extends BaseStage2 {

    /**
     * Computed once when the class loads. Covers are cached below this directory, in a cover
     * subfolder per lesson key, with the file named by the MD5 of the cover URL.
     */
    protected static String parentLockDir = Platform.get().getAppManager().getAbsPath() + "parentLock"
            + File.separator;
    /**
     * Grey tint applied to a cover while its lock icon is visible; covers of unlocked slots are
     * drawn in plain white.
     */
    private static final Color lockTint = new Color(0x9C9C9CFF);

    /**
     * Holds the description image, the five slots and both arrows; it is rebuilt from scratch on
     * every language switch.
     */
    private Group contentGroup;
    private HorizontalGroup languageButtons;
    /**
     * True until the synthetic click in onInit has run, so the initial tab selection plays no
     * sound and does not call enableAllTouch.
     */
    private boolean firstClick = true;

    /**
     * Lesson map for the current language, keyed by lesson key. It is assigned on the executor
     * thread in enableAllTouch and read on the render thread by loadCovers and turnPage.
     */
    private HashMap<String, ClassResult.ClassInfo> classInfos;
    /**
     * Volatile because loadCoverImage reads it on the executor thread, so decodes that start after
     * dispose are skipped.
     */
    private volatile boolean disposed;


    private TouchDimButton leftButton;
    private TouchDimButton rightButton;

    /** 当前语言 */
    private ClassManager.ClassType language;

    /** 封面图片 */
    private HashMap<String, DisposableImage> coverImages = new HashMap<>();

    /** 当前用户的课程进度信息 */
    private Map<String, List<Map<String, String>>> classProgress;

    /**
     * One entry per lesson in order; a slot name ends with a 1-based position n that maps to index
     * n - 1. Null until enableAllTouch computes it, and while null, slot taps and updateGroupView
     * change nothing.
     */
    private Array<LockManager.LockState> lockStates;

    /**
     * Five slot groups reused for every page: three in the top row and two in the bottom row.
     */
    private Group[] pageGroups = new Group[5];

    /**
     * Starts at 8 so the arrows work before computePageCount runs on the real lesson count.
     */
    private int pageCount = 8;
    private int currentPage = 0;

    private boolean exiting;
    /**
     * Parent lock bits for the current language, one per lesson at position page * 5 + slot;
     * bindPageClick writes 1 for unlocked and 0 for locked. While null, nothing is saved or
     * uploaded.
     */
    private byte[] lockData;

    /**
     * Download calls started by loadCovers, cancelled in dispose.
     */
    Array<Call> requests = new Array<>();
    // Keys whose cover is still downloading: loadCovers runs again when the class list arrives, and a second
    // download of the same file would delete the one being written.
    private final java.util.Set<String> downloadingCovers = new java.util.HashSet<>();



    /**
     * Builds the background, the header, the back button and the five language tabs, then selects
     * the first tab.
     */
    @Override
    public void onInit() {
        DisposableImage bg = new DisposableImage("parents/pl_bg.png");
        bg.setSize(getWidth(), getHeight());
        addActor(bg);

        DisposableImage header = new DisposableImage("parents/pl_title_bg.png");
        header.setSize(getWidth(), getHeight());
        addActor(header);

        TextureAtlas atlas = (TextureAtlas) Assets.getInstance().load("parents/main/parent.atlas");

        TouchDimButton backBtn = new TouchDimButton(atlas, "ic_back");
        // Centres the button vertically in the 103-pixel header band at the top of the screen.
        backBtn.setPosition(getLeftInset() + 40, getHeight() - 103 + (103 - backBtn.getHeight()) / 2f);
        addActor(backBtn);


        // Tabs are laid out left to right in the order added below, so RZ is the first and default
        // tab.
        languageButtons = new HorizontalGroup();
        languageButtons.setHeight(50);
        languageButtons.setPosition(310, 594);
        addActor(languageButtons);

        addLanguageButton(ClassManager.ClassType.RZ, "parents/pl_btn_rz_selected.png",
                "parents/pl_btn_rz_unselected.png");
        addLanguageButton(ClassManager.ClassType.PINYIN, "parents/pl_btn_py_selected.png",
                "parents/pl_btn_py_unselected.png");
        addLanguageButton(ClassManager.ClassType.EN, "parents/pl_btn_en_selected.png",
                "parents/pl_btn_en_unselected.png");
        addLanguageButton(ClassManager.ClassType.MA, "parents/pl_btn_ma_selected.png",
                "parents/pl_btn_ma_unselected.png");
        addLanguageButton(ClassManager.ClassType.LO, "parents/pl_btn_lo_selected.png",
                "parents/pl_btn_lo_unselected.png");


        // Clearing listeners drops each Button's built-in toggle listener, so tapping no longer
        // flips the checked state by itself; languageClickListener sets and clears checked states
        // instead.
        for (int i = 0; i < languageButtons.getChildren().size; i++) {
            Actor btn = languageButtons.getChildren().get(i);
            btn.clearListeners();
            btn.addListener(languageClickListener);
            // Calls the first tab's listener directly with a synthetic event whose listener actor
            // is that tab, which selects RZ and builds the content without user input.
            if (i == 0) {
                for (EventListener listener : btn.getListeners()) {
                    if (listener instanceof ClickListener) {
                        InputEvent e = new InputEvent();
                        e.setListenerActor(btn);
                        ((ClickListener) listener).clicked(e, 0, 0);
                    }
                }
            }
        }

        backBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Saves and uploads the current language's lock bits before leaving, just as a tab
                // switch does.
                if (lockData != null) {
                    LockManager.saveLockState(Gdx.app, language, UserInfo.get().getUid(), lockData);
                    LockManager.uploadLockInfo(lockData, language);
                }
                onBackPressed();
            }
        });

    }

    private ClickListener languageClickListener = new ClickListener() {
        @Override
        public void clicked(final InputEvent event, float x, float y) {
            // The tapped tab; its user object holds the language set by addLanguageButton.
            Actor btn = event.getListenerActor();

            // Resets to the first page and disposes cached covers, because both belong to the
            // language being left.
            currentPage = 0;
            for (DisposableImage image : coverImages.values()) {
                image.dispose();
            }
            coverImages.clear();
            // Runs while language still holds the previous tab, so the bits are stored under the
            // language they were edited for. Moving this below the assignment would save them
            // under the new language.
            if (lockData != null) {
                LockManager.saveLockState(Gdx.app, language, UserInfo.get().getUid(), lockData);
                LockManager.uploadLockInfo(lockData, language);
            }
            ((Button) btn).setChecked(true);
            language = (ClassManager.ClassType) btn.getUserObject();

            // After createContent the group always has children, so this removes the old group
            // before the new one is built.
            if (contentGroup != null) {
                if (contentGroup.getChildren().size != 0) {
                    contentGroup.clear();
                    contentGroup.remove();
                    contentGroup = null;
                }
            }
            createContent();
            for (Actor otherBtn : languageButtons.getChildren()) {
                if (btn != otherBtn && otherBtn instanceof Button && ((Button) otherBtn).isChecked()) {
                    ((Button) otherBtn).setChecked(false);
                }
            }

            // The synthetic first click skips the sound and the data load; every later tap plays
            // the switch sound and loads data for the new language.
            if (!firstClick) {
                Sound sound = (Sound) Assets.getInstance().load("music/voice/sfx_kaiguan_parentsLock.mp3");
                if (sound != null) {
                    sound.play();
                }
                enableAllTouch();
            } else {
                firstClick = false;
            }
        }
    };

    /**
     * After re-enabling input, refreshes arrow visibility at once and then loads the data off the
     * render thread.
     */
    @Override
    public void enableAllTouch() {
        super.enableAllTouch();
        createButtonUpdater().run();
        ClassManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                classProgress = Platform.get().getAppManager().getClsAndChProgress(UserInfo.get().getUid());
                classInfos = ClassManager.getInstance().getLessonMap(language);
                // If stored progress, stored lock info or the lesson map is missing, the class
                // list is fetched first and everything is read again in the callback. Otherwise
                // states, bits and covers load directly from what is stored.
                if (classProgress.isEmpty() || !LockManager.hasLockInfo(Gdx.app, language, UserInfo.get().getUid()) ||
                        classInfos.isEmpty()) {
                    ClassManager.getInstance().fetchClassList(language, new Runnable() {
                        @Override
                        public void run() {
                            // Without a current user the callback loads nothing, leaving
                            // lockStates and lockData as they were.
                            if (UserInfo.get() != null) {
                                classProgress = Platform.get().getAppManager()
                                        .getClsAndChProgress(UserInfo.get().getUid());
                                classInfos = ClassManager.getInstance().getLessonMap(language);
                                lockStates = LockManager.computeLockStates(Gdx.app, classProgress, language);
                                lockData = LockManager.loadLockState(Gdx.app, language, UserInfo.get().getUid());
                                loadCovers();
                            }
                        }
                    });
                } else {
                    // Runs on the executor thread; loadCovers then moves the cover work to the
                    // render thread.
                    lockStates = LockManager.computeLockStates(Gdx.app, classProgress, language);
                    lockData = LockManager.loadLockState(Gdx.app, language, UserInfo.get().getUid());
                    loadCovers();
                }
            }
        });
    }

    /**
     * Hops to the executor and then to the render thread. There the page count is recomputed, and
     * each lesson's cover is downloaded, read from the cache, or skipped while a download for it
     * is still running.
     */
    protected synchronized void loadCovers() {
        ClassManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Page count follows the lesson count, so it is set from the loaded map
                        // before covers are placed.
                        computePageCount(classInfos.size());
                        for (final String key : classInfos.keySet()) {
                            ClassResult.ClassInfo classInfo = classInfos.get(key);

                            // Same URL gives the same file name, so a cover already cached for
                            // this key is found without a download.
                            File cover = new File(
                                    parentLockDir + "cover" + File.separator + key + File.separator + HashUtils.md5(classInfo.getGame_cover()));
                            if (downloadingCovers.contains(key)) {
                                // the running download loads it when it ends
                            } else if (!cover.exists()) {
                                // Marked before the call so a second loadCovers pass leaves this
                                // key to the running download; loadCoverImage clears the mark.
                                downloadingCovers.add(key);
                                requests.add(NetApi.download(classInfo.getGame_cover(), cover,
                                        new NetApi.DownloadListener2() {
                                            @Override
                                            public void onSuccess(Call call, File file) {
                                                // Once the download succeeds, the written file is
                                                // decoded and shown like a cached one.
                                                loadCoverImage(key, file);
                                            }
                                        }));
                            } else {
                                loadCoverImage(key, cover);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Creates a fresh content group with the description, five placeholder slots and the paging
     * arrows; updateGroupView later fills the slots.
     */
    private void createContent() {
        Gdx.app.debug("调试ParentLockStage", "调用CreateContent");
        contentGroup = new Group();
        contentGroup.setPosition(218, 86);
        contentGroup.setSize(986, 488);
        addActor(contentGroup);

        DisposableImage desText = new DisposableImage("parents/pl_text_des.png");
        desText.setPosition(12, 426);
        contentGroup.addActor(desText);

        for (int i = 0; i < 5; i++) {
            pageGroups[i] = createPageGroup();
            // Slots 0 to 2 sit in the top row at x 74, 408 and 742 with y 173. Slots 3 and 4 use x
            // 242 and 576 with y 38, so the bottom pair sits between the top three.
            pageGroups[i].setPosition((i / 3 == 0 ? 74 : 242) + i % 3 * 334, i / 3 == 0 ? 173 : 38);
            pageGroups[i].setName(buildPageName(i, 0));
            // "default" marks a slot that has not been drawn yet; bindPageClick ignores taps on it
            // until updateGroupView sets "loadFinish".
            pageGroups[i].setUserObject("default");
            bindPageClick(pageGroups[i], i);
            contentGroup.addActor(pageGroups[i]);

        }

        leftButton = new TouchDimButton("parents/pl_btn_leftbtn.png");
        leftButton.setPosition(12, (contentGroup.getHeight() - leftButton.getHeight()) / 2);
        leftButton.setOrigin(Align.center);
        contentGroup.addActor(leftButton);
        leftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                turnPage(false);
            }
        });

        rightButton = new TouchDimButton("parents/pl_btn_rightbtn.png");
        rightButton.setPosition(contentGroup.getWidth() - rightButton.getWidth() - 12,
                (contentGroup.getHeight() - rightButton.getHeight()) / 2);
        rightButton.setOrigin(Align.center);
        contentGroup.addActor(rightButton);

        rightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                turnPage(true);
            }
        });
    }

    private void bindPageClick(final Group group, final int pageIndex) {
        group.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Sound sound = (Sound) Assets.getInstance().load("music/voice/sfx_dianji_parentsLock.mp3");
                if (sound != null) {
                    sound.play();
                }

                // Taps change locks only once lock states and lock bits are loaded; before that
                // they just play the click sound.
                if (lockStates != null && lockData != null) {
                    if (group.getUserObject().equals("default")) {
                        return;
                    }
                    DisposableImage lock = new DisposableImage();
                    DisposableImage cover = new DisposableImage();
                    // Finds the lock icon and the cover by the names that createPageGroup and
                    // updateGroupView give them.
                    for (Actor actor : group.getChildren()) {
                        if (actor.getName().equals("lock")) {
                            lock = (DisposableImage) actor;
                        }
                        if (actor.getName().equals("cover")) {
                            cover = (DisposableImage) actor;
                        }
                    }
                    String name = group.getName();
                    // The last three characters of the slot name are the 1-based lesson position
                    // from buildPageName; "l00en014" gives 14 and list index 13.
                    String savePostion = name.substring(name.length() - 3);
                    // Toggles the lock icon; its new visibility decides the state, the bit and the
                    // cover tint written below.
                    lock.setVisible(!lock.isVisible());
                    Gdx.app.debug("调试ParentLockStage",
                            "lockState: " + lockStates + " " + savePostion + " " + group.getUserObject());
                    lock.setColor(Color.GOLD);
                    cover.setColor(lock.isVisible() ? lockTint : Color.WHITE);
                    // Replaces that lesson's state so a later redraw of this slot shows the new
                    // lock.
                    lockStates.removeIndex(Integer.parseInt(savePostion) - 1);
                    lockStates.insert(Integer.parseInt(savePostion) - 1,
                            lock.isVisible() ? LockManager.LockState.PARENTS_LOCK : LockManager.LockState.UNLOCK);
                    // The bit index is page * 5 + slot, the same position as the name minus one;
                    // page 2, slot 3 gives bit 13. The bit is 1 when the lock is now hidden and 0
                    // when it is shown.
                    lockData = LockManager.setBit(lockData, currentPage * pageGroups.length + pageIndex,
                            !lock.isVisible() ? 1 : 0);

                    // Records the same position in the stored lock info and saves it at once,
                    // while lockData is saved only on a tab switch or on back.
                    byte[] lockInfo = LockManager.loadLockInfo(Gdx.app, language, UserInfo.get().getUid());
                    LockManager.setBit(lockInfo, currentPage * pageGroups.length + pageIndex, 1);
                    LockManager.saveLockInfo(Gdx.app, language, UserInfo.get().getUid(), lockInfo);
                }
            }
        });
    }

    private void turnPage(boolean isNext) {
        if (isNext) {
            // Ignores taps on an arrow that is hidden or already disabled.
            if (!rightButton.isVisible() || rightButton.getTouchable() == Touchable.disabled) {
                return;
            }
            // The arrow is disabled before the page changes; createButtonUpdater below then sets
            // touchability and visibility for the new page.
            rightButton.setTouchable(Touchable.disabled);
            currentPage++;
        } else {
            if (!leftButton.isVisible() || leftButton.getTouchable() == Touchable.disabled) {
                return;
            }
            leftButton.setTouchable(Touchable.disabled);
            currentPage--;
        }

        createButtonUpdater().run();
        for (int i = 0; i < pageGroups.length; i++) {
            final Group group = pageGroups[i];
            final int index = i;
            // Each slot fades out over 0.3 seconds, then is renamed for the new page and redrawn
            // while it fades back in.
            group.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    group.addAction(Actions.fadeIn(0.3f));
                    // Renaming first lets updateGroupView look up the cover and lock state of the
                    // lesson now in this slot.
                    group.setName(buildPageName(index, currentPage));

                    // 最后一页只显示剩余的课程
                    int totalIndex = 5;
                    // totalIndex is how many slots the last page fills. With 23 lessons, 23 % 5 =
                    // 3, so slots 3 and 4 are hidden on the last page; a multiple of 5 fills all
                    // five.
                    if (classInfos != null && classInfos.size() % 5 != 0) {
                        totalIndex = classInfos.size() % 5;
                    }

                    if (currentPage == pageCount - 1 && index > (totalIndex - 1)) {
                        group.setVisible(false);
                    } else {
                        if (!group.isVisible()) {
                            group.setVisible(true);
                        }
                        updateGroupView(group);
                    }
                }
            })));
        }
    }

    /**
     * Decodes the file into a Pixmap on the executor, then creates the Texture on the render
     * thread, because GL objects have to be made there.
     */
    private void loadCoverImage(final String key, final File file) {
        ClassManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Skips decoding once the stage has been disposed.
                    if (!disposed) {
                        try {
                            final Pixmap pixmap = new Pixmap(Gdx.files.absolute(file.getAbsolutePath()));
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears the in-progress mark before the texture step, so it
                                    // is cleared even if that step throws.
                                    downloadingCovers.remove(key);
                                    try {
                                        try {
                                            Texture texture = new Texture(pixmap);
                                            pixmap.dispose();
                                            // For a key that already has an image, disposes it and
                                            // swaps in the new texture; otherwise it creates and
                                            // caches a new image.
                                            if (coverImages.containsKey(key) && coverImages.get(key) != null) {
                                                DisposableImage cover = coverImages.get(key);
                                                cover.dispose();
                                                cover.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                                                cover.setUserObject(1);
                                            } else {
                                                DisposableImage image = new DisposableImage(texture);
                                                coverImages.put(key, image);
                                                image.setUserObject(1);
                                            }
                                            // Redraws the slot whose name equals the lesson key,
                                            // which happens only while that lesson is on the
                                            // current page; the loop stops at the first match.
                                            for (Group group : pageGroups) {
                                                if (group != null) {
                                                    if (group.getName() != null && group.getName().equals(key)) {
                                                        updateGroupView(group);
                                                        return;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            // A file that cannot become a texture is deleted, so a
                                            // later loadCovers pass downloads it again.
                                            if (file != null) {
                                                file.delete();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // A file that fails to decode is deleted as well, so it is fetched
                            // again next time.
                            if (file != null) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateGroupView(Group group) {
        // The slot name is used as the lesson key; if no cover is cached yet, a new placeholder
        // image stands in.
        DisposableImage cover = coverImages.get(group.getName());
        if (cover == null) {
            cover = new DisposableImage("parents/pl_ic_placeholder.png");
        }
        DisposableImage coverCurImage = new DisposableImage();
        DisposableImage lock = new DisposableImage();
        // Fallback size used only when the slot has no cover child; otherwise the existing cover's
        // size is copied.
        float width = 167f;
        float height = 177f;

        for (Actor actor : group.getChildren()) {
            if (actor.getName().equals("lock")) {
                lock = (DisposableImage) actor;
            }
            if (actor.getName().equals("cover")) {
                width = actor.getWidth();
                height = actor.getHeight();
                coverCurImage = (DisposableImage) actor;
            }
        }
        String name = group.getName();
        String savePostion = name.substring(name.length() - 3);
        Gdx.app.debug("调试ParentLockStage", "savePostion：" + savePostion);
        // Returns before any change when lock states are not loaded, so the slot stays "default"
        // and taps on it stay ignored.
        if (lockStates == null) {
            return;
        }
        LockManager.LockState lockState = lockStates.get(Integer.parseInt(savePostion) - 1);
        // UNLOCK and HALF_LOCK both hide the icon; a parent lock shows it in gold and any other
        // state shows it in white.
        if (lockState == LockManager.LockState.UNLOCK) {
            lock.setVisible(false);
        } else if (lockState == LockManager.LockState.HALF_LOCK) {
            lock.setVisible(false);
        } else if (lockState == LockManager.LockState.PARENTS_LOCK) {
            lock.setVisible(true);
            lock.setColor(Color.GOLD);
        } else {
            lock.setVisible(true);
            lock.setColor(Color.WHITE);
        }

        // With the old cover removed, the children are hook and lock, so index 1 puts the new
        // cover between them and the lock draws on top.
        group.removeActor(coverCurImage);
        cover.setSize(width, height);
        cover.setColor(lock.isVisible() ? lockTint : Color.WHITE);
        cover.setName("cover");
        group.addActorAt(1, cover);//把cover放到第二个，

        // Enables lock toggling for this slot in bindPageClick.
        group.setUserObject("loadFinish");

        Gdx.app.debug("调试ParentLockstage", "获取按钮userObject: " + group.getUserObject());

    }

    /**
     * Adds children in the order hook, cover, lock; updateGroupView relies on that order when it
     * reinserts the cover at index 1.
     */
    private Group createPageGroup() {
        Group pageGroup = new Group();
        pageGroup.setSize(167f, 218f);

        DisposableImage clip = new DisposableImage("parents/pl_ic_hook.png");
        // Hook is centred at the top of the 167 by 218 slot, and the lock is centred on the
        // placeholder.
        clip.setPosition((pageGroup.getWidth() - clip.getWidth()) / 2, pageGroup.getHeight() - clip.getHeight());
        clip.setName("hook");
        pageGroup.addActor(clip);

        DisposableImage placeHolder = new DisposableImage("parents/pl_ic_placeholder.png");
        placeHolder.setColor(lockTint);
        placeHolder.setName("cover");
        pageGroup.addActor(placeHolder);

        DisposableImage lock = new DisposableImage("parents/pl_ic_lock.png");
        lock.setPosition((placeHolder.getWidth() - lock.getWidth()) / 2,
                (placeHolder.getHeight() - lock.getHeight()) / 2);
        lock.setName("lock");
        pageGroup.addActor(lock);
        return pageGroup;
    }

    /**
     * Five lessons per page, rounded up, with at least 4 pages for PINYIN and 8 for the others; 23
     * lessons give ceil(4.6) = 5, raised to 8 unless the language is PINYIN.
     */
    private void computePageCount(int classInfoSize) {
        pageCount = (int) Math.ceil(classInfoSize / 5.0f);
        if (language == ClassManager.ClassType.PINYIN) {
            pageCount = pageCount > 4 ? pageCount : 4;
        } else {
            pageCount = pageCount > 8 ? pageCount : 8;
        }
    }

    /**
     * Re-enables both arrows, then hides the left one on the first page and the right one on page
     * pageCount - 1; does nothing before createContent has made them.
     */
    private Runnable createButtonUpdater() {
        return new Runnable() {
            @Override
            public void run() {
                Gdx.app.debug("调试ParentLockStage", "showButtons");
                if (leftButton == null || rightButton == null) {
                    return;
                }
                leftButton.setTouchable(Touchable.enabled);
                rightButton.setTouchable(Touchable.enabled);
                if (currentPage <= 0) {
                    leftButton.setVisible(false);
                } else {
                    leftButton.setVisible(true);
                }

                if (currentPage >= pageCount - 1) {
                    rightButton.setVisible(false);
                } else {
                    rightButton.setVisible(true);
                }
            }
        };
    }

    /**
     * The up and checked textures come from Assets, and the language is stored as the user object
     * that languageClickListener reads.
     */
    private void addLanguageButton(ClassManager.ClassType language,String checkedPath,String upPath) {
        Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().load(upPath)));
        buttonStyle.checked = new TextureRegionDrawable(new TextureRegion((Texture) Assets.getInstance().load(checkedPath)));
        Button btn = new Button(buttonStyle);
        btn.setUserObject(language);
        languageButtons.addActor(btn);
    }

    /**
     * 根据页码和组的位置创建名字
     */
    private String buildPageName(int index, int page) {
        // The name is "l00", then "py" for PINYIN or the enum name, then the 1-based position
        // padded to three digits, all lower case; EN, page 1, slot 2 gives position 8 and
        // "l00en008".
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder("l00");
        if (language == ClassManager.ClassType.PINYIN) {
            sb.append("py");
        } else {
            sb.append(language.name());
        }
        int realIndex = page * pageGroups.length + index + 1;
        if (realIndex < 10) {
            sb.append("00");
        } else if (realIndex < 100) {
            sb.append("0");
        }
        sb.append(realIndex);
        return sb.toString().toLowerCase();
    }

    /**
     * exiting keeps the result of SceneTransition.transition, so once it returns true further
     * presses are ignored; the stage disposes itself in the transition callback.
     */
    @Override
    public void onBackPressed() {
        if (!exiting) {
            exiting = SceneTransition.transition(this, GameLauncher.getInstance().tutorialScreen, new Runnable() {
                @Override
                public void run() {
                    dispose();
                }
            });
        }
    }

    /**
     * Sets disposed first so cover loads that have not started decoding are skipped, then frees
     * cover images and cancels download calls.
     */
    @Override
    public void dispose() {
        disposed = true;
        super.dispose();
        for (DisposableImage image : coverImages.values()) {
            image.dispose();
        }
        coverImages.clear();

        // A failed cancel is logged, and the remaining calls are still cancelled.
        for (Call call : requests) {
            if (call != null) {
                try {
                    call.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        releaseStaleTextures();
    }
}
