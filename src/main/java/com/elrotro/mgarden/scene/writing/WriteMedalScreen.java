/*
 * Lays out a horizontally scrolling map of 40 writing-lesson buttons over 8 background pages, with
 * a user badge, a connect icon, a back button and a button that opens the character-garden screen.
 * Tapping the badge opens a popup with two tabs: a user card built from the user record and a
 * two-page medal gallery. The user record is fetched when touch is re-enabled, and
 * onProgressLoaded counts completed lessons; when the count grows past the stored value,
 * showMedalPopup turns it into a medal number and updateMedalInfo reports it. Touch-down and drag
 * events also spawn pooled star particles at the touch point.
 */
package com.elrotro.mgarden.scene.writing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.download.ClazzButton;
import com.elrotro.mgarden.scene.download.LessonPage;
import com.elrotro.mgarden.data.UserBean;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.hanzi.CharacterGardenScreen;
import com.elrotro.mgarden.ui.ScrollPanel;
import com.elrotro.mgarden.utils.particle.StarParticle;
import com.elrotro.mgarden.utils.particle.TexturePool;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.DrawingConnectButton;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.TouchDimButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

public class WriteMedalScreen extends LessonPage {
    /**
     * Medal slots 1-5 and 6-10 as the two gallery pages, plus the condition image now shown; all
     * three are set by showMedalPage.
     */
    Group lowerMedals;
    Group upperMedals;
    DisposableImage currentMedal;
    /**
     * Entry i is medal i+1; this array, the gray and the condition arrays are read together by
     * index in loadMedalIcons.
     */
    private final static String[] medalIconPaths =
            new String[]{
                    "classes/write/imgs/img_medal_01.png",
                    "classes/write/imgs/img_medal_02.png",
                    "classes/write/imgs/img_medal_03.png",
                    "classes/write/imgs/img_medal_04.png",
                    "classes/write/imgs/img_medal_05.png",
                    "classes/write/imgs/img_medal_06.png",
                    "classes/write/imgs/img_medal_07.png",
                    "classes/write/imgs/img_medal_08.png",
                    "classes/write/imgs/img_medal_09.png",
                    "classes/write/imgs/img_medal_10.png"
            };

    private final static String[] medalGrayIconPaths =
            new String[]{
                    "classes/write/imgs/img_medal_01_no.png",
                    "classes/write/imgs/img_medal_02_no.png",
                    "classes/write/imgs/img_medal_03_no.png",
                    "classes/write/imgs/img_medal_04_no.png",
                    "classes/write/imgs/img_medal_05_no.png",
                    "classes/write/imgs/img_medal_06_no.png",
                    "classes/write/imgs/img_medal_07_no.png",
                    "classes/write/imgs/img_medal_08_no.png",
                    "classes/write/imgs/img_medal_09_no.png",
                    "classes/write/imgs/img_medal_10_no.png"
            };

    private final static String[] medalConditionPaths =
            new String[]{
                    "classes/write/imgs/img_medal_condition_01.png",
                    "classes/write/imgs/img_medal_condition_02.png",
                    "classes/write/imgs/img_medal_condition_03.png",
                    "classes/write/imgs/img_medal_condition_04.png",
                    "classes/write/imgs/img_medal_condition_05.png",
                    "classes/write/imgs/img_medal_condition_06.png",
                    "classes/write/imgs/img_medal_condition_07.png",
                    "classes/write/imgs/img_medal_condition_08.png",
                    "classes/write/imgs/img_medal_condition_09.png",
                    "classes/write/imgs/img_medal_condition_10.png"
            };

    private static int counter;
    static boolean enabled = true;
    /**
     * Reused buffer for converting each touch into stage coordinates.
     */
    private Vector2 touchPoint = new Vector2();
    /**
     * Created on the first call to spawnStar.
     */
    private TexturePool particlePool;
    private List<Group> groups = new ArrayList<Group>();
    /**
     * Attached to userGroup in initUserInfo, so tapping anywhere on the badge opens the popup.
     */
    private ClickListener openUserListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            showUserPopup();
        }
    };

    private DrawingConnectButton connectIcon;

    /**
     * Holds the dimming mask, popup background, exit button and tab images; the exit button
     * removes it from the screen.
     */
    private Group popupGroup = new Group();
    Group medalPageGroup = new Group();
    Group userInfoGroup = new Group();

    /**
     * Stays null until the getUserInfo request succeeds; showMedalPage and showUserCard check for
     * null before reading it.
     */
    private UserBean user;
    /**
     * Keyed by the user's sex value, so showUserCard can look up the label stored by loadUserInfo.
     */
    private Map<Integer, String> sexNames = new HashMap<Integer, String>();

    private String pendingText = "";
    /**
     * Three parallel lists filled by loadMedalIcons: index i in each holds the same medal, which
     * is what the selection listeners rely on when they map an icon back to its condition image.
     */
    private List<DisposableImage> medalNormalIcons = new ArrayList<DisposableImage>();
    private List<DisposableImage> medalLockedIcons = new ArrayList<DisposableImage>();
    private List<DisposableImage> medalConditionIcons = new ArrayList<DisposableImage>();

    /**
     * x,y pairs, one per medal. The second five pairs repeat the first five because medals 6-10
     * sit in the same slots on the second gallery page; for example, medal 8 (i = 7) reads indices
     * 14 and 15, giving (650, 400).
     */
    private final static float[] medalSlotPositions =
            new float[]{
                    370, 400,
                    510, 400,
                    650, 400,
                    790, 400,
                    930, 400,
                    370, 400,
                    510, 400,
                    650, 400,
                    790, 400,
                    930, 400
            };
    /**
     * Number of medals earned; slots below this index show their colored icon.
     */
    private int medalLevel = 0;
    private MedalPopup medalHud;

    // Positions of the 40 lesson buttons, 5 per page; y is measured from the top
    static Array<Vector2> points = new Array<Vector2>();

    static {
        // Entries are read in order by onInit, so the k-th point belongs to lesson k.
        points.add(new Vector2(311, 639));
        points.add(new Vector2(560, 450));
        points.add(new Vector2(741, 689));
        points.add(new Vector2(729, 401));
        points.add(new Vector2(1023, 283));

        points.add(new Vector2(320, 388));
        points.add(new Vector2(422, 556));
        points.add(new Vector2(727, 295));
        points.add(new Vector2(789, 684));
        points.add(new Vector2(959, 335));

        points.add(new Vector2(248, 505));
        points.add(new Vector2(543, 377));
        points.add(new Vector2(661, 697));
        points.add(new Vector2(827, 380));
        points.add(new Vector2(1048, 554));

        points.add(new Vector2(278, 333));
        points.add(new Vector2(465, 390));
        points.add(new Vector2(614, 551));
        points.add(new Vector2(786, 284));
        points.add(new Vector2(956, 610));

        points.add(new Vector2(321, 387));
        points.add(new Vector2(425, 555));
        points.add(new Vector2(727, 295));
        points.add(new Vector2(789, 683));
        points.add(new Vector2(961, 332));

        points.add(new Vector2(321, 389));
        points.add(new Vector2(425, 555));
        points.add(new Vector2(728, 295));
        points.add(new Vector2(789, 683));
        points.add(new Vector2(962, 333));

        points.add(new Vector2(322, 387));
        points.add(new Vector2(425, 555));
        points.add(new Vector2(728, 293));
        points.add(new Vector2(789, 682));
        points.add(new Vector2(962, 331));

        points.add(new Vector2(321, 388));
        points.add(new Vector2(423, 555));
        points.add(new Vector2(728, 294));
        points.add(new Vector2(789, 682));
        points.add(new Vector2(962, 331));

        counter = 0;
    }


    /**
     * Registers the write-class assets, which dispose later unloads. It also builds a 1x1 mask
     * scaled to the screen size, which showUserPopup later tints as a full-screen overlay.
     */
    public WriteMedalScreen() {
        super(ClassManager.ClassType.XZ);
        Assets.getInstance().add(R.classes.write.class);
        this.mask = new DisposableImage(1, 1);
        this.mask.setScale(getWidth(), getHeight());
        this.bufferGroup = new Group();
    }

    /**
     * Builds the lesson map, user badge, connect icon, back button, medal icons, medal HUD and
     * character-garden button, then calls initLayout once all actors exist.
     */
    @Override
    public void onInit() {
        this.gridGroup = new Group();
        Table table = new Table();

        table.setSize(getWidth(), getHeight());

        int count = 0;

        // 8 pages of 5 buttons each; count runs from 1 to 40 and always equals page * 5 + i + 1.
        for (int page = 0; page < 8; page++) {
            Group group = new Group();
            group.setSize(getWidth(), getHeight());

            DisposableImage background = new DisposableImage("classes/write/imgs/rgb565_bg_xz_" + (page + 1) + ".png");
            group.addActor(background);

            for (int i = 0; i < 5; i++) {
                count++;

                SkeletonGroup icon = new SkeletonGroup("classes/write/anims/anniu.json");
                ClazzButton btn = null;
                // The lesson number matches count; for example, page 2 with i = 3 gives 2 * 5 + 4
                // = 14.
                btn = new ClazzButton(icon, page * 5 + (i + 1), "LO", "classes/logic/imgs/logic.atlas", -45, 0, 1.0f);

                // Point y values are measured from the top, so they are flipped into stage
                // coordinates; the first point (311, 639) lands at y = height - 639.
                btn.setPosition(points.get(count - 1).x, getHeight() - points.get(count - 1).y);
                btn.setName(buildUnitName(count));
                this.lessonItems.add(btn);
                group.addActor(btn);
            }

            // Each page is added to a new cell of the same table row, so the pages lie side by
            // side.
            table.add(group);
        }

        ScrollPanel scrollPanel = new ScrollPanel(table);
        scrollPanel.setSize(getWidth(), getHeight());
        // Scrolling is enabled on x and disabled on y, so the panel only pans sideways between
        // pages.
        scrollPanel.setScrollingDisabled(false, true);
        scrollPanel.setOverscroll(false, false);
        addActor(scrollPanel);
        scrollPanel.setFlickScroll(true);
        scrollPanel.setFlingTime(0.3f);
        scrollPanel.setSmoothScrolling(true);
        // With a left inset, the panel is narrowed by twice that inset and shifted right by one
        // inset, leaving equal margins on both sides.
        if (getLeftInset() > 0) {
            scrollPanel.setSize(getWidth() - getLeftInset() * 2, getHeight());
            scrollPanel.setPosition(getLeftInset(), 0);
        } else {
            scrollPanel.setPosition(0, 0);
        }

        userGroup = new Group();

        initUserInfo();

        this.connectIcon = new DrawingConnectButton("classes/write/imgs/ic_connect_no.png");
        // The icon sits 20 units left of getRightInset() and is raised 20 units, so its top edge
        // extends past the top of the screen.
        connectIcon.setPosition(getRightInset() - connectIcon.getWidth() - 20, getHeight() - connectIcon.getHeight() + 20);
        addActor(connectIcon);

        addBackButton();

        loadMedalIcons();

        medalHud = new MedalPopup(this);

        DisposableImage btn2 = new DisposableImage("classes/write/imgs/ic_words.png");
        addActor(btn2);
        btn2.setPosition(getRightInset() - btn2.getWidth()*1.9f, 0);
        btn2.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The screen only switches when checkResources() returns true; this screen is
                // disposed after the transition runs.
                if (checkResources()) {
                    final CharacterGardenScreen to = new CharacterGardenScreen();
                    GameLauncher.getInstance().dataStore.setNextScreen(to);
                    SceneTransition.transition(WriteMedalScreen.this, GameLauncher.getInstance().dataStore, new Runnable() {
                        @Override
                        public void run() {
                            dispose();
                        }
                    });
                }

                // This tracking event is sent on every tap, whether or not the transition
                // happened. LinkedHashMap keeps the keys in insertion order.
                Map<String, Object> map = new LinkedHashMap<String, Object>();
                map.put("page_name", "2级界面");
                map.put("module_type", "icon导航");
                map.put("module_index", "icon10");
                map.put("module_name", "字库");
                Platform.get().getAppManager().track("moduleClick", map);
            }
        });

        initLayout();
    }

    /**
     * Builds the bottom-left badge from a background, an avatar and a half-scale medal icon. The
     * medal icon starts as the level-0 image until loadUserInfo swaps its texture.
     */
    private void initUserInfo() {
        this.userBg = new DisposableImage("classes/write/imgs/bg_xz_user.png");
        this.userBg.setPosition(60, 0);

        this.userHeader = new DisposableImage("classes/write/imgs/img_maimai_header.png");
        this.userHeader.setPosition(80, 26);

        this.medalSmallIcon = new DisposableImage("classes/write/imgs/img_medal_00_small.png");
        this.medalSmallIcon.setPosition(160, 16);
        this.medalSmallIcon.setScale(0.5f);
        userGroup.addActor(this.userBg);
        userGroup.addActor(this.userHeader);
        userGroup.addActor(this.medalSmallIcon);

        addActor(userGroup);
        userGroup.addListener(this.openUserListener);

        userGroup.setPosition(getLeftInset() + 30, 30);
    }

    private Group bufferGroup;
    private DisposableImage mask;
    private Group gridGroup;
    private Group userGroup;
    private DisposableImage userBg;
    private DisposableImage userHeader;
    private DisposableImage medalSmallIcon;

    /**
     * Each call builds a new popup background, exit button and two tab pairs, then opens on the
     * user tab through showUserCard. Each tab has a checked and an unchecked image; only one of
     * each pair is visible at a time, and only the visible unchecked image reacts to taps.
     */
    private void showUserPopup() {
        this.mask.setColor(0, 0, 0, 0.7f);
        this.popupGroup.addActor(this.mask);
        final DisposableImage userPopupBg = new DisposableImage("classes/write/imgs/bg_user_pop.png");
        userPopupBg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        this.popupGroup.addActor(userPopupBg);

        TouchDimButton exitButton = new TouchDimButton("classes/write/imgs/btn_exit.png");
        exitButton.setOrigin(Align.center);
        // Centers the exit button 20 units inside the top-right corner of the popup background.
        exitButton.setPosition(userPopupBg.getWidth() + userPopupBg.getX() - 20, userPopupBg.getHeight() + userPopupBg.getY() - 20, Align.center);

        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Removes the popup and whichever tab content is on screen, so both groups must be
                // detached along with popupGroup.
                WriteMedalScreen.this.popupGroup.remove();

                WriteMedalScreen.this.userInfoGroup.remove();
                WriteMedalScreen.this.medalPageGroup.remove();
            }
        });

        this.popupGroup.addActor(exitButton);

        final DisposableImage userUnchecked = new DisposableImage("classes/write/imgs/btn_user_unchecked.png");
        userUnchecked.setPosition(userPopupBg.getX() + 8, userPopupBg.getY() + userPopupBg.getHeight() - userUnchecked.getHeight() - 8);
        // Starts with the user tab selected: user checked shown, medal unchecked shown.
        userUnchecked.setVisible(false);

        final DisposableImage userChecked = new DisposableImage("classes/write/imgs/btn_user_checked.png");
        userChecked.setPosition(userPopupBg.getX(), userPopupBg.getY() + userPopupBg.getHeight() - userChecked.getHeight());
        this.popupGroup.addActor(userChecked);
        this.popupGroup.addActor(userUnchecked);

        final DisposableImage medalUnchecked = new DisposableImage("classes/write/imgs/btn_medal_unchecked.png");
        medalUnchecked.setPosition(userPopupBg.getX() + userPopupBg.getWidth() / 2, userPopupBg.getY() + userPopupBg.getHeight() - medalUnchecked.getHeight() - 8);

        final DisposableImage medalChecked = new DisposableImage("classes/write/imgs/btn_medal_checked.png");
        medalChecked.setPosition(userPopupBg.getX() + userPopupBg.getWidth() / 2, userPopupBg.getY() + userPopupBg.getHeight() - medalChecked.getHeight());
        this.popupGroup.addActor(medalChecked);
        medalChecked.setVisible(false);
        this.popupGroup.addActor(medalUnchecked);

        // Keeps the exit button above the tab images that were added after it.
        exitButton.toFront();

        addActor(this.popupGroup);
        showUserCard();

        // Switches the tab images to the medal state and replaces the user card with the medal
        // gallery.
        medalUnchecked.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                medalUnchecked.setVisible(false);
                medalChecked.setVisible(true);
                userChecked.setVisible(false);
                userUnchecked.setVisible(true);

                showMedalPage();
            }
        });

        userUnchecked.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                userUnchecked.setVisible(false);
                userChecked.setVisible(true);
                medalUnchecked.setVisible(true);
                medalChecked.setVisible(false);
                showUserCard();
            }
        });
    }

    /**
     * Fetches the user record by uid. On success it stores the user, records a sex label, adds the
     * alias label to the badge, updates the badge medal and stores chapterNum for showUserCard.
     */
    private void loadUserInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfo.get().getUid());
        NetApi.postForResult("myt_das/gradePaintAction_getUserInfo.do", params,
                new NetApi.ResultCallback2() {
                    @Override
                    public void success(NetResult netResult) {
                        onUserLoaded((UserBean) netResult);
                    }

                    public void onUserLoaded(UserBean result) {
                        WriteMedalScreen.this.user = result;
                        // Sex value 0 gets one label and any other value gets the other, stored
                        // under the value itself.
                        if (WriteMedalScreen.this.user.getSex() == 0) {
                            WriteMedalScreen.this.sexNames.put(Integer.valueOf(WriteMedalScreen.this.user.getSex()), "女");
                        } else {
                            WriteMedalScreen.this.sexNames.put(Integer.valueOf(WriteMedalScreen.this.user.getSex()), "男");
                        }

                        WriteMedalScreen.this.addLabel(userGroup, WriteMedalScreen.this.user.getAlias(), 20, 0x8A5039FF, 190, 70);

                        int medalLevle = result.getMedalLevle();
                        // Zero-pads levels below 10; for example, level 3 gives
                        // img_medal_03_small.png and level 10 gives img_medal_10_small.png.
                        medalSmallIcon.setTexturePath("classes/write/imgs/img_medal_" + (medalLevle < 10 ? "0" : "") + medalLevle + "_small.png");

                        WriteMedalScreen.this.chapterNum = result.getChapterNum();
                    }
                }
        );
    }

    int chapterNum = 0;

    /**
     * Rebuilds the medal gallery: prev/next buttons, the condition background, both five-medal
     * pages, and the condition image for the current level. The same medal images from
     * loadMedalIcons are reused on each call.
     */
    private void showMedalPage() {
        this.userInfoGroup.remove();
        // Clearing drops the old page groups; the medal images are moved into the new groups
        // below, since addActor takes an actor from its previous parent.
        this.medalPageGroup.clear();
        this.medalPageGroup.remove();

        if (this.user != null) {
            this.medalLevel = this.user.getMedalLevle();
        }

        final DisposableImage leftBtn = new DisposableImage("classes/write/imgs/ic_medal_previous.png");
        leftBtn.setPosition(300, 460);
        leftBtn.addListener(this.prevListener);
        this.medalPageGroup.addActor(leftBtn);

        final DisposableImage rightBtn = new DisposableImage("classes/write/imgs/ic_medal_next.png");
        rightBtn.setPosition(1080, 460);
        rightBtn.addListener(this.nextListener);
        this.medalPageGroup.addActor(rightBtn);

        DisposableImage conditionBg = new DisposableImage("classes/write/imgs/bg_medal_condition.png");
        conditionBg.setPosition(310, 130);
        this.medalPageGroup.addActor(conditionBg);

        this.lowerMedals = new Group();
        this.upperMedals = new Group();

        for (int i = 0; i < 10; i++) {
            DisposableImage medalIcon = medalNormalIcons.get(i);
            DisposableImage grayLockedIcon = medalLockedIcons.get(i);

            // The gray icon is added after the colored one at the same position, so it covers the
            // colored icon until hidden.
            medalIcon.addListener(this.normalSelectListener);
            grayLockedIcon.addListener(this.lockedSelectListener);
            medalIcon.setPosition(medalSlotPositions[(i * 2)],
                    medalSlotPositions[(i * 2 + 1)]);
            grayLockedIcon.setPosition(medalSlotPositions[(i * 2)],
                    medalSlotPositions[(i * 2 + 1)]);
            // With medalLevel 3, gray icons 0, 1 and 2 are hidden, revealing the colored medals
            // 1-3.
            if (i < this.medalLevel) {
                grayLockedIcon.setVisible(false);
            }
            if (i < 5) {
                this.lowerMedals.addActor(medalIcon);
                this.lowerMedals.addActor(grayLockedIcon);
            }
            if (i >= 5) {
                this.upperMedals.addActor(medalIcon);
                this.upperMedals.addActor(grayLockedIcon);
            }
        }

        this.medalPageGroup.addActor(this.lowerMedals);
        this.medalPageGroup.addActor(this.upperMedals);
        // The gallery opens on medals 1-5; nextListener switches to 6-10.
        this.upperMedals.setVisible(false);

        // Shows the condition image of the highest earned medal, or the first one when none is
        // earned; level 3 gives index 2 and level 0 gives index 0.
        int index = this.medalLevel > 0 ? this.medalLevel - 1 : this.medalLevel;
        this.currentMedal = this.medalConditionIcons.get(index);
        this.medalPageGroup.addActor(this.currentMedal);
        addActor(this.medalPageGroup);
    }

    /**
     * Shows the user tab: avatar, current medal, alias, sex label and four challenge counts. The
     * medal gallery is removed first.
     */
    private void showUserCard(){
        this.medalPageGroup.remove();
        this.userInfoGroup.clear();

        // Without a loaded user the card stays empty; each call clears userInfoGroup before
        // adding new actors.
        if (this.user != null) {
            final DisposableImage avatar = new DisposableImage("classes/write/imgs/img_user_maimai.png");
            avatar.setPosition(400, 400);
            userInfoGroup.addActor(avatar);

            DisposableImage userNameBg = new DisposableImage("classes/write/imgs/bg_user_blue.png");
            userNameBg.setPosition(580, 460);
            userInfoGroup.addActor(userNameBg);

            // Same zero-padded small-medal path as the badge uses, built from the stored user's
            // level.
            final DisposableImage medal = new DisposableImage("classes/write/imgs/img_medal_" + (this.user.getMedalLevle() < 10 ? "0" : "") + this.user.getMedalLevle() + "_small.png");
            medal.setPosition(630, 430);
            userInfoGroup.addActor(medal);

            addLabel(userInfoGroup, "姓名:" + this.user.getAlias(), 26, 0x8A5039FF, 580, 400);
            // The key was stored by loadUserInfo for this user's sex value, so the lookup finds a
            // label once the user has loaded.
            addLabel(userInfoGroup, "性别：" + this.sexNames.get(user.getSex()), 26, 0x8A5039FF, 864, 400);

            DisposableImage challengeBg = new DisposableImage("classes/write/imgs/bg_user_challenge.png");
            challengeBg.setPosition(310, 120);
            userInfoGroup.addActor(challengeBg);

            // chapterNum is the value stored by the last successful loadUserInfo, not read from
            // the user object.
            addLabel(userInfoGroup, Integer.toString(chapterNum), 26, 0xFB581FFF, 644, 230);
            addLabel(userInfoGroup, Integer.toString(this.user.getRightNum()), 26, 0xFB581FFF, 790, 230);
            addLabel(userInfoGroup, Integer.toString(this.user.getMonsterNum()), 26, 0xFB581FFF, 634, 176);
            addLabel(userInfoGroup, Integer.toString(this.user.getCountCard()), 26, 0xFB581FFF, 896, 176);
            addActor(userInfoGroup);
        }
    }

    /**
     * Loads the colored, gray and condition images for all 10 medals into the three parallel lists
     * once. Only the condition images are positioned here; medal positions are set in
     * showMedalPage.
     */
    private void loadMedalIcons() {
        for (int i = 0; i < medalGrayIconPaths.length; i++) {
            DisposableImage medal = new DisposableImage(medalIconPaths[i], Texture.TextureFilter.Linear);
            DisposableImage medalNo = new DisposableImage(medalGrayIconPaths[i], Texture.TextureFilter.Linear);
            DisposableImage medalDescription = new DisposableImage(medalConditionPaths[i], Texture.TextureFilter.Linear);

            // The first condition image is placed at a different spot from the other nine.
            if (i == 0) {
                medalDescription.setPosition(580, 210);
            } else {
                medalDescription.setPosition(480, 170);
            }
            this.medalNormalIcons.add(medal);
            this.medalLockedIcons.add(medalNo);
            this.medalConditionIcons.add(medalDescription);
        }
    }

    @Override
    public void onLeave() {
        super.onLeave();
        if (this.connectIcon != null) {
            this.connectIcon.refreshWhenManagerReady();
        }
    }

    /**
     * Besides the parent's handling, this refreshes the connect icon and requests the user record
     * again, so the badge and cards reflect the latest server data.
     */
    @Override
    public void enableAllTouch() {
        super.enableAllTouch();
        if (this.connectIcon != null) {
            this.connectIcon.refreshWhenManagerReady();
        }

        loadUserInfo();
    }

    /**
     * Prev and next only toggle which five-medal page is visible; neither changes the condition
     * image.
     */
    ClickListener prevListener = new ClickListener() {
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            WriteMedalScreen.this.upperMedals.setVisible(false);
            WriteMedalScreen.this.lowerMedals.setVisible(true);
        }
    };
    ClickListener nextListener = new ClickListener() {
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            WriteMedalScreen.this.lowerMedals.setVisible(false);
            WriteMedalScreen.this.upperMedals.setVisible(true);
        }
    };

    /**
     * Swaps the shown condition image for the one matching the tapped gray icon. The tapped actor
     * is looked up in medalLockedIcons, and its index selects from medalConditionIcons.
     */
    ClickListener lockedSelectListener = new ClickListener() {
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            WriteMedalScreen.this.currentMedal.remove();
            DisposableImage medal = (DisposableImage) event.getListenerActor();

            int index = WriteMedalScreen.this.medalLockedIcons.indexOf(medal);
            WriteMedalScreen.this.currentMedal = WriteMedalScreen.this.medalConditionIcons.get(index);
            WriteMedalScreen.this.medalPageGroup.addActor(WriteMedalScreen.this.currentMedal);
        }
    };

    /**
     * Same as lockedSelectListener, but the tapped colored icon is looked up in medalNormalIcons.
     */
    ClickListener normalSelectListener = new ClickListener() {
        public void clicked(InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            WriteMedalScreen.this.currentMedal.remove();

            DisposableImage medal = (DisposableImage) event.getListenerActor();

            int index = WriteMedalScreen.this.medalNormalIcons.indexOf(medal);
            WriteMedalScreen.this.currentMedal = WriteMedalScreen.this.medalConditionIcons.get(index);
            WriteMedalScreen.this.medalPageGroup.addActor(WriteMedalScreen.this.currentMedal);
        }
    };

    /**
     * Maps a score to a medal number: 0→0, 5→1, 25→2, 50→3, 75→4, 100→5, 150→6, 200→7, 250→8,
     * 300→9, 350→10. Any other score returns without showing anything.
     */
    private void showMedalPopup(int score) {
        String n = null;
        switch (score) {
            case 0:
                n = "0";
                break;
            case 5:
                n = "1";
                break;
            case 25:
                n = "2";
                break;
            case 50:
                n = "3";
                break;
            case 75:
                n = "4";
                break;
            case 100:
                n = "5";
                break;
            case 150:
                n = "6";
                break;
            case 200:
                n = "7";
                break;
            case 250:
                n = "8";
                break;
            case 300:
                n = "9";
                break;
            case 350:
                n = "10";
                break;
            default:
                break;
        }

        if (n == null || n.length() == 0) {
            return;
        }

        this.addActor(medalHud);
        medalHud.show(n);
        // The medal id is "medal0" plus the number; for example, score 25 gives n "2", id
        // "medal02" and level 2.
        updateMedalInfo("medal0" + n, Integer.valueOf(n));
    }

    /**
     * Takes a star from the pool, created on first use, activates it at the given stage point and
     * brings it to the front. Any failure is printed, and the star is then skipped.
     */
    private void spawnStar(float x, float y) {
        try {
            if (particlePool == null) {
                particlePool = new TexturePool(16, 40,
                        "main/imgs/star.plist",
                        (Texture) Assets.getInstance().get("main/imgs/star.png"));
            }
            StarParticle particle = (StarParticle) particlePool.obtain();

            particle.setActive(true);
            particle.setPosition(x, y);
            this.addActor(particle);

            particle.toFront();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        try {
            // Reads the pointer position from Gdx.input rather than the method arguments. The
            // converted point is assigned back to touchPoint.
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
            touchPoint = screenToStageCoordinates(touchPoint);

            spawnStar(touchPoint.x, touchPoint.y);
        } catch (Exception ex) {

        }
        // Particle errors are caught above, so the event still reaches the parent handler.
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        try {
            touchPoint.set(Gdx.input.getX(), Gdx.input.getY());
            touchPoint = screenToStageCoordinates(touchPoint);

            spawnStar(touchPoint.x, touchPoint.y);
        } catch (Exception ex) {

        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * The back action disposes this screen, which also unloads the write-class assets.
     */
    protected void addBackButton() {
        TextureAtlas ta = (TextureAtlas) Assets.getInstance().get("classes/write/imgs/math.atlas");
        initBackButton(ta, new Runnable() {
            public void run() {
                dispose();
            }
        });
    }

    public void dispose() {
        super.dispose();
        Assets.getInstance().unload(R.classes.write.class);
    }

    /**
     * Creates a new font at the given size for each label. The int color is read as RGBA8888, so
     * 0x8A5039FF is fully opaque.
     */
    private void addLabel(Group root, String userName, int size, int color, float x, float y) {
        NativeFont nf = new NativeFont();
        nf.setSize(size);
        Color c = new Color(color);
        NativeLabel label = new NativeLabel(userName, nf);
        label.setColor(c);

        label.setPosition(x, y);
        root.addActor(label);
    }

    /**
     * Updates the badge medal before the request is sent. When the server answers with result 1,
     * it fetches the user record again and applies that record's medal level to the badge and to
     * the stored user.
     */
    private void updateMedalInfo(String medal, int level) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", UserInfo.get().getUid());
        params.put("token", UserInfo.get().getToken());
        params.put("medalId", medal);
        params.put("medalLevel", Integer.toString(level));

        this.medalSmallIcon.setTexturePath("classes/write/imgs/img_medal_" + (level < 10 ? "0" : "") + level + "_small.png");

        NetApi.postForResult("myt_das/gradePaintAction_updateMedalInfo.do", params,
                new NetApi.ResultCallback2<NetResult>() {
                    @Override
                    public void success(NetResult netResult) {
                        int result = netResult.getResult();
                        if (1 == result) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("uid", UserInfo.get().getUid());
                            NetApi.postForResult("myt_das/gradePaintAction_getUserInfo.do", params,
                                    new NetApi.ResultCallback2() {
                                        @Override
                                        public void success(NetResult netResult) {
                                            onUserLoaded((UserBean) netResult);
                                        }

                                        public void onUserLoaded(UserBean result) {
                                            WriteMedalScreen.this.user = result;
                                            int medalLevle = result.getMedalLevle();
                                            medalSmallIcon.setTexturePath("classes/write/imgs/img_medal_" + (medalLevle < 10 ? "0" : "") + medalLevle + "_small.png");
                                        }
                                    }
                            );
                        }
                    }
                }
        );
    }

    /**
     * Counts completed lessons and compares the total with the per-user value saved in
     * preferences. The first time for a user it only saves the count; afterwards, any increase is
     * saved and turned into a medal popup.
     */
    @Override
    protected void onProgressLoaded(Map<String, List<Map<String, String>>> map) {
        try {
            if (map == null) {
                return;
            }

            List<Map<String, String>> levelData = map.get("cls");
            if (levelData == null || levelData.size() == 0) {
                return;
            }
            int count = 0;
            for (Map<String, String> level : levelData) {
                // A lesson counts when its id contains "l00xz" in any case, is not "l00xz999", and
                // is marked "1" as complete. A missing id becomes the string "null" and never
                // matches.
                if (("" + level.get("u_cls_id")).toLowerCase().contains("l00xz") &&
                        !"l00xz999".equalsIgnoreCase("" + level.get("u_cls_id")) &&
                        "1".equals(level.get("u_cls_is_comp"))) {
                    count++;
                }
            }

            // The key includes the uid, so each user on the device has a separate count.
            final String key = "XZ_COMP_NUMBER" + UserInfo.get().getUid();

            if (!PreferenceStore.getSettingsPreferences().contains(key)) {
                PreferenceStore.getSettingsPreferences().putInteger(key, count).flush();
                return;
            }

            // An equal or lower count changes nothing. A higher count is saved before the popup is
            // scheduled.
            if (count > PreferenceStore.getSettingsPreferences().getInteger(key, 0)) {
                PreferenceStore.getSettingsPreferences().putInteger(key, count).flush();

                // The popup is posted to run on the rendering thread, and reads the count back
                // from preferences there.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            int x = PreferenceStore.getSettingsPreferences().getInteger(key, 0);
                            // Score is five times the completed count; for example, 5 completed
                            // gives 25, showing medal 2, while 6 gives 30, which matches no medal.
                            showMedalPopup(x * 5);
                        } catch (Exception ex) {

                        }

                    }
                });
            }
        } catch (Exception e) {

        }
    }
}
