/*
 * Builds and runs the home stage: a horizontally paged ScrollPane of SubjectScene pages, with a
 * sky backdrop, top icons, an avatar, optional guides, server-driven menu buttons, and ad, coupon
 * and prize popups. The constructor queues assets, and onInit builds the scene; enableAllTouch
 * also calls onInit if the scene was never built. enableAllTouch runs on each activation,
 * releaseMedia runs as control leaves for another screen or app, and dispose detaches observers
 * and frees textures. loadPages fixes the ordered subject list, and the pages array, the menuTable
 * children and the page dots all follow that order, while act snaps scrolling to whole pages and
 * keeps currentPage in step. Page entry comes back through onEnter, and singleton notifications
 * arrive in update, which adds actors only inside Gdx.app.postRunnable.
 */
package com.elrotro.mgarden.popup;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.data.BeginnerRewardResponse;
import com.elrotro.mgarden.observer.sync.UserSyncObservable;
import com.elrotro.mgarden.data.MenuResponse;
import com.elrotro.mgarden.data.PopupADResponse;
import com.elrotro.mgarden.data.PrizeBean;
import com.elrotro.mgarden.utils.AppFlavorFactory;
import com.elrotro.mgarden.utils.particle.StarParticle;
import com.elrotro.mgarden.utils.particle.TexturePool;
import com.elrotro.mgarden.utils.lock.ActionReporter;
import com.elrotro.mgarden.utils.lock.AdManager;
import com.elrotro.mgarden.utils.lock.AppSettings;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.MediaTypeHolder;
import com.elrotro.mgarden.utils.lock.MenuManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.lock.PrizeNotifier;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.netutils.UserResult;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.Guide;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.Toaster;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.scene.download.ClassTile;
import com.elrotro.mgarden.scene.download.ClassVideoScreen;
import com.elrotro.mgarden.chinese.lesson.ChineseLessonHub;
import com.elrotro.mgarden.level.math.MathStage;
import com.elrotro.mgarden.scene.english.EnglishScene;

import com.elrotro.mgarden.course.navbar.PinyinScreen;
import com.elrotro.mgarden.scene.writing.WritingKingScreen;
import com.elrotro.mgarden.scene.course.phonics.PhonicsSpellingPage;
import com.elrotro.mgarden.parentlock.MathPasswordDialog;
import com.elrotro.mgarden.parentlock.ParentPage;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import com.esotericsoftware.spine.SkeletonData;
import com.elrotro.widget.SpineGroup;

import net.mwplay.nativefont.NativeFont;

public class HomeScreen extends BaseStage2 implements SubjectScene.ExitListener, SubjectScene.EnterListener, Runnable, Observer {

    //Background
    Texture blueTexture;
    /**
     * Both solid-colour textures are created by this screen and freed in dispose. greenTexture
     * stays null unless buildBackground ran with a scale factor below 0.8, which is why dispose
     * checks it for null first.
     */
    Texture greenTexture;

    //Top icons
    HorizontalGroup userInfoGroup;

    //Pages
    ScrollPane pageScroll;
    /**
     * The SubjectScene whose page is currently aligned in the scroll pane. buildPages sets it to
     * the first child, and act replaces it after each snap. The guides, the greeting, the page
     * dots and the media tab all read it, so it must point at a child of menuTable.
     */
    SubjectScene currentPage;
    /**
     * The children of this table are added in the same order as pages. act turns a scroll offset
     * into a child index and onExit turns a pages index into a scroll offset, so the two lists
     * must stay in step.
     */
    Table menuTable;
    /**
     * A reusable vector for star spawns. touchDown and touchDragged overwrite it with the pointer
     * position, then reassign it to the vector that screenToStageCoordinates returns.
     */
    Vector2 touchPoint = new Vector2();
    /**
     * The list starts with every Subject value in declaration order, and loadPages then replaces
     * its contents. Each subject is kept at most once, because every add in loadPages is guarded
     * by a contains or indexOf check.
     */
    final Array<Subject> pages = new Array<>(Subject.values());


    //Page indicators
    StepIndicator pageDots;

    //Plane flying animation
    SkeletonGroup planeActor;
    /**
     * Either 1 or -1. act subtracts it from the plane's X every frame, so 1 moves the plane left
     * and -1 moves it right.
     */
    float planeDirection = 1;

    //Avatar
    AvatarWidget avatarButton;

    //Sync icon
    DisposableImage syncIcon;

    //Guide pointer
    boolean guideShown = false;
    /**
     * The guide that is currently or was last created. Each show method checks hasGuide first, so
     * at most one guide is on the stage at a time. After removal the reference stays but no longer
     * counts.
     */
    Guide guidePointer;

    /**
     * Guards the VIDEO and SONG branch of onEnter against starting a second transition while one
     * is already under way.
     */
    private boolean dialogShowing = false;

    //Network data
    AdPopup popupAd;
    /**
     * couponPopup and prizePopup, like popupAd, count as showing only while attached to a stage. A
     * removed dialog can stay referenced and is replaced on the next notification.
     */
    GiftRewardDialog couponPopup;
    GiftPopup prizePopup;

    //Key guard
    private long lastBackTime;

    //Launch checking
    DelayAction launchDelay = Actions.delay(1, Actions.run(new Runnable() {

        @Override
        public void run() {
            // Only on Android is the launcher URI key handed to the app manager, one second after
            // onInit adds this action.
            if (Application.ApplicationType.Android == Gdx.app.getType()) {
                Platform.get().getAppManager().handleLauncherAppUriKey(Gdx.app);
            }
            // The field is created once per HomeScreen instance and cleared after its single run.
            launchDelay = null;
        }
    }));

    /**
     * The root layer is set before assets are queued. The guide voices are preloaded only while
     * their guide has not been completed.
     */
    public HomeScreen() {
        // RootLayer gets a back-reference to this stage before it becomes the root. runWhenReady
        // is later called on this same root by the guidepost and slide guides.
        RootLayer root = new RootLayer();
        root.setStage(this);
        setRoot(root);
        // R.main.class names the asset group that dispose unloads again.
        Assets.getInstance().load(R.main.class);
        // These shared sounds are preloaded here, and dispose queues them again after unloading
        // the main group.
        Assets.getInstance().preload("music/voice/svo_welcome_rz.mp3");
        Assets.getInstance().preload("music/voice/sfx_button_in.mp3");
        Assets.getInstance().preload("music/voice/sfx_dianji_zhishipai.mp3");
        Assets.getInstance().preload("music/voice/sfx_gou_chuxian.mp3");
        Assets.getInstance().preload("music/voice/sfx_gou_huanchangjing_pao.mp3");
        Assets.getInstance().preload("music/voice/sfx_gou_wulipaochulai.mp3");
        Assets.getInstance().preload("music/voice/sfx_goudaha_xin.mp3");
        Assets.getInstance().preload("music/voice/sfx_goujiao_xin.mp3");
        Assets.getInstance().preload("music/voice/sfx_goutushe.mp3");
        Assets.getInstance().preload("music/voice/sfx_guanmen.mp3");
        Assets.getInstance().preload("music/voice/sfx_kaimen.mp3");
        Assets.getInstance().preload("music/voice/sfx_kaimenhou_paojinqu.mp3");
        Assets.getInstance().preload("music/voice/sfx_kaiguan_parentsLock.mp3");
        // The keys read here are the same ones the guide click callbacks set to true and flush.
        // Once a guide is finished, later launches stop preloading its voice.
        if (!PreferenceStore.getSettingsPreferences().getBoolean(PreferenceStore.guidepostGuideKey)) {
            Assets.getInstance().preload("music/voice/lvo_guide_guidepost.mp3");
        }
        if (!PreferenceStore.getSettingsPreferences().getBoolean(PreferenceStore.mainSlideGuideKey)) {
            Assets.getInstance().preload("music/voice/lvo_guide_main_slide.mp3");
        }
        if (!PreferenceStore.getSettingsPreferences().getBoolean(PreferenceStore.houseGuideKey)) {
            Assets.getInstance().preload("music/voice/lvo_guide_house_1.mp3");
            Assets.getInstance().preload("music/voice/lvo_guide_house_2.mp3");
            Assets.getInstance().preload("music/voice/lvo_guide_house_3.mp3");
        }
    }

    /**
     * The order of calls matters. loadPages fills pages before buildPages and buildPageDots read
     * it. buildPages sets currentPage, which the guide calls below need. buildAvatar runs before
     * buildTopIcons because the sync icon is positioned from the avatar's bounds.
     */
    @Override
    public void onInit() {
        // This uid switches the app into examine mode before anything else reads that flag.
        if (UserInfo.get().getUid().equals("100000018")) {
            AppSettings.getInstance().setExamine(true);
        }

        // The button sound must be registered before any click listener calls screenCache.play2
        // with the same key.
        initVoices();

        loadPages();

        // Actors draw in the order they are added, so the sky, clouds and plane go in before
        // pageScroll and stay behind the pages.
        buildBackground();

        buildPages();

        //Avatar
        buildAvatar();

        //Top icons
        buildTopIcons();
        buildPageDots();

        //Check for updates
        if (Application.ApplicationType.Android == Gdx.app.getType() &&
                Platform.get().getAppManager().getChannel().equalsIgnoreCase("baidu")) {
            // On Android in one channel the update check goes through the app manager. Every other
            // platform and channel uses UpdateDialog. Both are called with false.
            Platform.get().getAppManager().baiduUpdate(Gdx.app, false);
        } else {
            UpdateDialog.checkUpdate(HomeScreen.this, false, null);
        }

        //Fetch menus
        Preferences preferences = Gdx.app.getPreferences("user");
        // Cached menus with icons are shown straight away, keyed by the uid stored in the "user"
        // preferences.
        MenuManager.getInstance().findMenusWithIcons(new MenuManager.MenuCallback() {
            @Override
            public void onMenusLoaded(Array<MenuResponse.Menu> menus) {
                showMenus(menus);
            }
        }, preferences.getString("uid"));
        // fetchMenus then asks for a fresh list for the same uid. When MenuManager notifies, the
        // MenuManager branch of update reloads the icons and calls showMenus again.
        MenuManager.getInstance().fetchMenus(preferences.getString("uid"));

        // An entry action is reported every time onInit runs.
        ActionReporter.reportAction(ActionReporter.ACTION_ID_4 + "");

        // The three guides are tried in this order. Each show method returns early while another
        // guide is on the stage, so at most one of them is created here.
        showHouseGuide();
        showGuidepost();
        showSlideGuide();

        // Observers are registered here only outside one channel. The unconditional registration
        // below adds them for every channel.
        if (!"xxj-fwh".equals(Platform.get().getAppManager().getChannel())) {
            UserSyncObservable.getInstance().addObserver(this);
            MenuManager.getInstance().addObserver(this);
            PrizeNotifier.getInstance().addObserver(this);
        }

        // The prospect image is drawn above the pages, but hit always returns null, so touches
        // pass through it and the pages underneath can still be dragged.
        addActor(new DisposableImage("main/imgs/bg_prospect.png") {
            @Override
            public Actor hit(float x, float y, boolean touchable) {
                return null;
            }
        });
        // The class tile's Spine skeleton comes from the asset manager, so it must already be
        // loaded by the time onInit runs.
        final SpineGroup classSpine = new SpineGroup((SkeletonData) Assets.getInstance().get(
                "main/anims/v3_6_52_1/CZW.json"
        ));
        final ClassTile classTile = new ClassTile(classSpine, ClassManager.ClassType.HG);
        classSpine.playAnim("idle", true);
        classTile.setName("l00hg001");
        addActor(classTile);
        // The HG class list is fetched in the background. The callback refreshes the tile once the
        // list is available, and until then the tile shows whatever state it was built with.
        ClassManager.getInstance().fetchClassList(ClassManager.ClassType.HG, new Runnable() {
            @Override
            public void run() {
                classTile.refresh(ClassManager.ClassType.HG, null, 1);
            }
        });
        // This listener only sends a tracking event. It sits alongside whatever input handling the
        // tile has itself.
        classTile.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Map<String, Object> properties = new LinkedHashMap<String, Object>(4);
                properties.put("page_name", "主页");
                properties.put("module_type", "icon导航");
                properties.put("module_index", "icon5");
                properties.put("module_name", "成长屋");
                Platform.get().getAppManager().track("moduleClick", properties);
            }
        });

        // The class tile is visible on one channel only. group1 and group2 are laid out beside it
        // but start hidden.
        classTile.setVisible("huawei".equalsIgnoreCase(Platform.get().getAppManager().getChannel()));

        // The tile is placed 40 px right of the left inset and 10 px above the bottom. group1 and
        // group2 are positioned from its right edge plus a 20 px gap.
        classTile.setPosition(getLeftInset() + 40, 10);
        final SpineGroup group1 = new SpineGroup((SkeletonData) Assets.getInstance().get(
                "main/anims/v3_6_52_1/tiaozhan.json"
        ));
        group1.playAnim("idle", true);
        // The sound plays at once. The toast and the return to the idle loop wait for the one-shot
        // "click" animation, because they run in its completion callback.
        group1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HomeScreen.this.screenCache.play2("music/voice/sfx_button_in.mp3");
                group1.playAnim("click", false, new Runnable() {

                    @Override
                    public void run() {
                        group1.playAnim("idle", true);
                        Toaster.show(HomeScreen.this, "开发中...");
                    }
                });
            }
        });
        addActor(group1);
        // The position is read from classTile after it has been placed, so this line must stay
        // after classTile.setPosition.
        group1.setPosition(classTile.getX() + classTile.getWidth() + 20, classTile.getY());
        group1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Map<String, Object> properties = new LinkedHashMap<String, Object>(4);
                properties.put("page_name", "主页");
                properties.put("module_type", "icon导航");
                properties.put("module_index", "icon7");
                properties.put("module_name", "挑战");
                Platform.get().getAppManager().track("moduleClick", properties);
            }
        });
        group1.setVisible(false);
        // Built the same way as group1, but its completion callback opens the story launcher
        // instead of showing a toast.
        final SpineGroup group2 = new SpineGroup((SkeletonData) Assets.getInstance().get(
                "main/anims/v3_6_52_1/gushi.json"
        ));
        group2.playAnim("idle", true);
        group2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                HomeScreen.this.screenCache.play2("music/voice/sfx_button_in.mp3");
                group2.playAnim("click", false, new Runnable() {

                    @Override
                    public void run() {
                        group2.playAnim("idle", true);
                        // The story launcher opens only after the click animation has finished
                        // playing.
                        Platform.get().getAppManager().launcherStory(Gdx.app);
                    }
                });
            }
        });
        addActor(group2);
        group2.setVisible(false);

        // group2 takes the same spot as group1, using group1's Y, which is the class tile's Y.
        // Both groups start hidden.
        group2.setPosition(classTile.getX() + classTile.getWidth() + 20, group1.getY());

        group2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Map<String, Object> properties = new LinkedHashMap<String, Object>(4);
                properties.put("page_name", "主页");
                properties.put("module_type", "icon导航");
                properties.put("module_index", "icon6");
                properties.put("module_name", "故事屋");
                Platform.get().getAppManager().track("moduleClick", properties);
            }
        });

        showHouseGuide();
        showGuidepost();
        showSlideGuide();

        UserSyncObservable.getInstance().addObserver(this);
        MenuManager.getInstance().addObserver(this);
        PrizeNotifier.getInstance().addObserver(this);

        // Added last, so the one-second launch check starts counting only after the whole scene is
        // built.
        addAction(launchDelay);
    }

    /**
     * Sounds are registered with their own path as the key, and every play2 call in this screen
     * uses that same path.
     */
    private void initVoices() {
        screenCache.register("music/voice/sfx_button_in.mp3", "music/voice/sfx_button_in.mp3");
    }

    /**
     * Builds the ordered, duplicate-free subject list. A per-user saved list (comma-separated
     * codes) wins, unless this is a parent/review account. Otherwise the package name picks a
     * single subject, and RZ is the default.
     */
    private void loadPages() {
        String[] _subjectList = null;
        //load the pages
        try {
            // The saved list is read from the "subject" preferences, keyed by uid and defaulting
            // to null. Any exception is printed and leaves _subjectList null, so the package-name
            // branch decides instead.
            String subjectListStr = Gdx.app.getPreferences("subject").getString(UserInfo.get().getUid(), null);
            if (null != subjectListStr) {
                _subjectList = subjectListStr.split(",");
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        // The package name is read once and used both for the single-subject fallback and for
        // localSubject.
        String pkgName = Platform.get().getAppManager().getPackageName();
        // Codes are matched case-insensitively. Unknown codes are skipped, and codes that share a
        // subject are folded into one page, so "CH,LI" gives a single VIDEO page.
        if (null != _subjectList && _subjectList.length > 0 && !isParentAccount()) {
            // The defaults from the field initializer are cleared, so only the saved codes appear,
            // in the order they were saved.
            pages.clear();
            for (String _subject : _subjectList) {
                if (_subject.equalsIgnoreCase("RZ")) {//认字
                    if (!pages.contains(Subject.RZ, true)) {
                        pages.add(Subject.RZ);
                    }
                } else if (_subject.equalsIgnoreCase("MA")) {//数学
                    if (!pages.contains(Subject.MA, true)) {
                        pages.add(Subject.MA);
                    }
                } else if (_subject.equalsIgnoreCase("EN")) {//英语
                    if (!pages.contains(Subject.EN, true)) {
                        pages.add(Subject.EN);
                    }
                } else if (_subject.equalsIgnoreCase("LO")) {//思维
                    if (!pages.contains(Subject.LO, true)) {
                        pages.add(Subject.LO);
                    }
                } else if (_subject.equalsIgnoreCase("CH") || _subject.equalsIgnoreCase("LI")
                        || _subject.equalsIgnoreCase("SE") || _subject.equalsIgnoreCase("GE")
                        || _subject.equalsIgnoreCase("HI")) {
                    if (!pages.contains(Subject.VIDEO, true)) {
                        pages.add(Subject.VIDEO);
                    }
                } else if (_subject.equalsIgnoreCase("SOZH") || _subject.equalsIgnoreCase("SOEN")) {//儿歌
                    if (!pages.contains(Subject.SONG, true)) {
                        pages.add(Subject.SONG);
                    }
                } else if (_subject.equalsIgnoreCase("ST")) {//故事屋
                    if (!pages.contains(Subject.STORY, true)) {
                        pages.add(Subject.STORY);
                    }
                } else if (_subject.equalsIgnoreCase("PY")) {//拼音
                    if (!pages.contains(Subject.PY, true)) {
                        pages.add(Subject.PY);
                    }
                } else if (_subject.equalsIgnoreCase("WK")
                        || _subject.equalsIgnoreCase("XZ")) {
                    if (!pages.contains(Subject.XZ, true)) {
                        pages.add(Subject.XZ);
                    }
                } else if (_subject.equalsIgnoreCase("PH")) {//自然拼读
                    if (!pages.contains(Subject.PH, true)) {
                        pages.add(Subject.PH);
                    }
                } else if (_subject.equalsIgnoreCase("PB")) {//亲子绘本
                    if (!pages.contains(Subject.PB, true)) {
                        pages.add(Subject.PB);
                    }
                }


            }
        } else if (pkgName.toLowerCase().contains("." + Subject.MA.name().toLowerCase())) {
            pages.clear();
            pages.add(Subject.MA);
        } else if (pkgName.toLowerCase().contains("." + Subject.EN.name().toLowerCase())) {
            pages.clear();
            pages.add(Subject.EN);
        } else if (pkgName.toLowerCase().contains("." + Subject.LO.name().toLowerCase())) {
            pages.clear();
            pages.add(Subject.LO);
        } else if (pkgName.toLowerCase().contains(".story")) {
            pages.clear();
            pages.add(Subject.STORY);
        } else if (pkgName.toLowerCase().contains(".song")) {
            pages.clear();
            pages.add(Subject.SONG);
        } else if (pkgName.toLowerCase().contains(".bk")) {
            pages.clear();
            pages.add(Subject.VIDEO);
        } else if (pkgName.toLowerCase().contains(".wk")) {
            pages.clear();
            pages.add(Subject.XZ);
        } else if (pkgName.toLowerCase().contains(".pb")) {
            pages.clear();
            pages.add(Subject.PB);
        } else if (pkgName.toLowerCase().contains(".ph")) {
            pages.clear();
            pages.add(Subject.PH);
        } else if (pkgName.toLowerCase().contains(".pinyin")
                || pkgName.toLowerCase().contains(".py")) {
            pages.clear();
            pages.add(Subject.PY);
        } else {
            pages.clear();
            pages.add(Subject.RZ);
        }
        // This is the subject that belongs to the app itself. It is always kept in the list and
        // placed first if the saved list left it out.
        Subject localSubject = Subject.RZ;

        // localSubject uses a slightly different set of checks from the block above. ".ls" and
        // "gx" (without a dot) also choose VIDEO, and the pinyin test comes before ".wk".
        if (pkgName.toLowerCase().contains("." + Subject.MA.name().toLowerCase())) {
            localSubject = Subject.MA;
        } else if (pkgName.toLowerCase().contains("." + Subject.EN.name().toLowerCase())) {
            localSubject = Subject.EN;
        } else if (pkgName.toLowerCase().contains("." + Subject.LO.name().toLowerCase())) {
            localSubject = Subject.LO;
        } else if (pkgName.toLowerCase().contains(".story")) {
            localSubject = Subject.STORY;
        } else if (pkgName.toLowerCase().contains(".song")) {
            localSubject = Subject.SONG;
        } else if (pkgName.toLowerCase().contains(".bk") || pkgName.toLowerCase().contains(".ls") || pkgName.toLowerCase().contains("gx")) {
            localSubject = Subject.VIDEO;
        } else if (pkgName.toLowerCase().contains(".pinyin")
                || pkgName.toLowerCase().contains(".py")) {
            localSubject = Subject.PY;
        } else if (pkgName.toLowerCase().contains(".wk")) {
            localSubject = Subject.XZ;
        } else if (pkgName.toLowerCase().contains(".pb")) {
            localSubject = Subject.PB;
        } else if (pkgName.toLowerCase().contains(".ph")) {
            localSubject = Subject.PH;
        }

        // If the local subject is already in the list, its position is left alone. Otherwise it is
        // inserted at index 0.
        if (pages.size > 0) {
            //origin subject
            int index = pages.indexOf(localSubject, true);
            if (-1 == index) {
                pages.insert(0, localSubject);
            }
        } else {
            // The list is empty here when the saved list held only unknown codes. In that case the
            // local subject becomes the only page.
            pages.add(localSubject);
        }
        // For this channel, PB is removed after the list is built, even when it is the only page.
        if ("szyhk-fwh".equals(Platform.get().getAppManager().getChannel())) {
            pages.removeValue(Subject.PB, true);
        }
        // The page list is saved per uid as URL-encoded JSON. Grouped subjects are expanded back
        // to their codes, so VIDEO is stored as the five codes CH, LI, SE, GE and HI.
        try {
            // This is stored in "pageInfo", separate from the "subject" preferences that were read
            // at the start.
            Preferences _pageInfoPref = Gdx.app.getPreferences("pageInfo");
            ArrayList<String> _list = new ArrayList<>(pages.size);
            for (Subject _sub : pages) {
                if (Subject.VIDEO == _sub) {
                    _list.add("CH");
                    _list.add("LI");
                    _list.add("SE");
                    _list.add("GE");
                    _list.add("HI");
                } else if (Subject.SONG == _sub) {
                    _list.add("SOZH");
                    _list.add("SOEN");
                } else if (Subject.STORY == _sub) {
                    _list.add("ST");
                } else {
                    // Other subjects are stored by enum name, so MA is saved as "MA" and XZ as
                    // "XZ". The reader above maps "XZ" back to XZ.
                    _list.add(_sub.name());
                }
            }

            // Example: pages [RZ, STORY] give the JSON ["RZ","ST"], which is then URL-encoded as
            // UTF-8 before it is saved under the uid.
            _pageInfoPref.putString(UserInfo.get().getUid(), URLEncoder.encode(
                    JSONObject.toJSONString(_list), "UTF-8")
            );
            _pageInfoPref.flush();
        } catch (UnsupportedEncodingException _e) {
            // Every Java platform must support UTF-8, so this handler is not expected to run.
            _e.printStackTrace();
        }
    }

    private void buildPages() {
        //Pages
        menuTable = new Table();
        // Returning 0 gives the mouse wheel no horizontal step, so wheel input does not move the
        // pages by itself.
        pageScroll = new ScrollPane(menuTable) {
            @Override
            protected float getMouseWheelX() {
                return 0;
            }
        };
        // The pane covers the whole stage. act and onExit use getWidth() as the width of one page
        // when they turn scroll offsets into indices.
        pageScroll.setSize(this.getWidth(), this.getHeight());

        // An empty list falls back to every subject. loadPages normally guarantees at least one
        // entry.
        if (0 == pages.size) {
            pages.addAll(Subject.values());
        }
        if (1 == pages.size) {
            // With a single page there is no neighbour, so the scene gets null as its next
            // subject.
            menuTable.add(new SubjectScene(pages.get(0), null)
                    .setEnterListener(HomeScreen.this).setExitListener(HomeScreen.this)
            );
        } else {
            // Each scene is told which subject follows it. The last one points back to the first,
            // which makes the pages a ring: RZ, MA, EN gives RZ->MA, MA->EN, EN->RZ.
            for (int i = 0; i < pages.size; i++) {
                if (i < pages.size - 1) {
                    menuTable.add(new SubjectScene(pages.get(i), pages.get(i + 1)).
                            setEnterListener(HomeScreen.this).setExitListener(HomeScreen.this)
                    );
                } else {
                    menuTable.add(new SubjectScene(pages.get(i), pages.get(0)).
                            setEnterListener(HomeScreen.this).setExitListener(HomeScreen.this)
                    );
                }
            }
        }
        // With overscroll off and clamp on, scrollX stays between 0 and the maximum scroll. As
        // long as each page is one stage wide, the child index that act computes stays inside the
        // list.
        pageScroll.setOverscroll(false, false);
        // Smooth scrolling animates the visible position toward each setScrollX target, so the
        // snaps in act and the moves in onExit glide instead of jumping.
        pageScroll.setSmoothScrolling(true);
        // Fling time 0 turns off momentum, so only the snap logic in act moves pages after
        // release.
        pageScroll.setFlingTime(0);
        pageScroll.setClamp(true);
        addActor(pageScroll);

        // The first table child is the first entry of pages and becomes the starting page.
        currentPage = (SubjectScene) menuTable.getChildren().get(0);
        if (currentPage != null) {
            updateSlideTab(currentPage.subject);
        }
        pageScroll.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // While a finger is down, autoScroll stays true. touchUp sets it to false, and act
                // takes the false value as the signal to snap.
                autoScroll = true;
                // Returning true keeps the touch for this listener, which is what lets its touchUp
                // run and clear autoScroll.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                autoScroll = false;
            }

            @Override
            public boolean scrolled(InputEvent event, float x, float y, float amountX, float amountY) {
                autoScroll = true;
                return true;
            }
        });
        // preloadAssets reads pages, so it must run after the list is final.
        preloadAssets();
    }

    /**
     * Queues extra assets in three groups: one set per Subject chosen by membership in pages, then
     * guide voices and images chosen by the settings guide keys, then level-dialog images and
     * fonts chosen by whether MA or LO is a page.
     */
    private void preloadAssets() {
        for (Subject _subject : Subject.values()) {
            if (!pages.contains(_subject, true)) {
                if (Subject.EN == _subject) {
                    Assets.getInstance().load("main/anims/others/yingyu_jianzhu.json");
                    Assets.getInstance().load("main/imgs/bg_en.png");
                    Assets.getInstance().load("main/imgs/bg_en_prospect.png");
                    Assets.getInstance().load("music/voice/svo_welcome_en.mp3");
                } else if (Subject.LO == _subject) {
                    Assets.getInstance().load("main/anims/others/luoji.json");
                    Assets.getInstance().load("main/imgs/bg_lo.png");
                    Assets.getInstance().load("music/voice/svo_welcome_lo.mp3");
                } else if (Subject.MA == _subject) {
                    Assets.getInstance().load("main/anims/others/shuxue.json");
                    Assets.getInstance().load("main/anims/others/shuxue.atlas");
                    Assets.getInstance().load("main/anims/others/shuxue.png");
                    Assets.getInstance().load("music/voice/svo_welcome_ma.mp3");
                } else if (Subject.RZ == _subject) {
                    Assets.getInstance().load("main/anims/others/jianz.json");
                    Assets.getInstance().load("main/anims/others/qigan.json");
                    Assets.getInstance().load("main/anims/others/qiniao.json");
                    Assets.getInstance().load("main/imgs/bg_rz.png");
                    Assets.getInstance().load("main/imgs/bg_rz_prospect.png");
                    Assets.getInstance().load("music/voice/svo_welcome_rz.mp3");
                } else if (Subject.VIDEO == _subject) {
                    Assets.getInstance().load("main/anims/others/tv.json");
                    Assets.getInstance().load("main/anims/others/tv.atlas");
                    Assets.getInstance().load("main/anims/others/tv.png");
                    Assets.getInstance().load("main/imgs/bg_bk.png");
                    Assets.getInstance().load("main/imgs/bg_bk_prospect.png");
                    Assets.getInstance().load("music/voice/svo_welcome_bk_left.mp3");
                    Assets.getInstance().load("music/voice/svo_welcome_bk_right.mp3");
                    Assets.getInstance().load("music/voice/svo_ch.mp3");
                    Assets.getInstance().load("music/voice/svo_kxts.mp3");
                    Assets.getInstance().load("music/voice/svo_lj.mp3");
                    Assets.getInstance().load("music/voice/svo_ls.mp3");
                    Assets.getInstance().load("music/voice/svo_sh.mp3");
                } else if (Subject.PY == _subject) {
                    Assets.getInstance().load("main/anims/others/pinyin_jianzhu.json");
                    Assets.getInstance().load("main/anims/others/qiaoqiaob.json");
                    Assets.getInstance().load("main/anims/others/pinyingO.json");
                    Assets.getInstance().load("main/imgs/bg_py.png");
                    Assets.getInstance().load("music/voice/svo_welcome_py.mp3");
                } else if (Subject.STORY == _subject) {
                    Assets.getInstance().load("main/anims/others/gushi.json");
                    Assets.getInstance().load("main/anims/others/gushi.atlas");
                    Assets.getInstance().load("main/anims/others/gushi.png");
                    Assets.getInstance().load("music/voice/svo_welcome_st.mp3");
                } else if (Subject.SONG == _subject) {
                    Assets.getInstance().load("main/anims/others/erge.json");
                    Assets.getInstance().load("main/anims/others/erge.atlas");
                    Assets.getInstance().load("main/anims/others/erge.png");
                    Assets.getInstance().load("music/voice/svo_welcome_so.mp3");
                } else if (Subject.XZ == _subject) {
                    Assets.getInstance().load("main/anims/others/zimuE.json");
                    Assets.getInstance().load("main/anims/others/zimuE.atlas");
                    Assets.getInstance().load("main/anims/others/zimuE.png");
                    Assets.getInstance().load("main/imgs/bg_xz.png");
                    Assets.getInstance().load("main/imgs/lan_gan.png");
                    Assets.getInstance().load("main/anims/others/shuzi3.json");
                    Assets.getInstance().load("main/anims/others/shuzi3.atlas");
                    Assets.getInstance().load("main/anims/others/shuzi3.png");
                    Assets.getInstance().load("main/anims/others/shuzi6.json");
                    Assets.getInstance().load("main/anims/others/shuzi6.atlas");
                    Assets.getInstance().load("main/anims/others/shuzi6.png");
                    Assets.getInstance().load("main/anims/others/shuzi8.json");
                    Assets.getInstance().load("main/anims/others/shuzi8.atlas");
                    Assets.getInstance().load("main/anims/others/shuzi8.png");
                    Assets.getInstance().load("main/anims/others/fangzi.json");
                    Assets.getInstance().load("main/anims/others/fangzi.atlas");
                    Assets.getInstance().load("main/anims/others/fangzi.png");
                    Assets.getInstance().load("music/voice/svo_welcome_wk.mp3");
                } else if (Subject.PB == _subject) {
                    Assets.getInstance().load("main/anims/others/ciwei.json");
                    Assets.getInstance().load("main/anims/others/ciwei.atlas");
                    Assets.getInstance().load("main/anims/others/ciwei.png");
                    Assets.getInstance().load("main/anims/others/maodou.atlas");
                    Assets.getInstance().load("main/anims/others/maodou.atlas");
                    Assets.getInstance().load("main/anims/others/maodou.png");
                    Assets.getInstance().load("main/anims/others/tangtang.atlas");
                    Assets.getInstance().load("main/anims/others/tangtang.atlas");
                    Assets.getInstance().load("main/anims/others/tangtang.png");
                    Assets.getInstance().load("main/anims/others/yueduFZ.atlas");
                    Assets.getInstance().load("main/anims/others/yueduFZ.png");
                    Assets.getInstance().load("main/anims/others/yueduFZ.png");
                    Assets.getInstance().load("music/voice/svo_welcome_pb.mp3");
                } else if (Subject.PH == _subject) {
                    Assets.getInstance().load("main/anims/others/jiqi1.json");
                    Assets.getInstance().load("main/anims/others/jiqi1.atlas");
                    Assets.getInstance().load("main/anims/others/jiqi1.png");
                    Assets.getInstance().load("main/anims/others/pindu.json");
                    Assets.getInstance().load("main/anims/others/pindu.atlas");
                    Assets.getInstance().load("main/anims/others/pindu.png");
                    Assets.getInstance().load("music/voice/svo_welcome_ph.mp3");
                }
            }
        }
        // These are the same settings preferences where the guide callbacks save their completion
        // keys.
        Preferences preferences = PreferenceStore.getSettingsPreferences();

        if (preferences.getBoolean(PreferenceStore.houseGuideKey, false)) {
            Assets.getInstance().load("music/voice/lvo_guide_house_1.mp3");
            Assets.getInstance().load("music/voice/lvo_guide_house_2.mp3");
            Assets.getInstance().load("music/voice/lvo_guide_house_3.mp3");
            Assets.getInstance().load("main/imgs/halo_big.png");
        }
        if (preferences.getBoolean(PreferenceStore.guidepostGuideKey, false)) {
            Assets.getInstance().load("music/voice/lvo_guide_guidepost.mp3");
        }
        if (preferences.getBoolean(PreferenceStore.mainSlideGuideKey, false)) {
            Assets.getInstance().load("music/voice/lvo_guide_main_slide.mp3");
            Assets.getInstance().load("main/imgs/slide_guide.png");
        }
        if (preferences.getBoolean(PreferenceStore.backGuideKey, false)) {
            Assets.getInstance().load("music/voice/lvo_guide_back.mp3");
        }
        if (preferences.getBoolean(PreferenceStore.classGuideKey, false)) {
            Assets.getInstance().load("music/voice/lvo_guide_class.mp3");
        }
        // The hand animation is queued only when all four listed keys are true, and halo_small
        // only when the first three are.
        if (preferences.getBoolean(PreferenceStore.classGuideKey, false)
                && preferences.getBoolean(PreferenceStore.guidepostGuideKey, false)
                && preferences.getBoolean(PreferenceStore.backGuideKey, false)
                && preferences.getBoolean(PreferenceStore.houseGuideKey, false)) {
            Assets.getInstance().load("main/anims/others/hand.json");
            Assets.getInstance().load("main/anims/others/hand.atlas");
            Assets.getInstance().load("main/anims/others/hand.png");
        }
        if (preferences.getBoolean(PreferenceStore.classGuideKey, false)
                && preferences.getBoolean(PreferenceStore.guidepostGuideKey, false)
                && preferences.getBoolean(PreferenceStore.backGuideKey, false)) {
            Assets.getInstance().load("main/imgs/halo_small.png");
        }
        // The level images and fonts are queued only when neither MA nor LO is among the pages.
        if (!pages.contains(Subject.MA, true)
                && !pages.contains(Subject.LO, true)) {
            Assets.getInstance().load("main/imgs/background.png");
            Assets.getInstance().load("main/imgs/button_yes.png");
            Assets.getInstance().load("main/imgs/button_cancel.png");
            Assets.getInstance().load("main/imgs/level_title.fnt");
            Assets.getInstance().load("main/imgs/level_title.png");
            Assets.getInstance().load("main/imgs/level_content.fnt");
            Assets.getInstance().load("main/imgs/level_content.png");
            Assets.getInstance().load("main/imgs/ic_selected.png");
            Assets.getInstance().load("main/imgs/ic_jichu.png");
            Assets.getInstance().load("main/imgs/ic_jinjie.png");
            Assets.getInstance().load("main/imgs/ic_tigao.png");
            Assets.getInstance().load("main/imgs/ic_determine.png");
        }
    }

    /**
     * Each solid colour is a 3x3 pixmap wrapped in a NinePatch with 1-px borders, so that
     * stretching it to full screen keeps one flat colour. The pixmap can be freed once the Texture
     * exists.
     */
    private void buildBackground() {
        //Background
        if (Application.ApplicationType.iOS == Gdx.app.getType()) {
            Pixmap texPixmap = new Pixmap(3, 3, Pixmap.Format.RGB888);
            texPixmap.setColor(new Color(0.5058824f, 0.8862745f, 1, 1));
            texPixmap.fill();
            blueTexture = new Texture(texPixmap);
            NinePatch patch = new NinePatch(blueTexture, 1, 1, 1, 1);
            texPixmap.dispose();
            DisposableImage bgPixmapImage = new DisposableImage(new NinePatchDrawable(patch));
            bgPixmapImage.setSize(getWidth(), getHeight());
            addActor(bgPixmapImage);
        }
        Pixmap texPixmap = new Pixmap(3, 3, Pixmap.Format.RGB888);
        texPixmap.setColor(new Color(0.5058824f, 0.8862745f, 1, 1));
        texPixmap.fill();
        blueTexture = new Texture(texPixmap);
        NinePatch patch = new NinePatch(blueTexture, 1, 1, 1, 1);
        texPixmap.dispose();
        DisposableImage bgPixmapImage = new DisposableImage(new NinePatchDrawable(patch));
        bgPixmapImage.setSize(getWidth(), getHeight());
        addActor(bgPixmapImage);

        //Cloud
        addActor(new ScrollingBackground(new Texture("main/imgs/bg_cloud.png")));

        //Plane
        planeActor = new SkeletonGroup("main/anims/others/plan.json");
        // The plane starts at (400, 600) and is scaled by 1.5. act then moves it one unit per
        // frame and turns it around past either edge.
        planeActor.setPosition(400, 600);
        addActor(planeActor);
        planeActor.setScale(1.5f);
        planeActor.playAnimation("idle", true);

        // The green ground strip is added only below scale 0.8. Its height is 146 scaled, so at
        // 0.7 it is about 102.
        if (getScaleFactor() < 0.8f) {
            Pixmap greenTexPixmap = new Pixmap(3, 3, Pixmap.Format.RGB888);
            greenTexPixmap.setColor(new Color(0.5568628f, 0.76862746f, 0.25490198f, 1));
            greenTexPixmap.fill();
            greenTexture = new Texture(greenTexPixmap);
            NinePatch greenPatch = new NinePatch(greenTexture, 1, 1, 1, 1);
            greenTexPixmap.dispose();
            DisposableImage greenPixmapImage = new DisposableImage(new NinePatchDrawable(greenPatch));
            greenPixmapImage.setSize(getWidth(), 146 * getScaleFactor());
            addActor(greenPixmapImage);
        }
    }

    private void buildAvatar() {
        // Clicking the avatar sends a tracking event, plays the button sound and opens
        // AvatarSelectDialog. No parent password is asked.
        avatarButton = new AvatarWidget();
        avatarButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Map<String, Object> properties = new LinkedHashMap<String, Object>(4);
                properties.put("page_name", "主页");
                properties.put("module_type", "头像");
                properties.put("module_index", "avator1");
                properties.put("module_name", "用户头像");
                Platform.get().getAppManager().track("moduleClick", properties);
                HomeScreen.this.screenCache.play2("music/voice/sfx_button_in.mp3");
                // The dialog gets a fresh WindowStyle whose title font is a NativeFont, the same
                // setup checkParentPassword uses for its dialog.
                Window.WindowStyle style = new Window.WindowStyle();
                style.titleFont = new NativeFont();
                new AvatarSelectDialog("", style).show(HomeScreen.this);
            }
        });
        // A top-left origin keeps that corner fixed when the avatar is scaled below.
        avatarButton.setOrigin(Align.topLeft);
        addActor(avatarButton);
        // Below scale 0.8 the avatar is scaled by the factor. At 0.8 and above it keeps its
        // natural size.
        if (getScaleFactor() < 0.8f) {
            avatarButton.setScale(getScaleFactor());
        }
    }

    private void buildTopIcons() {
        // The icons are added left to right: activity, courses, parent, study.
        userInfoGroup = new HorizontalGroup();

        //Activity center
        DisposableImage activityIcon = new DisposableImage("main/imgs/ic_activity.png");
        // A hidden icon still counts in the size computed below, because that size is set from all
        // four icon widths.
        userInfoGroup.addActor(activityIcon);

        //Courses
        DisposableImage curriculumIcon = new DisposableImage("main/imgs/ic_curriculum.png", Texture.TextureFilter.Linear);
        userInfoGroup.addActor(curriculumIcon);

        //Parent center
        DisposableImage parentIcon = new DisposableImage("main/imgs/ic_parent.png", Texture.TextureFilter.Linear);
        userInfoGroup.addActor(parentIcon);

        DisposableImage studyIcon = new DisposableImage("main/imgs/ic_study.png", Texture.TextureFilter.Linear);
        userInfoGroup.addActor(studyIcon);

        // The width adds 60 to the icon widths, which matches three gaps of 20 from space(20). The
        // height is that of the tallest icon.
        userInfoGroup.setSize(activityIcon.getWidth() + curriculumIcon.getWidth() + parentIcon.getWidth() + studyIcon.getWidth() + 60,
                Math.max(
                        Math.max(Math.max(activityIcon.getHeight(), curriculumIcon.getHeight()), parentIcon.getHeight()), studyIcon.getHeight()
                ));
        // The group is right-aligned 10 px inside the right inset and sits flush with the top
        // edge, using the unscaled size computed just above.
        userInfoGroup.setPosition(getRightInset() - userInfoGroup.getWidth() - 10,
                getHeight() - userInfoGroup.getHeight());
        // The spacing is set after setSize and setPosition, but it is the 20 px already allowed
        // for in the width.
        userInfoGroup.space(20);
        // The activity icon is hidden under the iOS examine flag and for two channels. Its
        // listeners and the pulse below are still attached.
        if (AppSettings.getInstance().isIosExamine()) {
            activityIcon.setVisible(false);
        }
        if ("huaweiap".equals(Platform.get().getAppManager().getChannel())
                || "xxj-fwh".equals(Platform.get().getAppManager().getChannel())) {
            activityIcon.setVisible(false);
        }
        // Every top icon uses the same press feedback: touchDown drops the red channel to 0.8 and
        // returns true so touchUp arrives, and touchUp restores red to 1 and plays the click
        // sound.
        activityIcon.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 1;
                HomeScreen.this.screenCache.play2("music/voice/sfx_button_in.mp3");
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 0.8f;
                return true;
            }
        });
        //Open activity center
        activityIcon.addListener(new ActorGestureListener() {
            // The actual navigation uses a separate gesture listener's tap, while the
            // ClickListener above only handles tint and sound.
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                openActivityCenter();
            }
        });
        activityIcon.setOrigin(Align.center);
        // The pulse animation is skipped only on iOS under review mode.
        if (Application.ApplicationType.iOS != Gdx.app.getType()
                || !AppSettings.getInstance().isIosExamine()) {
            // Repeats forever, a two-second cycle: the scale goes to 1.05 and then 0.95, one
            // second each, while the colour goes to coral and back to white.
            activityIcon.addAction(Actions.repeat(-1, Actions.parallel(Actions.sequence(
                    Actions.scaleTo(1.05f, 1.05f, 1),
                    Actions.scaleTo(0.95f, 0.95f, 1)),
                    Actions.sequence(
                            Actions.color(Color.CORAL, 1),
                            Actions.color(Color.WHITE, 1)
                    ))));
        }
        //Open course center
        curriculumIcon.addListener(new ClickListener() {
            // Same press feedback as the activity icon. The course center opens from the tap
            // listener below.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 1;
                HomeScreen.this.screenCache.play2("music/voice/sfx_button_in.mp3");
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 0.8f;
                return true;
            }
        });
        // A tap goes through checkParentPassword before the course center opens.
        curriculumIcon.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                openCourseCenter();
            }
        });


        //Open parent center
        parentIcon.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 1;
                // Unlike the other icons, the parent icon opens its center straight from touchUp,
                // with no separate tap gesture. The password check happens inside
                // openParentCenter.
                openParentCenter();
                HomeScreen.this.screenCache.play2("music/voice/sfx_button_in.mp3");
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 0.8f;
                return true;
            }
        });


        //Open study helper
        studyIcon.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 1;
                HomeScreen.this.screenCache.play2("music/voice/sfx_button_in.mp3");
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 0.8f;
                return true;
            }
        });
        // The study helper tap opens its page without any password check.
        studyIcon.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                openStudyHelper();
            }
        });
        // A top-right origin keeps the group pinned to the top-right corner when it is scaled
        // below 0.8.
        userInfoGroup.setOrigin(Align.topRight);
        addActor(userInfoGroup);
        if (getScaleFactor() < 0.8f) {
            userInfoGroup.setScale(getScaleFactor());
        }
        // The sync icon hangs below the avatar. avatarButton.toFront keeps the avatar drawn over
        // the icon's top 20 px.
        if (needsBindPhone()) {
            // The sync icon exists only when needsBindPhone is true at build time. Otherwise
            // syncIcon stays null.
            syncIcon = new DisposableImage("main/imgs/ic_sync.png");
            addActor(syncIcon);
            syncIcon.setPosition(
                    avatarButton.getX() + avatarButton.getWidth() / 2 - syncIcon.getWidth() / 2,
                    avatarButton.getY() - syncIcon.getHeight() + 20
            );
            // The origin sits at the top centre, so the rotation below swings the icon from the
            // point where it hangs under the avatar.
            syncIcon.setOrigin(syncIcon.getWidth() / 2, syncIcon.getHeight());
            avatarButton.toFront();
            // Repeats forever: rotate to 10, 0, -10 and 0 degrees, one second each, for four
            // seconds per cycle.
            syncIcon.addAction(Actions.repeat(-1, Actions.sequence(
                    Actions.rotateTo(10, 1),
                    Actions.rotateTo(0, 1),
                    Actions.rotateTo(-10, 1),
                    Actions.rotateTo(0, 1)
            )));
            syncIcon.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 1;
                    HomeScreen.this.screenCache.play2("music/voice/sfx_button_in.mp3");
                    // The tap binds the phone only after the parent password check inside
                    // bindPhone.
                    bindPhone();
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 0.8f;
                    return true;
                }
            });
        }
    }

    /**
     * Binding goes through the parent password and then opens the bind page in the in-app browser.
     * Media is released because the app leaves this scene.
     */
    void bindPhone() {
        checkParentPassword(new Runnable() {
            @Override
            public void run() {
                try {
                    // The bind page URL is built on NetApi.baseUrl. If opening the browser throws,
                    // the exception is printed and releaseMedia is skipped.
                    Platform.get().getAppManager().gotoInteriorBrowser(Gdx.app,
                            NetApi.baseUrl + "myt_market/h5LoginView/html/bind_phone.html");
                    releaseMedia(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only stored phone values starting with "4" need binding, and one channel never shows the
     * sync icon.
     */
    boolean needsBindPhone() {
        // A missing phone defaults to an empty string, which never starts with "4".
        Preferences preferences = Gdx.app.getPreferences("user");
        return (preferences.getString("phone", "").startsWith("4"))
                && !"huaweiap".equalsIgnoreCase(Platform.get().getAppManager().getChannel());
    }

    /**
     * Shared by the scroll listener, act, the guidepost callback and the wrap logic. False means a
     * snap is due on the next frame when the pane is idle.
     */
    public boolean autoScroll = true;

    /**
     * Runs every frame. It snaps the pages once per gesture, handles hard-swipe wraps, moves the
     * plane, and then lets the stage act. Any exception, for instance while pageScroll is still
     * null, is swallowed so that super.act still runs.
     */
    @Override
    public void act(float delta) {
        try {
            // The snap waits until the pane is neither panning nor flinging, so it works from the
            // resting scrollX.
            if (!pageScroll.isPanning() && !pageScroll.isFlinging()) {
                if (!autoScroll) {
                    // A drag or wheel gesture has just ended (touchUp cleared autoScroll), so snap
                    // once here; setting the flag back to true makes the snap run only once per
                    // gesture.
                    autoScroll = true;
                    // snap to the nearest page
                    float _scrollX = pageScroll.getScrollX();
                    // Offset into the current page. Example: width 1280 and scrollX 2700 give a
                    // remainder of 140.
                    float _remainder = _scrollX % getWidth();
                    // If the page is within 20% of aligned (256 px at width 1280), snap back to
                    // its left edge. In the example, 2700 goes back to 2560.
                    if (_remainder <= getWidth() * 0.2f) {
                        pageScroll.setScrollX(_scrollX - _remainder);
                    } else if (pageScroll.getVelocityX() > 0) {
                        pageScroll.setScrollX(_scrollX - _remainder);
                    } else {
                        // Otherwise move forward to the next page boundary. Example: a remainder
                        // of 600 at scrollX 3160 snaps to 3840.
                        pageScroll.setScrollX(_scrollX + (getWidth() - _remainder));
                    }
                    // The page index is the snapped scroll offset divided by the page width, so it
                    // is exact only because the lines above aligned scrollX to a multiple of the
                    // width. Example: 3840 / 1280 gives child 3.
                    SubjectScene newPage = (SubjectScene) menuTable.getChildren().get((int) (pageScroll.getScrollX() / getWidth()));
                    if (currentPage != newPage) {
                        currentPage = newPage;
                        if (currentPage != null) {
                            updateSlideTab(currentPage.subject);
                        }
                        // Every page is hidden and reset, not just the old one, so that no other
                        // page is left with a dog in mid-walk.
                        for (Actor actor : menuTable.getChildren()) {
                            if (null != ((SubjectScene) actor).dog) {
                                ((SubjectScene) actor).dog.setVisible(false);
                            }
                            if (null != ((SubjectScene) actor).dogSide) {
                                ((SubjectScene) actor).dogSide.setVisible(false);
                            }
                            ((SubjectScene) actor).reset();
                        }
                        // The sign of the velocity sets the side the dog walks in from. It is read
                        // before it is zeroed just below.
                        if (pageScroll.getVelocityX() > 0) {
                            newPage.dogWalkInRight();
                        } else {
                            newPage.dogWalkInLeft();
                        }
                        pageScroll.setVelocityX(0);
                    }
                    // A hard fling past the last page wraps to the first, and a hard fling before
                    // the first page goes to the last. onExit works out the target from the scene
                    // it is given.
                    if (Math.abs(pageScroll.getVelocityX()) > 2000) {
                        // Velocity can only be non-zero here when the page did not change above,
                        // because a page change zeroes it. So the wrap applies to a hard swipe
                        // against the first or the last page.
                        if (pageScroll.getVelocityX() < 0) {
                            // Only the last page in the list triggers a forward wrap. onExit on
                            // the last subject scrolls to 0.
                            if (pages.size == pages.indexOf(newPage.subject, true) + 1) {
                                // onExit scrolls to a page boundary. With autoScroll false, the
                                // next idle frame then sees a remainder of 0, finds the new page
                                // and switches currentPage. Because onExit zeroes the velocity,
                                // the dog walks in from the left.
                                autoScroll = false;
                                onExit(newPage);
                            }
                        } else if (pageScroll.getVelocityX() > 0) {
                            if (0 == pages.indexOf(newPage.subject, true)) {
                                autoScroll = false;
                                // onExit moves to the page after the one passed in, so passing
                                // index size-2 lands on the last page. This needs at least two
                                // pages, and a smaller list falls into the catch below.
                                onExit((SubjectScene) menuTable.getChildren().get(pages.size - 2));
                            }
                        }
                    }
                }
            }
            // The plane turns around once it is two widths beyond either edge. planeDirection then
            // flips, so the X step of one unit per frame changes sign.
            if (planeActor != null && planeActor.getX() <= -planeActor.getWidth() * 2) {
                planeActor.getSkeleton().getSkeleton().setFlipX(true);
                planeDirection = -1;
            } else if (planeActor != null && planeActor.getX() >= getWidth() + planeActor.getWidth() * 2) {
                planeActor.getSkeleton().getSkeleton().setFlipX(false);
                planeDirection = 1;
            }
            // This moves the plane one unit per frame, not per second, so its speed depends on the
            // frame rate.
            planeActor.setX(planeActor.getX() - planeDirection);
        } catch (Exception ignored) {
        }
        // super.act runs outside the try, so actors keep acting even when the paging or plane code
        // throws.
        super.act(delta);
    }

    /**
     * Called each time this screen becomes active. It completes the lazy build, re-enables touch
     * on the root, brings back the current page's dog, retries the guides, greets once, starts the
     * music and popups, drops the loading screen, and schedules the login check.
     */
    @Override
    public void enableAllTouch() {
        dialogShowing = false;
        super.enableAllTouch();
        // If the scene was never built, onInit runs here, so the rest of this method can rely on
        // menuTable and currentPage.
        if (null == menuTable) {
            onInit();
        }
        getRoot().setTouchable(Touchable.enabled);
        for (Actor actor : menuTable.getChildren()) {
            if (actor instanceof SubjectScene) {
                // Only the current page's dog is returned. act has already hidden the dogs on all
                // other pages when the page changed.
                if (currentPage == actor) {
                    ((SubjectScene) actor).returnDog();
                }
            }
        }
        showGuidepost();
        showSlideGuide();
        // The greeting plays only on the first activation. When a non-house guide is up, the
        // second argument changes how the greeting behaves.
        if (!guideShown) {
            guideShown = true;
            currentPage.greet(hasGuide(), hasGuide() && !guidePointer.isHouse());
            // The house guide character is only shown when the scale factor is above 0.8.
            if (hasGuide() && guidePointer.isHouse() && getScaleFactor() > 0.8) {
                guidePointer.showCharacter();
            }
        }
        // The setting defaults to true, so the background music plays unless it has been turned
        // off.
        if (PreferenceStore.getSettingsPreferences().getBoolean("sp_bg_music_enable", true)) {
            playMusic("music/bgm/bgm.mp3", true, 0.5f, 1);
        }
        if (!"xxj-fwh".equals(Platform.get().getAppManager().getChannel())) {
            showPopups();
        }
        // The loading screen is released here, once the home screen is live.
        if (null != GameLauncher.getInstance().loadingScreen) {
            // The field is cleared as well, so a later activation does not dispose the loading
            // screen a second time.
            GameLauncher.getInstance().loadingScreen.dispose();
            GameLauncher.getInstance().loadingScreen = null;
        }
        // The login check is delayed 0.3 s. It only switches to the flavor screen when a token is
        // stored and a login event arrived since the last check, and loggedIn is cleared so it
        // fires only once per login.
        addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
            @Override
            public void run() {
                Preferences preferences = Gdx.app.getPreferences("user");
                if (null != preferences.getString("token", null) && loggedIn) {
                    loggedIn = false;
                    final BaseStage2 flavorScreen;
                    // The flavor screen is chosen from the package name and passed to dataStore as
                    // the next screen. GameLauncher.dialog is set only in the callback, after the
                    // transition has finished.
                    flavorScreen = AppFlavorFactory.getFlavor(Platform.get().getAppManager().getPackageName());
                    GameLauncher.getInstance().dataStore.setNextScreen(flavorScreen);
                    SceneTransition.transition(HomeScreen.this,
                            GameLauncher.getInstance().dataStore, new Runnable() {
                                @Override
                                public void run() {
                                    GameLauncher.getInstance().dialog = flavorScreen;
                                }
                            });
                }
            }
        })));
        ensureLoggedIn();
        disposeScreen(this);
        // The media tab type is sent again on every activation, not only when the page changes.
        if (currentPage != null) {
            updateSlideTab(currentPage.subject);
        }
    }

    /**
     * The guidepost guide needs more than one page, no other guide on stage, and the guide not
     * done yet. It points at the current page's door, or at a fixed point when there is no page.
     */
    void showGuidepost() {
        final Preferences prefs = PreferenceStore.getSettingsPreferences();
        if (pages.size > 1 && !hasGuide() && !prefs.getBoolean(PreferenceStore.guidepostGuideKey, false)) {
            // The door position is taken from the current page at the current scale factor. The
            // fixed point is only used when there is no current page.
            guidePointer = new Guide(currentPage != null ?
                    currentPage.getDoorPosition(getScaleFactor()) :
                    new Vector2(1030, 400), (Texture) assets.get("main/imgs/halo_small.png"),
                    Guide.GuideType.GUIDEPOST, HomeScreen.this);
            addActor(guidePointer);
            guidePointer.setListener(new Guide.ClickCallback() {
                @Override
                public void onClicked(InputEvent event, float x, float y) {
                    // The done flag is saved and flushed before the mascot click runs, so later
                    // calls, including those after a restart, skip this guide.
                    prefs.putBoolean(PreferenceStore.guidepostGuideKey, true);
                    prefs.flush();
                    // Setting autoScroll to false makes act run a single snap on its next idle
                    // frame.
                    autoScroll = false;
                    if (null != currentPage) {
                        currentPage.clickMascot(event, x, y);
                    }
                }
            });
            // Once the root is ready, the slide guide is tried 0.3 s later. It only appears after
            // this guide has been removed, because showSlideGuide checks hasGuide.
            if (getRoot() instanceof RootLayer) {
                ((RootLayer) getRoot()).runWhenReady(new Runnable() {
                    @Override
                    public void run() {
                        addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                showSlideGuide();
                            }
                        })));
                    }
                });
            }
        }
    }

    /**
     * The house guide places a 494-px halo. On the VIDEO page it is centred on the CH house, and
     * stage Y is flipped because the Guide takes a top-down Y.
     */
    void showHouseGuide() {
        // The base Y for the non-VIDEO halo. Below scale 0.8 it is raised as the scale shrinks.
        float bottomY = 160;
        final Preferences prefs = PreferenceStore.getSettingsPreferences();
        if (!hasGuide() && !prefs.getBoolean(PreferenceStore.houseGuideKey, false) && null != currentPage) {
            if (Subject.VIDEO == currentPage.subject) {
                Actor _houseActor = currentPage.findActor(ClassManager.ClassType.CH.name());
                // Without a CH house actor there is nothing to point at, so no guide is created.
                if (_houseActor == null) {
                    return;
                }
                Vector2 point = _houseActor.localToStageCoordinates(new Vector2(0, 0));
                // Example: a house 300 wide at stage (100, 200) on a stage 720 tall gives x = 100
                // + (300 - 494) / 2 = 3 and y = 720 - 200 + 97 - 494 = 123.
                guidePointer = new Guide(new Vector2(
                        (int) (point.x + (_houseActor.getWidth() - 494) / 2),
                        (int) (getHeight() - point.y - (_houseActor.getHeight() - 494) / 2 - 494)
                ), (Texture) assets.get("main/imgs/halo_big.png"), Guide.GuideType.HOUSE, HomeScreen.this);
            } else {
                // Other pages use a fixed X, 478 on iOS and 480 elsewhere. Below scale 0.8 the Y
                // is bottomY * (2 - scale), so at 0.7 it is 160 * 1.3 = 208.
                guidePointer = new Guide(
                        new Vector2(Application.ApplicationType.iOS == Gdx.app.getType() ? 478 : 480,
                                getScaleFactor() < 0.8f ? (int) (bottomY * (2 - getScaleFactor())) : bottomY),
                        (Texture) assets.get("main/imgs/halo_big.png"),
                        Guide.GuideType.HOUSE, HomeScreen.this);
            }
            addActor(guidePointer);
            guidePointer.setListener(new Guide.ClickCallback() {
                @Override
                public void onClicked(InputEvent event, float x, float y) {
                    // The house key is saved and flushed before clickHouse runs, just as the
                    // guidepost does with its key.
                    prefs.putBoolean(PreferenceStore.houseGuideKey, true);
                    prefs.flush();
                    if (null != currentPage) {
                        currentPage.clickHouse(event, x, y);
                    }
                }
            });
        }
    }

    /**
     * The slide guide centres its texture on the stage. The >>1 halves the integer free space: a
     * stage 1280 wide and a texture 400 wide gives x = 440.
     */
    void showSlideGuide() {
        final Preferences prefs = PreferenceStore.getSettingsPreferences();
        if (!hasGuide() && pages.size > 1 && !prefs.getBoolean(PreferenceStore.mainSlideGuideKey, false)) {
            Texture texture = (Texture) assets.get("main/imgs/slide_guide.png");
            Vector2 point = new Vector2();
            point.y = (int) (getHeight() - texture.getHeight()) >> 1;
            point.x = (int) (getWidth() - texture.getWidth()) >> 1;
            guidePointer = new Guide(point,
                    texture,
                    Guide.GuideType.MAIN_SLIDE, HomeScreen.this);

            // This callback only records completion. Stage-level touchUp also calls markDone on
            // any MAIN_SLIDE guide.
            guidePointer.setListener(new Guide.ClickCallback() {
                @Override
                public void onClicked(InputEvent event, float x, float y) {
                    prefs.putBoolean(PreferenceStore.mainSlideGuideKey, true);
                    prefs.flush();
                }
            });

            addActor(guidePointer);
            // This call passes null. Unlike the guidepost call, there is nothing to run when the
            // root becomes ready.
            if (getRoot() instanceof RootLayer) {
                ((RootLayer) getRoot()).runWhenReady(null);
            }
        }
    }

    /**
     * Popups are skipped while a guide is up, for parent/review accounts, and when there is no
     * user. The AdManager observer added here is removed again in releaseMedia.
     */
    private void showPopups() {
        if (!hasGuide() && !isParentAccount() && null != UserInfo.get()) {
            AdManager.getInstance().addObserver(this);
            // update also handles AdManager notifications that carry the same ad and coupon types.
            // Both paths check popupShowing or couponShowing before adding, so at most one of each
            // is on the stage.
            AdManager.getInstance().requestPopupAd();
            AdManager.getInstance().requestBeginnerReward(UserInfo.get().getUid(), UserInfo.get().getToken());
            AdManager.getInstance().loadPopupAd(new AdManager.PopupAdListener() {
                @Override
                public void onPopupAd(final PopupADResponse.PopupADInfo popupAdInfo) {
                    // The callbacks may arrive off the render thread, so the dialogs are built
                    // inside postRunnable.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (popupAdInfo != null && !popupShowing()) {
                                try {
                                    popupAd = new AdPopup(popupAdInfo);
                                    popupAd.addAction(Actions.sequence(Actions.fadeIn(0.5f),
                                            Actions.scaleTo(1, 1, 0.5f)));
                                    addActor(popupAd);
                                    if (couponShowing()) {
                                        couponPopup.toFront();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }, UserInfo.get().getUid());
            AdManager.getInstance().loadBeginnerReward(new AdManager.BeginnerRewardListener() {
                @Override
                public void onBeginnerReward(final BeginnerRewardResponse.CouponBean reward) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // A coupon is only added when none is showing, and it is always
                            // brought to the front.
                            if (null != reward && !couponShowing()) {
                                try {
                                    couponPopup = new GiftRewardDialog(reward);
                                    couponPopup.addAction(Actions.sequence(Actions.fadeIn(0.5f),
                                            Actions.scaleTo(1, 1, 0.5f)));
                                    addActor(couponPopup);
                                    couponPopup.toFront();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }
            }, UserInfo.get().getUid());
            // update handles PrizeNotifier notifications that carry a PrizeBean. This method does
            // not show prizes itself.
            PrizeNotifier.getInstance().checkPopup();
        }
    }

    /**
     * A guide counts as showing only while it is attached to a stage. A removed Guide stays
     * referenced but no longer blocks anything.
     */
    boolean hasGuide() {
        return null != guidePointer && null != guidePointer.getStage();
    }

    /**
     * This detaches the ad observer, so ads stop arriving while another screen is active.
     * showPopups attaches it again.
     */
    @Override
    public void releaseMedia(boolean stop) {
        AdManager.getInstance().deleteObserver(HomeScreen.this);
        // The base class releases media first. Each page then gets onFocusChanged with the same
        // stop flag.
        super.releaseMedia(stop);
        for (Actor actor : menuTable.getChildren()) {
            if (actor instanceof SubjectScene) {
                ((SubjectScene) actor).onFocusChanged(stop);
            }
        }
    }

    /**
     * The parent page is created once and cached on GameLauncher. Later visits move straight to
     * the cached screen instead of going through dataStore.
     */
    void openParentCenter() {
        checkParentPassword(new Runnable() {
            @Override
            public void run() {
                if (null == GameLauncher.getInstance().tutorialScreen) {
                    GameLauncher.getInstance().tutorialScreen = new ParentPage();
                    GameLauncher.getInstance().dataStore.setNextScreen(GameLauncher.getInstance().tutorialScreen);
                    SceneTransition.transition(
                            HomeScreen.this,
                            GameLauncher.getInstance().dataStore, null);
                } else {
                    SceneTransition.transition(
                            HomeScreen.this,
                            GameLauncher.getInstance().tutorialScreen, null);
                }
            }
        });
        // The tracking event is sent as soon as the icon is pressed, before the password dialog
        // and whatever its outcome.
        Map<String, Object> properties = new LinkedHashMap<String, Object>(4);
        properties.put("page_name", "主页");
        properties.put("module_type", "icon导航");
        properties.put("module_index", "icon3");
        properties.put("module_name", "家长");
        Platform.get().getAppManager().track("moduleClick", properties);
    }

    void openCourseCenter() {
        checkParentPassword(new Runnable() {
            @Override
            public void run() {
                ActionReporter.reportAction(ActionReporter.ACTION_ID_1 + "");/////报点
                // After the password check, the course center opens with the argument "1", and
                // media is released because the app leaves this scene.
                Platform.get().getAppManager().gotoCourseCenter(Gdx.app, "1");
                HomeScreen.this.releaseMedia(true);
            }
        });
        // As with the parent center, tracking does not wait for the password.
        Map<String, Object> properties = new LinkedHashMap<String, Object>(4);
        properties.put("page_name", "主页");
        properties.put("module_type", "icon导航");
        properties.put("module_index", "icon2");
        properties.put("module_name", "商城");
        Platform.get().getAppManager().track("moduleClick", properties);
    }

    void openActivityCenter() {
        // No password is asked here. The activity center opens at once and media is released.
        Platform.get().getAppManager().gotoActivityCenter(Gdx.app);
        releaseMedia(true);
        Map<String, Object> properties = new LinkedHashMap<String, Object>(4);
        properties.put("page_name", "主页");
        properties.put("module_type", "icon导航");
        properties.put("module_index", "icon1");
        properties.put("module_name", "活动");
        Platform.get().getAppManager().track("moduleClick", properties);
    }

    private void openStudyHelper() {
        // The URL is fixed relative to NetApi.baseUrl and opens in the in-app browser without a
        // password check.
        String url = NetApi.baseUrl + "myhtml/app/CourseCenter/html/weixin.html";
        Platform.get().getAppManager().gotoInteriorBrowser(Gdx.app, url);
        releaseMedia(true);
        Map<String, Object> properties = new LinkedHashMap<String, Object>(4);
        properties.put("page_name", "主页");
        properties.put("module_type", "icon导航");
        properties.put("module_index", "icon4");
        properties.put("module_name", "学习助手");
        Platform.get().getAppManager().track("moduleClick", properties);
    }

    /**
     * The math password dialog guards the action when the keyboard lock is enabled and the status
     * is 1. Both default to on, so a fresh install asks. Otherwise the action runs at once.
     */
    private void checkParentPassword(final Runnable gotoAction) {
        Preferences preferences = PreferenceStore.getSettingsPreferences();
        if (preferences.getBoolean("sp_parent_pwd_keyboard_enable", true)
                && 1 == PreferenceStore.getSettingsPreferences().getInteger("PARENT_PASSWORD_STATUS", 1)) {
            Window.WindowStyle style = new Window.WindowStyle();
            style.titleFont = new NativeFont();
            // gotoAction is handed to the dialog rather than run here.
            new MathPasswordDialog("", style, gotoAction).show(this);
        } else {
            gotoAction.run();
        }
    }

    /**
     * Called by a SubjectScene when its page is entered, and type is read only for VIDEO and SONG.
     * Most subjects build a screen, queue it on dataStore and transition. STORY and PB launch
     * through the app manager and release media instead. If building a screen throws, the error is
     * printed and the tracking event is still sent.
     */
    @Override
    public void onEnter(final Subject subject, ClassManager.ClassType type) {
        switch (subject) {
            case LO:
                try {
                    // LO uses the fully qualified course.math.MathStage, which is a different
                    // class from the imported level.math.MathStage that MA uses.
                    final com.elrotro.mgarden.scene.course.math.MathStage tutorialScreen;
                    tutorialScreen = new com.elrotro.mgarden.scene.course.math.MathStage();
                    GameLauncher.getInstance().dataStore.setNextScreen(tutorialScreen);
                    SceneTransition.transition(
                            this,
                            GameLauncher.getInstance().dataStore, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Map<String, Object> properties = new LinkedHashMap<String, Object>(4);
                properties.put("page_name", "主页");
                properties.put("module_type", "课程类型");
                properties.put("module_index", "button15");
                properties.put("module_name", "思维初级");
                Platform.get().getAppManager().track("moduleClick", properties);
                break;
            case MA:
                try {
                    final MathStage tutorialScreen;
                    tutorialScreen = new MathStage();
                    GameLauncher.getInstance().dataStore.setNextScreen(tutorialScreen);
                    SceneTransition.transition(
                            this,
                            GameLauncher.getInstance().dataStore, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Map<String, Object> properties1 = new LinkedHashMap<String, Object>(4);
                properties1.put("page_name", "主页");
                properties1.put("module_type", "课程类型");
                properties1.put("module_index", "button11");
                properties1.put("module_name", "数学初级");
                Platform.get().getAppManager().track("moduleClick", properties1);
                break;
            case EN:
                try {
                    final EnglishScene tutorialScreen;
                    tutorialScreen = new EnglishScene();
                    GameLauncher.getInstance().dataStore.setNextScreen(tutorialScreen);
                    SceneTransition.transition(
                            this,
                            GameLauncher.getInstance().dataStore, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Map<String, Object> properties2 = new LinkedHashMap<String, Object>(4);
                properties2.put("page_name", "主页");
                properties2.put("module_type", "课程类型");
                properties2.put("module_index", "button2");
                properties2.put("module_name", "英语初级");
                Platform.get().getAppManager().track("moduleClick", properties2);
                break;
            case RZ:
                try {
                    final ChineseLessonHub tutorialScreen = new ChineseLessonHub();
                    GameLauncher.getInstance().dataStore.setNextScreen(tutorialScreen);
                    SceneTransition.transition(
                            this,
                            GameLauncher.getInstance().dataStore, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Map<String, Object> properties3 = new LinkedHashMap<String, Object>(4);
                properties3.put("page_name", "主页");
                properties3.put("module_type", "课程类型");
                properties3.put("module_index", "button6");
                properties3.put("module_name", "认字初级");
                Platform.get().getAppManager().track("moduleClick", properties3);
                break;
            case VIDEO:
            case SONG: {
                // dialogShowing blocks a second VIDEO/SONG transition until the transition
                // callback or enableAllTouch clears it.
                if (!dialogShowing) {
                    dialogShowing = true;
                    // The transition callback clears dialogShowing, but the tracking event below
                    // is sent on every call, including one blocked by the flag.
                    ClassVideoScreen screen = new ClassVideoScreen(type);
                    GameLauncher.getInstance().dataStore.setNextScreen(screen);
                    SceneTransition.transition(
                            this,
                            GameLauncher.getInstance().dataStore, new Runnable() {
                                @Override
                                public void run() {
                                    dialogShowing = false;
                                }
                            });
                }
                if (Subject.SONG == subject) {
                    Map<String, Object> songProperties = new LinkedHashMap<String, Object>(4);
                    songProperties.put("page_name", "主页");
                    songProperties.put("module_type", "课程类型");
                    songProperties.put("module_index", "button24");
                    songProperties.put("module_name", "儿歌");
                    Platform.get().getAppManager().track("moduleClick", songProperties);
                } else {
                    Map<String, Object> courseProperties = new LinkedHashMap<String, Object>(4);
                    courseProperties.put("page_name", "主页");
                    courseProperties.put("module_type", "课程类型");
                    // Example: type SE gives "button22" and "科学". A type outside the five listed
                    // gives empty strings for both fields.
                    courseProperties.put("module_index", ClassManager.ClassType.CH == type ?
                            "button21" :
                            ClassManager.ClassType.SE == type ?
                                    "button22" :
                                    ClassManager.ClassType.HI == type ?
                                            "button19" :
                                            ClassManager.ClassType.GE == type ?
                                                    "button20" :
                                                    ClassManager.ClassType.LI == type ? "button23" : "");
                    courseProperties.put("module_name", ClassManager.ClassType.CH == type ?
                            "国学" :
                            ClassManager.ClassType.SE == type ?
                                    "科学" :
                                    ClassManager.ClassType.HI == type ?
                                            "历史" :
                                            ClassManager.ClassType.GE == type ?
                                                    "地理" :
                                                    ClassManager.ClassType.LI == type ? "礼仪" : "");
                    Platform.get().getAppManager().track("moduleClick", courseProperties);
                }
            }
            break;
            case STORY:
                ActionReporter.reportAction("0004512");//点击故事屋
                // The story launcher is opened through the app manager, and media is released
                // because control leaves this scene.
                Platform.get().getAppManager().launcherStory(Gdx.app);
                releaseMedia(true);
                Map<String, Object> storyProperties = new LinkedHashMap<String, Object>(4);
                storyProperties.put("page_name", "主页");
                storyProperties.put("module_type", "课程类型");
                storyProperties.put("module_index", "button25");
                storyProperties.put("module_name", "故事");
                Platform.get().getAppManager().track("moduleClick", storyProperties);
                break;
            case PB:
                ActionReporter.reportAction("0004512");
                // PB reports the same action id as STORY, but it opens a different launcher
                // through the app manager.
                Platform.get().getAppManager().launcherMBK(Gdx.app);
                releaseMedia(true);
                Map<String, Object> poemProperties = new LinkedHashMap<String, Object>(4);
                poemProperties.put("page_name", "主页");
                poemProperties.put("module_type", "课程类型");
                poemProperties.put("module_index", "button26");
                poemProperties.put("module_name", "亲子绘本");
                Platform.get().getAppManager().track("moduleClick", poemProperties);
                break;
            case XZ:
                try {
                    final WritingKingScreen tutorialScreen = new WritingKingScreen();
                    GameLauncher.getInstance().dataStore.setNextScreen(tutorialScreen);
                    SceneTransition.transition(
                            this,
                            GameLauncher.getInstance().dataStore, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Map<String, Object> properties6 = new LinkedHashMap<String, Object>(4);
                properties6.put("page_name", "主页");
                properties6.put("module_type", "课程类型");
                properties6.put("module_index", "button10");
                properties6.put("module_name", "写字王");
                Platform.get().getAppManager().track("moduleClick", properties6);
                break;
            case PY:
                try {
                    final PinyinScreen tutorialScreen = new PinyinScreen();
                    GameLauncher.getInstance().dataStore.setNextScreen(tutorialScreen);
                    SceneTransition.transition(
                            this,
                            GameLauncher.getInstance().dataStore, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Map<String, Object> properties7 = new LinkedHashMap<String, Object>(4);
                properties7.put("page_name", "主页");
                properties7.put("module_type", "课程类型");
                properties7.put("module_index", "button15");
                properties7.put("module_name", "思维初级");
                Platform.get().getAppManager().track("moduleClick", properties7);
                break;
            case PH:
                try {
                    final PhonicsSpellingPage tutorialScreen;
                    tutorialScreen = new PhonicsSpellingPage();
                    GameLauncher.getInstance().dataStore.setNextScreen(tutorialScreen);
                    SceneTransition.transition(
                            this,
                            GameLauncher.getInstance().dataStore, null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Map<String, Object> properties5 = new LinkedHashMap<String, Object>(4);
                properties5.put("page_name", "主页");
                properties5.put("module_type", "课程类型");
                properties5.put("module_index", "button27");
                properties5.put("module_name", "自然拼读");
                Platform.get().getAppManager().track("moduleClick", properties5);
                break;
            default:
                break;
        }
    }

    /**
     * GL textures made here are disposed, and every observer registered in onInit and showPopups
     * is detached, so that the singletons hold no reference to a disposed screen.
     */
    @Override
    public void dispose() {
        if (null != blueTexture) {
            blueTexture.dispose();
            blueTexture = null;
        }
        if (null != greenTexture) {
            greenTexture.dispose();
            greenTexture = null;
        }
        AdManager.getInstance().deleteObserver(HomeScreen.this);
        MenuManager.getInstance().deleteObserver(HomeScreen.this);
        PrizeNotifier.getInstance().deleteObserver(HomeScreen.this);
        UserSyncObservable.getInstance().deleteObserver(HomeScreen.this);
        // Each button is removed and disposed in its own try, so a failure on one does not stop
        // the rest.
        for (DisposableImage menuBtn : menuButtons) {
            try {
                menuBtn.remove();
                menuBtn.dispose();
            } catch (Exception ignored) {
            }
        }
        menuButtons.clear();
        // pageDots exists only when there were at least two pages.
        if (pageDots != null) {
            pageDots.dispose();
        }
        if (null != getRoot()) {
            // Stage actions live on the root, so this drops pending ones such as the delayed login
            // check before the screen is torn down.
            getRoot().clearActions();
        }
        // The main asset group is unloaded, then the shared sounds and guide voices are queued to
        // load again, because other scenes still play them.
        Assets.getInstance().unload(R.main.class);
        Assets.getInstance().load("music/voice/sfx_button_in.mp3");
        Assets.getInstance().load("music/voice/sfx_dianji_zhishipai.mp3");
        Assets.getInstance().load("music/voice/sfx_gou_chuxian.mp3");
        Assets.getInstance().load("music/voice/sfx_gou_huanchangjing_pao.mp3");
        Assets.getInstance().load("music/voice/sfx_gou_wulipaochulai.mp3");
        Assets.getInstance().load("music/voice/sfx_goudaha_xin.mp3");
        Assets.getInstance().load("music/voice/sfx_goujiao_xin.mp3");
        Assets.getInstance().load("music/voice/sfx_goutushe.mp3");
        Assets.getInstance().load("music/voice/sfx_guanmen.mp3");
        Assets.getInstance().load("music/voice/sfx_kaimen.mp3");
        Assets.getInstance().load("music/voice/sfx_kaimenhou_paojinqu.mp3");
        Assets.getInstance().load("music/voice/sfx_kaiguan_parentsLock.mp3");
        Assets.getInstance().load("music/voice/lvo_guide_guidepost.mp3");
        Assets.getInstance().load("music/voice/lvo_guide_main_slide.mp3");
        Assets.getInstance().load("music/voice/lvo_guide_house_1.mp3");
        Assets.getInstance().load("music/voice/lvo_guide_house_2.mp3");
        Assets.getInstance().load("music/voice/lvo_guide_house_3.mp3");
        super.dispose();
        releaseStaleTextures();
    }

    @Override
    public void openUri(URI uri) {
        // The URI delivered to this screen becomes the avatar image.
        avatarButton.setAvatar(uri);
    }

    /**
     * Moves to the page after the given scene, or wraps to the first page, and plays the click
     * sound even if the scroll update fails.
     */
    @Override
    public void onExit(SubjectScene subjectScene) {
        screenCache.play2("music/voice/sfx_button_in.mp3");
        try {
            // Velocity is zeroed first, so act's next snap treats the move as having no direction.
            pageScroll.setVelocityX(0);
            // A subject missing from pages gives index -1, which also scrolls to 0.
            int index = pages.indexOf(subjectScene.subject, true);
            // On the last subject the scroll wraps to the first page. Otherwise it moves to the
            // following page. Example: index 1 at width 1280 scrolls to 2560.
            if (subjectScene.subject == pages.get(pages.size - 1)) {
                pageScroll.setScrollX(0);
            } else {
                pageScroll.setScrollX((index + 1) * getWidth());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Set to true by update after a login result, and cleared by the delayed check in
     * enableAllTouch once it has switched screens.
     */
    boolean loggedIn;

    /**
     * The single Observer callback for AdManager, PrizeNotifier, UserSyncObservable and
     * MenuManager. The branches are tested in turn, by observable and payload type. The ad, coupon
     * and prize branches are skipped while a guide is up, and the login and menu branches always
     * run.
     */
    @Override
    public void update(Observable observable, final Object data) {
        // An ad is only shown for the current uid, when no guide is up, when no ad is already on
        // screen, and once the saved next-show time has passed.
        if (!hasGuide() && observable instanceof AdManager) {
            if (null != data && data instanceof PopupADResponse.PopupADInfo &&
                    ((PopupADResponse.PopupADInfo) data).getUid() != null &&
                    ((PopupADResponse.PopupADInfo) data).getUid().length() != 0 &&
                    null != UserInfo.get() &&
                    !popupShowing() && ((PopupADResponse.PopupADInfo) data).getUid().equals(UserInfo.get().getUid()) &&
                    AdManager.nextPopupAdTime < System.currentTimeMillis()) {
                long currentTime = System.currentTimeMillis();
                // interval_time is in minutes and is turned into milliseconds. Example: 30 gives
                // 30*60*1000 = 1,800,000 ms before the next ad may show.
                AdManager.nextPopupAdTime = currentTime +
                        ((PopupADResponse.PopupADInfo) data).getInterval_time() * 60 * 1000;
                // Because the time is moved forward before posting, a second ad notification that
                // arrives before the post runs fails the time check.
                AdManager.saveNextPopupAdTime();
                // The observer can be called off the render thread. Actors are only added inside
                // postRunnable, and popupShowing is checked again there because another post may
                // have added an ad first.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!popupShowing()) {
                                popupAd = new AdPopup((PopupADResponse.PopupADInfo) data);
                                popupAd.addAction(Actions.sequence(Actions.fadeIn(0.5f),
                                        Actions.scaleTo(1, 1, 0.5f)));
                                addActor(popupAd);
                                // The coupon dialog is kept above a newly added ad.
                                if (couponShowing()) {
                                    couponPopup.toFront();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        if (!hasGuide() && observable instanceof AdManager) {
            // The coupon uid is compared ignoring case, while the ad branch above uses exact
            // equals.
            if (null != data && data instanceof BeginnerRewardResponse.CouponBean &&
                    ((BeginnerRewardResponse.CouponBean) data).getUid() != null &&
                    ((BeginnerRewardResponse.CouponBean) data).getUid().length() != 0 &&
                    null != UserInfo.get() &&
                    !couponShowing() && ((BeginnerRewardResponse.CouponBean) data).getUid().equalsIgnoreCase(UserInfo.get().getUid())) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!couponShowing()) {
                                couponPopup = new GiftRewardDialog((BeginnerRewardResponse.CouponBean) data);
                                couponPopup.addAction(Actions.sequence(Actions.fadeIn(0.5f),
                                        Actions.scaleTo(1, 1, 0.5f)));
                                addActor(couponPopup);
                                couponPopup.toFront();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }
        if (!hasGuide() && observable instanceof PrizeNotifier) {
            // The prize uid is matched against the uid stored in the "user" preferences, not
            // against UserInfo. That uid defaults to an empty string when nothing is stored.
            Preferences preferences = Gdx.app.getPreferences("user");
            if (null != data && data instanceof PrizeBean) {
                final PrizeBean bean = (PrizeBean) data;
                if (bean.getUid() != null &&
                        bean.getUid().equalsIgnoreCase(preferences.getString("uid", ""))) {
                    // openMode 0 shows an in-scene prize popup. 1 opens the URL externally and 2
                    // opens it in an in-app dialog browser. Other values do nothing.
                    if (bean.getOpenMode() == 0) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (!prizeShowing()) {
                                    prizePopup = new GiftPopup(bean);
                                    addActor(prizePopup);
                                    if (couponShowing()) {
                                        couponPopup.toFront();
                                    }
                                }
                            }
                        });
                    } else if (1 == bean.getOpenMode()) {
                        // Modes 1 and 2 open the URL straight away on the calling thread, without
                        // postRunnable and without a showing check.
                        Platform.get().getAppManager().gotoWeb(bean.getUrl());
                    } else if (2 == bean.getOpenMode()) {
                        Platform.get().getAppManager().gotoInteriorBrowserByDialog(Gdx.app, bean.getUrl());
                    }
                }
            }
        }
        if (observable instanceof UserSyncObservable) {
            if (null != data && data instanceof UserResult.LoginResult) {
                // After a login, UserInfo is replaced and saving the class/channel data is moved
                // off this thread. loggedIn is read by the delayed check in enableAllTouch.
                UserInfo.init(((UserResult.LoginResult) data).getInfo());
                AdManager.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // saveClsAndCh runs on AdManager's executor after UserInfo has already
                        // been replaced on this thread.
                        Platform.get().getAppManager().saveClsAndCh(
                                ((UserResult.LoginResult) data).getCh(),
                                ((UserResult.LoginResult) data).getCls()
                        );
                    }
                });
                loggedIn = true;
            }
        }
        // Any MenuManager notification reloads the menus whatever data it carries.
        if (observable instanceof MenuManager) {
            Preferences preferences = Gdx.app.getPreferences("user");
            MenuManager.getInstance().findMenusWithIcons(new MenuManager.MenuCallback() {
                @Override
                public void onMenusLoaded(Array<MenuResponse.Menu> menus) {
                    showMenus(menus);
                }
            }, preferences.getString("uid"));
        }
    }

    /**
     * Here, a parent account means only that the iOS examine flag is set. loadPages and showPopups
     * both use it.
     */
    boolean isParentAccount() {
        return AppSettings.getInstance().isIosExamine();
    }

    /**
     * Uses the same attached-to-stage test as hasGuide, and so do couponShowing and prizeShowing.
     */
    boolean popupShowing() {
        return popupAd != null && popupAd.getStage() != null;
    }

    boolean couponShowing() {
        return couponPopup != null && couponPopup.getStage() != null;
    }

    boolean prizeShowing() {
        return prizePopup != null && prizePopup.getStage() != null;
    }

    /**
     * The back key closes an ad popup first, and is ignored while a guide is up. Otherwise two
     * presses within 2500 ms exit, and the next ad time is set to now so an ad can show on the
     * next launch.
     */
    @Override
    public void onBackPressed() {
        if (popupShowing()) {
            // Closing the ad uses up the press, so lastBackTime is not updated.
            popupAd.hide();
        } else {
            if (hasGuide()) {
            } else {
                long now = System.currentTimeMillis();
                // Example: presses at 1000 ms and 3000 ms are 2000 apart, under 2500, so the app
                // exits. Presses 3000 apart only show the toast again.
                if (now - lastBackTime < 2500) {
                    AdManager.nextPopupAdTime = System.currentTimeMillis();
                    Gdx.app.exit();
                } else {
                    Toaster.show(HomeScreen.this, "再按一次返回键退出");
                }
                // Every press handled here restarts the 2500 ms window.
                lastBackTime = now;
            }
        }
    }

    void buildPageDots() {
        try {
            if (pages.size > 1) {
                // The indicator gets the page count and starting index 0, which matches
                // currentPage being the first child.
                pageDots = new StepIndicator(pages.size, 0);
                addActor(pageDots);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page dots follow currentPage each frame, and only when there are at least two pages,
     * which is when buildPageDots creates them.
     */
    @Override
    public void act() {
        super.act();
        try {
            if (null != currentPage && null != pageDots && null != pages && 1 < pages.size) {
                pageDots.setActiveIndex(pages.indexOf(currentPage.subject, true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A star is spawned at the current pointer before normal dispatch. It reads Gdx.input instead
     * of the parameters, and errors are swallowed so that touches always reach the stage.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        try {
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
            // screenToStageCoordinates converts in place and returns the same vector, flipping Y
            // from screen top-left to stage bottom-left.
            touchPoint = screenToStageCoordinates(touchPoint);
            spawnStar(touchPoint.x, touchPoint.y);
        } catch (Exception ignored) {
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        try {
            // A star is spawned on every drag event, so a swipe leaves a trail.
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
            touchPoint = screenToStageCoordinates(touchPoint);
            spawnStar(touchPoint.x, touchPoint.y);
        } catch (Exception ignored) {
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Filled and emptied only by showMenus on the render thread, and emptied again in dispose.
     * Holding the buttons here lets each refresh remove the previous set.
     */
    final Array<DisposableImage> menuButtons = new Array<>();

    /**
     * Existing menu buttons are disposed before new ones are built, so repeated notifications do
     * not stack buttons. The work runs on the render thread because the Texture is created here.
     */
    void showMenus(final Array<MenuResponse.Menu> menus) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    for (DisposableImage menuBtn : menuButtons) {
                        menuBtn.remove();
                        menuBtn.dispose();
                    }
                } catch (Exception ignored) {
                }
                menuButtons.clear();
                // A null or empty list only clears the old buttons.
                if (menus == null || menus.size == 0) {
                    return;
                }
                for (final MenuResponse.Menu menu : menus) {
                    // Only menus flagged 1 whose icon file exists on disk are shown. Menus with a
                    // missing, empty or non-file path are skipped.
                    if (1 == menu.getIsShow()) {
                        String iconSavePath = menu.getIconSavePath();
                        if (null == iconSavePath || 0 == iconSavePath.length()) {
                            continue;
                        }
                        if (!new File(iconSavePath).exists() || !new File(iconSavePath).isFile()) {
                            continue;
                        }
                        try {
                            // An icon that fails to load is printed and skipped, and the remaining
                            // menus are still built.
                            Texture tex = new Texture(Gdx.files.absolute(iconSavePath));
                            DisposableImage menuBtn = new DisposableImage(tex);
                            // positionType picks the anchor. 1 is bottom-left and 2 is
                            // bottom-right, 3 and 4 are the left and right edges centred
                            // vertically, 5 is top-centre and 6 is bottom-centre. Any other value
                            // uses raw stage coordinates.
                            if (1 == menu.getPositionType()) {
                                // Example for type 2: right inset 1280, an icon 100 wide and
                                // positionX 20 give x = 1280 - 100 - 20 = 1160. Y is positionY for
                                // types 1, 2 and 6.
                                menuBtn.setPosition(getLeftInset() + menu.getPositionX(), menu.getPositionY());
                            } else if (2 == menu.getPositionType()) {
                                menuBtn.setPosition(getRightInset() - menuBtn.getWidth() - menu.getPositionX(), menu.getPositionY());
                            } else if (3 == menu.getPositionType()) {
                                menuBtn.setPosition(getLeftInset() + menu.getPositionX(), (getHeight() - menuBtn.getHeight()) / 2);
                            } else if (4 == menu.getPositionType()) {
                                menuBtn.setPosition(getRightInset() - menuBtn.getWidth() - menu.getPositionX(), (getHeight() - menuBtn.getHeight()) / 2);
                            } else if (5 == menu.getPositionType()) {
                                // Example for type 5: insets 0 and 1280 and an icon 200 wide give
                                // x = 540. Y is measured down from the top by positionY.
                                menuBtn.setPosition(getLeftInset() + (getRightInset() - getLeftInset() - menuBtn.getWidth()) / 2, getHeight() - menuBtn.getHeight() - menu.getPositionY());
                            } else if (6 == menu.getPositionType()) {
                                menuBtn.setPosition(getLeftInset() + (getRightInset() - getLeftInset() - menuBtn.getWidth()) / 2, menu.getPositionY());
                            } else {
                                // Any other value uses positionX and positionY directly, ignoring
                                // the insets.
                                menuBtn.setPosition(menu.getPositionX(), menu.getPositionY());
                            }
                            addActor(menuBtn);
                            // Recorded so that the next showMenus call or dispose can remove and
                            // dispose it.
                            menuButtons.add(menuBtn);
                            menuBtn.addListener(new ClickListener() {
                                @Override
                                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                                    event.getListenerActor().getColor().r = 0.8f;
                                    return true;
                                }

                                @Override
                                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                                    event.getListenerActor().getColor().r = 1;
                                    // A menu flagged for parent check goes through the password
                                    // dialog before opening its URL.
                                    if (menu.isParentCheck()) {
                                        checkParentPassword(new Runnable() {
                                            @Override
                                            public void run() {
                                                Platform.get().getAppManager().gotoInteriorBrowser(Gdx.app, menu.getClickUrl());
                                                releaseMedia(true);
                                            }
                                        });
                                    } else {
                                        Platform.get().getAppManager().gotoInteriorBrowser(Gdx.app, menu.getClickUrl());
                                        releaseMedia(true);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    /**
     * Runnable entry point. Once the house, guidepost and slide guides are all done, the prize
     * fetch time is reset to 0 and the popups are requested again.
     */
    @Override
    public void run() {
        Preferences preferences = PreferenceStore.getSettingsPreferences();
        if (preferences.getBoolean(PreferenceStore.houseGuideKey, false)
                && preferences.getBoolean(PreferenceStore.guidepostGuideKey, false)
                && preferences.getBoolean(PreferenceStore.mainSlideGuideKey, false)) {
            PrizeNotifier.nextCheckTime = 0;
            // showPopups still applies its own guide, account and user checks.
            showPopups();
        }
    }

    /**
     * Any touch release marks the slide guide done. Other guide types are finished only by their
     * own click callback.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (hasGuide()) {
            if (guidePointer.getType() == Guide.GuideType.MAIN_SLIDE) {
                guidePointer.markDone();
            }
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }

    private TexturePool starPool;

    /**
     * The star pool is created lazily on first touch, because the star texture must already be
     * loaded.
     */
    private void spawnStar(float x, float y) {
        try {
            if (null == starPool) {
                starPool = new TexturePool(16, 40, "main/imgs/star.plist",
                        (Texture) Assets.getInstance().get("main/imgs/star.png"));
            }
            // Each star comes from the pool, is activated, and is placed at the touch point in
            // stage coordinates.
            StarParticle star = (StarParticle) starPool.obtain();
            star.setActive(true);
            star.setPosition(x, y);
            addActor(star);
            // toFront draws the star over every actor already on the stage, including popups and
            // guides.
            star.toFront();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps a page subject to the class type used for the media tab. VIDEO maps to CH, and any
     * unlisted subject falls back to RZ.
     */
    static void updateSlideTab(Subject subject) {
        // A null subject is ignored and leaves the holder unchanged. SONG maps to EGEN and PY to
        // PINYIN, while the other listed subjects map to the class type of the same name.
        if (subject != null) {
            MediaTypeHolder.getInstance().setType(
                    Subject.EN == subject ? ClassManager.ClassType.EN :
                            Subject.PH == subject ? ClassManager.ClassType.PH :
                                    Subject.MA == subject ? ClassManager.ClassType.MA :
                                            Subject.XZ == subject ? ClassManager.ClassType.XZ :
                                                    Subject.PB == subject ? ClassManager.ClassType.PB :
                                                            Subject.RZ == subject ? ClassManager.ClassType.RZ :
                                                                    Subject.LO == subject ? ClassManager.ClassType.LO :
                                                                            Subject.VIDEO == subject ? ClassManager.ClassType.CH :
                                                                                    Subject.PY == subject ? ClassManager.ClassType.PINYIN :
                                                                                            Subject.STORY == subject ? ClassManager.ClassType.STORY :
                                                                                                    Subject.SONG == subject ? ClassManager.ClassType.EGEN : ClassManager.ClassType.RZ);
        }
    }
}
