/*
 * Base stage for a subject's lesson map. It loads shared voice and skeleton assets, builds the
 * top-right icon row, the back button and a horizontal scroll panel, and keeps every lesson button
 * in step with the user's progress. When the stage is enabled, enableAllTouch starts music,
 * registers for change notices and fetches the lesson or video list. That fetch's callback runs
 * refreshProgress, which reads progress on ClassManager.executor and then rebinds all buttons on
 * the render thread with the number from calcProgressLevel. pickLatestUnlock then slides the
 * "remind" marker to the highest-numbered unlocked button, and first-run guide halos, shown one at
 * a time, forward their taps to the first unit or to the back button.
 */
package com.elrotro.mgarden.scene.download;

import cn.mirato.algorithm.SqljetDatabaseOpenHelper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.chinese.lesson.ChineseLessonHub;
import com.elrotro.mgarden.screen.page.ClassButton;
import com.elrotro.mgarden.screen.page.DrawingPage;
import com.elrotro.mgarden.scene.english.EnglishScene;
import com.elrotro.mgarden.scene.math.MathScene;

import com.elrotro.mgarden.level.math.MathStage;
import com.elrotro.mgarden.scene.scene.it.MathLevelScreen;
import com.elrotro.mgarden.scene.course.phonics.PhonicsSpellingPage;
import com.elrotro.mgarden.scene.writing.WriteMedalScreen;
import com.elrotro.mgarden.scene.writing.WritingKingScreen;
import com.elrotro.mgarden.popup.HomeScreen;
import com.elrotro.mgarden.popup.PromptDialog;
import com.elrotro.mgarden.popup.StageChangeDialog;
import com.elrotro.mgarden.parentlock.MathPasswordDialog;
import com.elrotro.mgarden.scene.popup.BasePopup;
import com.elrotro.mgarden.ui.ScrollPanel;
import com.elrotro.mgarden.utils.lock.ActionReporter;
import com.elrotro.mgarden.utils.lock.AppSettings;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.ClassManager.ClassType;
import com.elrotro.mgarden.utils.lock.ClassManager.ContentKind;
import com.elrotro.mgarden.utils.lock.LockManager;
import com.elrotro.mgarden.utils.lock.MediaTypeHolder;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.Guide;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.mwplay.nativefont.NativeFont;

public class LessonPage extends BaseStage2 implements Observer{

    /**
     * Default top-left positions for the class guide halo, one per subject. showGuideHalo picks
     * one and may overwrite its x and y with a position measured from the first unit's actor.
     */
    static Vector2 pinyinHalo = new Vector2(200, 218);
    static Vector2 enHalo = new Vector2(110, 310);
    /**
     * The default halo sits one unit further left on iOS (109) than on other platforms (110).
     */
    static Vector2 defaultHalo = new Vector2(Gdx.app.getType() == Application.ApplicationType.iOS ? 109 : 110, 310);
    static Vector2 logicHalo = new Vector2(219, 95);
    static Vector2 mathHalo = new Vector2(186, 528);

    /**
     * Set the first time moveRemindTo runs with a scroll view present, so the panel auto-scrolls
     * to the marker at most once per page.
     */
    private boolean remindMoved;
    /**
     * Time of the previous back press, in milliseconds, used for the press-twice-to-exit rule in
     * onBackPressed; it starts at 0, so a first press never exits.
     */
    private long lastBackPressTime;

    /**
     * The three kinds of unit buttons. Each is rebound with the same progress number and scanned
     * by pickLatestUnlock. This class reads and clears these arrays but never adds to them.
     */
    protected SnapshotArray<ClazzButton> lessonItems = new SnapshotArray<>();
    protected SnapshotArray<ClassButton> moduleItems = new SnapshotArray<>();
    protected SnapshotArray<ClassTile> extraItems = new SnapshotArray<>();
    protected ClassType pageType;
    protected TextureAtlas textureAtlas;
    /**
     * Progress rows keyed by category. calcProgressLevel reads the "cls" list, whose maps carry
     * "u_cls_id" and "u_cls_is_comp". It is written from the executor thread and read on the
     * render thread.
     */
    protected Map<String, List<Map<String, String>>> classProgress;
    protected HashMap<String, ClassResult.VideoInfo> videoInfos;
    protected ClassResult.CommonInfo commonInfo;
    protected Guide haloHint;

    protected Group contentTable;
    protected ScrollPanel scrollView;

    protected Array<LockManager.LockState> unitList;

    protected PromptDialog stageDialog;
    private UpdateDialog resourceDialog;
    private HorizontalGroup iconGroup;
    /**
     * Set by onLessonReady once the class or video list has been fetched; while false, each
     * enableAllTouch starts another fetch. An "update_class" notice on iOS clears it so the next
     * enable fetches again.
     */
    protected boolean dataLoaded;
    /**
     * Guards refreshUnitStates so enableAllTouch runs it only on the first enable.
     */
    boolean initialized;

    /**
     * Queues assets this page needs before it is shown: one skeleton animation per subject and the
     * lock, storage and payment voice clips. The two guide voices are queued only while their
     * guide has not yet been completed.
     */
    public LessonPage(ClassType pageType) {
        this.pageType = pageType;
        // MA and EN share the same animation file, LO and RZ each have their own, and PINYIN and
        // every other type fall back to the tu file.
        Assets.getInstance().load(pageType == ClassType.MA ? "classes/common/anims/hu.json" :
                pageType == ClassType.LO ? "classes/common/anims/mao.json" : pageType == ClassType.RZ ? "classes/common/anims/gou.json" :
                        pageType == ClassType.EN ? "classes/common/anims/hu.json" :
                                pageType == ClassType.PINYIN ? "classes/common/anims/tu.json" :
                                        "classes/common/anims/tu.json");
        Assets.getInstance().load("music/voice/svo_lock_4.mp3");
        Assets.getInstance().load("music/voice/svo_lock.mp3");
        Assets.getInstance().load("music/voice/svo_space_lack.mp3");
        Assets.getInstance().load("music/voice/svo_unpay.mp3");
        // Each guide flag is set when its halo is tapped, so a returning user does not load that
        // clip. dispose unloads both guide clips whether or not they were loaded.
        if(!PreferenceStore.getSettingsPreferences().getBoolean(PreferenceStore.backGuideKey)) {
            Assets.getInstance().load("music/voice/lvo_guide_back.mp3");
        }
        if(!PreferenceStore.getSettingsPreferences().getBoolean(PreferenceStore.classGuideKey)) {
            Assets.getInstance().load("music/voice/lvo_guide_class.mp3");
        }
    }
    /**
     * A halo that was created but later removed from the stage counts as not shown, so the other
     * guide may appear after it.
     */
    protected boolean isHaloShown() {
        return haloHint != null && haloHint.getStage() != null;
    }
    /**
     * Only lesson-kind pages reload progress; video pages keep whatever classProgress holds. The
     * read runs on ClassManager.executor, and all actor work is posted back to the render thread.
     */
    protected synchronized void refreshProgress() {
        try {
            if(pageType.kind == ContentKind.lesson) {
                ClassManager.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Without a signed-in user, classProgress keeps its previous value (null
                        // at first), and calcProgressLevel then relies on the stage preference
                        // alone.
                        if (UserInfo.get() != null) {
                            classProgress = Platform.get().getAppManager().getClsAndChProgress(UserInfo.get().getUid());
                            onProgressLoaded(classProgress);
                        }
                        // Posted even when no progress was read, so buttons are still bound and
                        // the resource check still runs for a signed-out user.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The boolean result is ignored here; the call is made for its
                                // side effect of opening or raising the UpdateDialog when the
                                // common package is missing or flagged for update.
                                checkResources();
                                int progressLevel = calcProgressLevel(classProgress, pageType);
                                for (ClazzButton clazzButton : lessonItems) {
                                    clazzButton.bindClassInfo(pageType, classProgress, progressLevel);
                                }

                                for (ClassButton classButton : moduleItems) {
                                    classButton.bindClassInfo(pageType, classProgress, progressLevel);
                                }

                                for (ClassTile classTile : extraItems) {
                                    classTile.refresh(pageType, classProgress, progressLevel);
                                }
                                // Runs after every button has its new state, because
                                // pickLatestUnlock reads those states to choose where the marker
                                // goes.
                                pickLatestUnlock();
                            }

                        });
                    }
                });
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns the highest class number the user has reached for a class type: the larger of the
     * stage floor and the highest completed class number. For LO and MA without a signed-in
     * user, the stage preference is read with an empty uid.
     */
    public static int calcProgressLevel(Map<String, List<Map<String, String>>> classProgress, ClassType classType) {
        int progressLevel = 0;
        // For LO, the saved stage sets a floor: bitTwo gives 12, bitFour gives 24, and anything
        // else, including the default bitOne, leaves 0.
        if (classType == ClassType.LO) {
            if(PreferenceStore.bitTwo == PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + classType.name() + ((UserInfo.get() != null) ? UserInfo.get().getUid() : ""), PreferenceStore.bitOne)) {
                progressLevel = 12;
            } else if(PreferenceStore.bitFour == PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + classType.name() + ((UserInfo.get() != null) ? UserInfo.get().getUid() : ""), PreferenceStore.bitOne)) {
                progressLevel = 24;
            }
        }else if (classType == ClassType.MA) {
            // For MA, each saved stage above maLevel1 maps to the unit just before that stage's
            // first unit in showGuideHalo. For example, maLevel3 starts at unit 011, so the floor
            // is 10. An unknown or default level leaves 0.
            int level = PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + classType.name() + ((UserInfo.get() != null) ? UserInfo.get().getUid() : ""), PreferenceStore.maLevel1);
            if(level == PreferenceStore.maLevel2) {
                progressLevel = 5;
            } else if(level == PreferenceStore.maLevel3) {
                progressLevel = 10;
            } else if(level == PreferenceStore.maLevel4) {
                progressLevel = 15;
            } else if(level == PreferenceStore.maLevel5) {
                progressLevel = 19;
            } else if(level == PreferenceStore.maLevel6) {
                progressLevel = 23;
            } else if(level == PreferenceStore.maLevel7) {
                progressLevel = 28;
            } else if(level == PreferenceStore.maLevel8) {
                progressLevel = 32;
            }
        }
        // Completed classes can only raise the floor, never lower it. With a floor of 12, a
        // completed id ending in "015" gives 15, while one ending in "009" leaves 12.
        if (classProgress != null) {
            List<Map<String, String>> list = classProgress.get("cls");
            if (list != null) {
                for (Map<String, String> map : list) {
                    String idx = map.get("u_cls_id");
                    // A row counts only if its id does not start with S01SO, contains this type's
                    // code ("PY" for PINYIN, otherwise the upper-cased enum name), and has the
                    // completion flag "1". All comparisons ignore case.
                    if (idx != null && !idx.toUpperCase().startsWith("S01SO")
                            && idx.toUpperCase().contains(classType == ClassType.PINYIN ? "PY" : classType.name().toUpperCase())
                            && "1".equalsIgnoreCase(map.get("u_cls_is_comp"))) {
                        try {
                            // The class number is the id's last three characters. A non-numeric
                            // tail is logged and the row is skipped.
                            int current = Integer.parseInt(idx.substring(idx.length() - 3));
                            if(current > progressLevel) {
                                progressLevel = current;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // For one fixed uid the computed value is replaced by 0 when AppSettings reports synced,
        // and by 36 otherwise, whatever the stage or completion data says.
        if(UserInfo.get() != null && UserInfo.get().getUid() != null && UserInfo.get().getUid().equals("100000018")) {
            if(AppSettings.getInstance().isSynced()) {
                progressLevel = 0;
            }else {
                progressLevel = 36;
            }
        }
        return progressLevel;
    }



    // 在已解锁的课程中取编号最大的一个作为提示位置
    private void pickLatestUnlock() {
        // Candidates are compared by the digits after the fifth character of their actor name. For
        // a two-letter type such as "ma", buildUnitName(12) gives "l00ma012", whose substring(5)
        // is "012", or 12.
        Group lastTile = null;
        for(ClazzButton clazzButton : lessonItems) {
            Group current = clazzButton;
            ClazzButton.ButtonState state = clazzButton.getState();
            // These three states count as unlocked. A later button replaces the current pick only
            // when its number is strictly greater, so on a tie the first one found is kept.
            if(state == ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_LATEST || state == ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_NOLATEST ||
                    state == ClazzButton.ButtonState.BUY_UNDOWNLOAD_UNLOCK) {
                if(lastTile != null) {
                    try {
                        // If either name does not parse, the exception is logged and the current
                        // pick stays.
                        int lastId = Integer.parseInt(clazzButton.getName().substring(5));
                        int lastBuggy = Integer.parseInt(lastTile.getName().substring(5));
                        if (lastId > lastBuggy) {
                            lastTile = clazzButton;
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }else {
                    lastTile = current;
                }
            }
        }

        // Module buttons compete with the lesson buttons already scanned, so the pick is the
        // highest number across all three arrays.
        for(ClassButton classButton : moduleItems) {
            Group current = classButton;
            ClassButton.PurchaseState state = classButton.getPurchaseState();
            if(state == ClassButton.PurchaseState.BUY_DOWNLOAD_UNLOCK_LATEST || state == ClassButton.PurchaseState.BUY_DOWNLOAD_UNLOCK_NOLATEST ||
                    state == ClassButton.PurchaseState.BUY_UNDOWNLOAD_UNLOCK) {
                if(lastTile != null) {
                    try {
                        int lastId = Integer.parseInt(classButton.getName().substring(5));
                        int lastBuggy = Integer.parseInt(lastTile.getName().substring(5));
                        if (lastId > lastBuggy) {
                            lastTile = classButton;
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }else {
                    lastTile = current;
                }
            }
        }

        // Extra tiles go through the same comparison, with their own enum of the same three
        // unlocked states.
        for(ClassTile classTile : extraItems) {
            ClassTile.ClassState state = classTile.getState();
            if(state == ClassTile.ClassState.BUY_DOWNLOAD_UNLOCK_LATEST || state == ClassTile.ClassState.BUY_DOWNLOAD_UNLOCK_NOLATEST ||
                    state == ClassTile.ClassState.BUY_UNDOWNLOAD_UNLOCK) {
                if(lastTile != null) {
                    try {
                        int lastId = Integer.parseInt(classTile.getName().substring(5));
                        int lastBuggy = Integer.parseInt(lastTile.getName().substring(5));
                        if (lastId > lastBuggy) {
                            lastTile = classTile;
                        }
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }else {
                    lastTile = classTile;
                }
            }
        }
        // When nothing is unlocked, lastTile stays null and moveRemindTo leaves the marker where
        // it is.
        moveRemindTo(lastTile);
    }

    public boolean checkResources() {
        // PH pages check the unity common package; every other type checks the regular common
        // package. With no common info available, there is nothing to compare, so the check
        // passes.
        commonInfo = ClassType.PH == pageType ?
                ClassManager.getInstance().getCommonUnity() : ClassManager.getInstance().getCommon();
        if(commonInfo == null) return true;
        // Resources count as present only if the local file exists and neither the zip nor the dex
        // update flag equals 1. A flag of 1 forces the dialog even when the file is on disk.
        boolean resourcesPresent = new File(ClassType.PH == pageType ? Platform.get().getAppManager().getAbsPath()
                 + "classes" + File.separator + "unity" + File.separator + "common" + File.separator + "common.dll" :
                 Platform.get().getAppManager().getAbsPath()
                + "classes" + File.separator + "common" + File.separator + "common.dex").exists() &&
                (commonInfo.getZip_update() != 1
                        && commonInfo.getDex_update() != 1);

        if(!resourcesPresent) {
            // An UpdateDialog still on the stage is brought to the front instead of being
            // duplicated. A new one is created once the old one has left the stage.
            if(resourceDialog != null && resourceDialog.getStage() != null) {
                resourceDialog.toFront();
            }else {
                resourceDialog = new UpdateDialog(this, pageType);
            }
            return false;
        }
        return true;
    }
    protected void initLayout() {
        initButtons();
    }

    protected void showGuideHalo() {
        final Preferences prefs = PreferenceStore.getSettingsPreferences();
        // Runs only for lesson pages, only while the class guide flag is unset, and never while
        // another halo is on screen.
        if (!isHaloShown() && pageType.kind == ContentKind.lesson && !prefs.getBoolean(PreferenceStore.classGuideKey, false)) {
            // haloPos refers to one of the static vectors, so the adjusted position below is
            // written into that shared vector and remains there for later pages of the same
            // subject.
            Vector2 haloPos = pageType == ClassType.EN ? enHalo : (pageType == ClassType.MA ? mathHalo :
                    (pageType == ClassType.LO ? logicHalo : pageType == ClassType.PINYIN ? pinyinHalo : defaultHalo));

            // On non-iOS devices these types measure the halo position from their first unit. PH,
            // XZ and HH use the unit actor itself; EN and RZ use its child "ch1", and PINYIN uses
            // its child "0" inside "l00py001".
            if (Gdx.app.getType() != Application.ApplicationType.iOS &&
                    (pageType == ClassType.RZ || pageType == ClassType.EN || pageType == ClassType.XZ ||
                    pageType == ClassType.HH || pageType == ClassType.PINYIN || pageType == ClassType.PH)) {
                Actor actor = pageType == ClassType.PH || pageType == ClassType.XZ || pageType == ClassType.HH ?
                        getRoot().findActor("l00" + pageType.name().toLowerCase() + "001") : ((Group) getRoot().findActor("l00" +
                        (pageType == ClassType.PINYIN ? "py" : pageType.name().toLowerCase()) + "001")).findActor(pageType == ClassType.PINYIN ? "0" : "ch1");
                if (actor != null) {
                    Vector2 vector2 = actor.localToParentCoordinates(new Vector2(0, 0));
                    // Flips y from the actor's bottom-up frame to a top-down distance: y' = stage
                    // height − (y + actor height).
                    vector2.y = (this.getHeight() - (vector2.y + actor.getHeight()));
                    // Centres the 358-pixel halo over the actor. For an actor at x 500 that is 158
                    // wide, x becomes 500 − (358 − 158) / 2 = 400.
                    haloPos.x = (int) (vector2.x - (358 - actor.getWidth()) / 2.0f);
                    haloPos.y = (int) (vector2.y - (358 - actor.getHeight()) / 2.0f);
                    // Both coordinates are rounded down to an even integer, so 401 becomes 400; a
                    // negative odd value such as −3 becomes −4.
                    if(((int)haloPos.x) % 2 != 0){
                        haloPos.x = ((int)haloPos.x) - 1;
                    }
                    if(((int)haloPos.y) % 2 != 0){
                        haloPos.y = ((int)haloPos.y) - 1;
                    }
                }
            }
            // MA and LO measure from the first unit of the saved stage rather than unit 001, on
            // every platform. This overrides any position set above.
            if(pageType == ClassType.MA || pageType == ClassType.LO) {
                Actor actor = null;
                if (pageType == ClassType.MA) {
                    int savedLevel = PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + pageType.name() + ((UserInfo.get() != null) ? UserInfo.get().getUid() : ""), PreferenceStore.maLevel1);
                    // Stage-to-first-unit table for MA: maLevel1 → 001, 2 → 006, 3 → 011, 4 → 016,
                    // 5 → 020, 6 → 024, 7 → 029, and any other value → 033. These match the floors
                    // in calcProgressLevel plus one.
                    actor = ((Group) getRoot().findActor("l00" + pageType.name().toLowerCase() + ((PreferenceStore.maLevel1 == savedLevel) ? "001" : (PreferenceStore.maLevel2 == savedLevel) ? "006" : (PreferenceStore.maLevel3 == savedLevel) ? "011" : (PreferenceStore.maLevel4 == savedLevel) ? "016" : (PreferenceStore.maLevel5 == savedLevel) ? "020" : (PreferenceStore.maLevel6 == savedLevel) ? "024" : (PreferenceStore.maLevel7 == savedLevel) ? "029" : "033"))).findActor("ch1");
                } else if (pageType == ClassType.LO) {
                    int savedLevel = PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + pageType.name() + ((UserInfo.get() != null) ? UserInfo.get().getUid() : ""),             PreferenceStore.bitOne);
                    // LO maps bitOne → 001 and bitTwo → 013; any other saved value, including
                    // bitFour, maps to 025.
                    actor = ((Group) getRoot().findActor("l00" + pageType.name().toLowerCase() + ((PreferenceStore.bitOne == savedLevel) ? "001" : (PreferenceStore.bitTwo == savedLevel) ? "013" :  "025"))).findActor("ch1");
                }

                if (actor != null) {
                    Vector2 vector2 = actor.localToParentCoordinates(new Vector2(0, 0));
                    vector2.y = (this.getHeight() - (vector2.y + actor.getHeight()));
                    haloPos.x = (int) (vector2.x - (358 - actor.getWidth()) / 2.0f);
                    haloPos.y = (int) (vector2.y - (358 - actor.getHeight()) / 2.0f);
                    if (((int) haloPos.x) % 2 != 0) {
                        haloPos.x = ((int) haloPos.x) - 1;
                    }
                    if (((int) haloPos.y) % 2 != 0) {
                        haloPos.y = ((int) haloPos.y) - 1;
                    }
                }
            }
            // The Guide takes the halo texture from the page's own asset manager, so
            // main/imgs/halo_small.png has to be loaded there before this point.
            this.haloHint = new Guide(haloPos, (Texture) assets.get("main/imgs/halo_small.png"), Guide.GuideType.CLASS, null);
            addActor(this.haloHint);
            // A tap on the halo sets the guide flag for good and then replays the tap on the unit
            // it points at. It does this by calling that unit's ActorGestureListener.tap directly,
            // with the event retargeted to the unit.
            this.haloHint.setListener(new Guide.ClickCallback() {
                @Override
                public void onClicked(InputEvent event, float x, float y) {
                    // Flushed at once, so the guide does not return even if the app is closed
                    // straight after the tap.
                    prefs.putBoolean(PreferenceStore.classGuideKey, true);
                    prefs.flush();
                    // PINYIN is matched by page type; the other branches are matched by the
                    // concrete stage class. A page that matches none falls through to the LO/MA
                    // lookup at the end.
                    if (pageType == ClassType.PINYIN) {
                        Group actor = (Group) getRoot().findActor("l00py001");
                        if (actor != null) {
                            Actor ch1 = actor.findActor("0");
                            if (ch1 != null) {
                                for (EventListener listener : ch1.getListeners()) {
                                    if (listener instanceof ActorGestureListener) {
                                        // Retargeting the listener actor lets the gesture handler
                                        // see the unit, not the halo, as the event's actor.
                                        event.setListenerActor(ch1);
                                        ((ActorGestureListener) listener).tap(event, x, y, 0, 0);
                                    }
                                }
                            }
                        }
                    } else if (LessonPage.this instanceof EnglishScene) {
                        Group actor = (Group) getRoot().findActor("l00en001");
                        if (actor != null) {
                            Actor ch1 = actor.findActor("ch1");
                            if (ch1 != null) {
                                for (EventListener listener : ch1.getListeners()) {
                                    if (listener instanceof ActorGestureListener) {
                                        event.setListenerActor(ch1);
                                        ((ActorGestureListener) listener).tap(event, x, y, 0, 0);
                                    }
                                }
                            }
                        }
                    } else if (LessonPage.this instanceof PhonicsSpellingPage) {
                        Actor ch1 = getRoot().findActor("l00ph001");
                        if (ch1 != null) {
                            for (EventListener listener : ch1.getListeners()) {
                                if (listener instanceof ActorGestureListener) {
                                    event.setListenerActor(ch1);
                                    ((ActorGestureListener) listener).tap(event, x, y, 0, 0);
                                }
                            }
                        }
                    } else if (LessonPage.this instanceof WriteMedalScreen) {
                        Actor ch1 = getRoot().findActor("l00xz001");
                        if (ch1 != null) {
                            for (EventListener listener : ch1.getListeners()) {
                                if (listener instanceof ActorGestureListener) {
                                    event.setListenerActor(ch1);
                                    ((ActorGestureListener) listener).tap(event, x, y, 0, 0);
                                }
                            }
                        }
                    } else if (LessonPage.this instanceof DrawingPage) {
                        Actor ch1 = getRoot().findActor("l00hh001");
                        if (ch1 != null) {
                            for (EventListener listener : ch1.getListeners()) {
                                if (listener instanceof ActorGestureListener) {
                                    event.setListenerActor(ch1);
                                    ((ActorGestureListener) listener).tap(event, x, y, 0, 0);
                                }
                            }
                        }
                    } else if (LessonPage.this instanceof ChineseLessonHub) {
                        Group actor = (Group) getRoot().findActor("l00rz001");
                        if (actor != null) {
                            Actor ch1 = actor.findActor("ch1");
                            if (ch1 != null) {
                                for (EventListener listener : ch1.getListeners()) {
                                    if (listener instanceof ActorGestureListener) {
                                        event.setListenerActor(ch1);
                                        ((ActorGestureListener) listener).tap(event, x, y, 0, 0);
                                    }
                                }
                            }
                        }
                    } else {
                        // This fallback reuses the saved-stage tables above, so the tapped unit is
                        // the same one the halo was placed over: LO picks 001, 013 or 025, and any
                        // other type uses the MA table.
                        if (ClassType.LO == pageType) {
                            int savedLevel = PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + pageType.name() + ((UserInfo.get() != null) ? UserInfo.get().getUid() : ""),             PreferenceStore.bitOne);
                            Group actor = (Group) getRoot().findActor("l00" + pageType.name().toLowerCase() + ((PreferenceStore.bitOne == savedLevel) ? "001" : (PreferenceStore.bitTwo == savedLevel) ? "013" :  "025"));

                            Actor ch1 = actor.findActor("ch1");
                            if (ch1 != null) {
                                for (EventListener listener : ch1.getListeners()) {
                                    if (listener instanceof ActorGestureListener) {
                                        event.setListenerActor(ch1);
                                        ((ActorGestureListener) listener).tap(event, x, y, 0, 0);
                                    }
                                }
                            }
                        }else{
                            int savedLevel = PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + pageType.name() + ((UserInfo.get() != null) ? UserInfo.get().getUid() : ""), PreferenceStore.maLevel1);
                            Group actor = (Group) getRoot().findActor("l00" + pageType.name().toLowerCase() + ((PreferenceStore.maLevel1 == savedLevel) ? "001" : (PreferenceStore.maLevel2 == savedLevel) ? "006" : (PreferenceStore.maLevel3 == savedLevel) ? "011" : (PreferenceStore.maLevel4 == savedLevel) ? "016" : (PreferenceStore.maLevel5 == savedLevel) ? "020" : (PreferenceStore.maLevel6 == savedLevel) ? "024" : (PreferenceStore.maLevel7 == savedLevel) ? "029" : "033"));

                            Actor ch1 = actor.findActor("ch1");
                            if (ch1 != null) {
                                for (EventListener listener : ch1.getListeners()) {
                                    if (listener instanceof ActorGestureListener) {
                                        event.setListenerActor(ch1);
                                        ((ActorGestureListener) listener).tap(event, x, y, 0, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 是否为iOS审核版本。
     */
    protected boolean isIosPurchaseMode(){
        // Both conditions must hold: iOS alone is not enough, and the examine flag on another
        // platform does not count.
        return Gdx.app.getType() == Application.ApplicationType.iOS && AppSettings.getInstance().isIosExamine();
    }

    private void initButtons() {
        DisposableImage activityButton;
        DisposableImage stageButton;

        // The row is laid out right to left from its top-right origin. Its size is set by hand as
        // the icon widths plus 45 for each gap, matching space(45) below.
        iconGroup = new HorizontalGroup();
        activityButton = new DisposableImage("main/imgs/ic_activity.png");
        stageButton = new DisposableImage("main/imgs/ic_curriculum.png");
        // LO and MA also get a stage-change icon in front. Without the activity icon (examine
        // mode), the row has two icons and one 45 gap.
        if (pageType == ClassType.LO || pageType == ClassType.MA) {
            DisposableImage changeButton = new DisposableImage("main/imgs/ic_change.png", Texture.TextureFilter.Linear);
            iconGroup.addActor(changeButton);
            iconGroup.addActor(stageButton);
            if (AppSettings.getInstance().isIosExamine()) {
                // Example: with stage 80 wide and change 70 wide, the width is 80 + 70 + 45 = 195.
                // Height is the tallest of the three icons, even though the activity icon is not
                // added in this branch.
                iconGroup.setSize(stageButton.getWidth() + changeButton.getWidth() + 45, Math.max(Math.max(activityButton.getHeight(), stageButton.getHeight()), changeButton.getHeight()));
            } else {
                iconGroup.addActor(activityButton);
                iconGroup.setSize(activityButton.getWidth() + stageButton.getWidth() + 45 + changeButton.getWidth() + 45, Math.max(Math.max(activityButton.getHeight(), stageButton.getHeight()), changeButton.getHeight()));
            }
            // Dims the red channel to 0.8 on press and restores it to 1 on release. The stage
            // dialog opens on release, wherever the pointer is.
            changeButton.addListener(new ClickListener() {
                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 1;
                    openStageSelect();
                }

                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    event.getListenerActor().getColor().r = 0.8f;
                    return true;
                }
            });
        } else {
            iconGroup.addActor(activityButton);
            iconGroup.addActor(stageButton);
            iconGroup.setSize(activityButton.getWidth() + stageButton.getWidth()+45 , Math.max(activityButton.getHeight(), stageButton.getHeight()));
        }
        // 部分渠道去掉活动中心
        if ("huaweiap".equals(Platform.get().getAppManager().getChannel()) || "xxj-fwh".equals(Platform.get().getAppManager().getChannel())) {
            activityButton.setVisible(false);
        }
        addActor(iconGroup);

        if ((this instanceof DrawingPage) || this instanceof WriteMedalScreen
                || (this instanceof MathScene)
                || (this instanceof MathLevelScreen)) {
            // These four subjects leave a 120-pixel margin from the right inset instead of 30. The
            // row is pinned to the top edge.
            iconGroup.setPosition(getRightInset() - iconGroup.getWidth() - 120, getHeight() - iconGroup.getHeight());
        } else {
            iconGroup.setPosition(getRightInset() - iconGroup.getWidth() - 30, getHeight() - iconGroup.getHeight());
        }
        // With the origin at the top right, the shrink for small screens keeps that corner fixed
        // against the screen edge.
        iconGroup.setOrigin(Align.topRight);
        iconGroup.space(45);
        if (getScaleFactor() < 0.8f) {
            iconGroup.setScale(getScaleFactor());
        }

        // The press tint and the tap are handled by two listeners: the ClickListener only dims,
        // and the ActorGestureListener opens the activity center.
        activityButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 1;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 0.8f;
                return true;
            }
        });
        activityButton.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                openActivityCenter();
            }
        });
        activityButton.setOrigin(Align.center);
        // Pulses forever (repeat −1): scale grows to 1.05 and shrinks to 0.95 over two seconds,
        // while the tint goes to coral and back to white over the same two seconds.
        activityButton.addAction(Actions.repeat(-1, Actions.parallel(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 1f), Actions.scaleTo(0.95f, 0.95f, 1f)),
                Actions.sequence(Actions.color(Color.CORAL, 1), Actions.color(Color.WHITE, 1)))));
        //审核模式，活动按钮不显示。
        if (AppSettings.getInstance().isIosExamine()) {
            activityButton.setVisible(false);
        }

        stageButton.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 1;
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getListenerActor().getColor().r = 0.8f;
                return true;
            }
        });
        stageButton.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                openCourseCenter();
            }
        });
    }
    void openCourseCenter() {
        // The course-center jump runs only after the parent password check passes, or at once when
        // that check is switched off.
        runWithParentPassword(new Runnable() {
            @Override
            public void run() {
                ActionReporter.reportAction("" + ActionReporter.ACTION_ID_1);
                Platform.get().getAppManager().gotoCourseCenter(Gdx.app, "1");
                releaseMedia(true);
            }
        });
        // The click is tracked right away, before the password dialog and whether or not the
        // guarded action later runs.
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("page_name", "2级界面");
        event.put("module_type", "icon导航");
        event.put("module_index", "icon3");
        event.put("module_name", "商店");
        Platform.get().getAppManager().track("moduleClick", event);
    }
    protected void openStageSelect() {
        if (pageType == ClassType.MA) {
            // This local variable hides the stageDialog field, so MA builds a new
            // StageChangeDialog on every tap and never reuses an earlier one.
            StageChangeDialog stageDialog = new StageChangeDialog(pageType);
            stageDialog.setDismissCallback(new Runnable() {
                @Override
                public void run() {
                    refreshUnitStates();
                }
            });
            addActor(stageDialog);
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("page_name", "2级界面");
            event.put("module_type", "icon导航");
            event.put("module_index", "icon5");
            event.put("module_name", "数学-阶段选择");
            Platform.get().getAppManager().track("moduleClick", event);
        }else {
            // Other types reuse the prompt dialog while it is still on the stage, so repeated taps
            // do not stack dialogs. Both branches re-run refreshUnitStates when the dialog is
            // dismissed.
            if (stageDialog == null || stageDialog.getStage() == null) {
                stageDialog = new PromptDialog(pageType);
                stageDialog.setDismissCallback(new Runnable() {
                    @Override
                    public void run() {
                        refreshUnitStates();
                    }
                });
                addActor(stageDialog);
            }
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("page_name", "2级界面");
            event.put("module_type", "icon导航");
            event.put("module_index", "icon6");
            event.put("module_name", "思维-阶段选择");
            Platform.get().getAppManager().track("moduleClick", event);
        }
    }
    void openActivityCenter() {
        Platform.get().getAppManager().gotoActivityCenter(Gdx.app);
        releaseMedia(true);
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("page_name", "2级界面");
        event.put("module_type", "icon导航");
        event.put("module_index", "icon2");
        event.put("module_name", "活动");
        Platform.get().getAppManager().track("moduleClick", event);
    }

    private void runWithParentPassword(Runnable runnable) {
        // Skips the password only outside examine mode, and only when the keyboard setting is off
        // or the status is not 1. With neither key stored, the defaults (true and 1) make the
        // dialog appear.
        if(!AppSettings.getInstance().isIosExamine() &&
                (!PreferenceStore.getSettingsPreferences().getBoolean("sp_parent_pwd_keyboard_enable", true) ||
                1 != PreferenceStore.getSettingsPreferences().getInteger("PARENT_PASSWORD_STATUS", 1))){
            //非审核版本且家长密码禁用或关闭时，直接执行，不弹框。
            runnable.run();
        }else {
            // The dialog gets an empty title and a NativeFont style. It runs the runnable itself
            // once the password is accepted.
            Window.WindowStyle style = new Window.WindowStyle();
            style.titleFont = new NativeFont();
            new MathPasswordDialog("", style, runnable).show(this);
        }
    }

    @Override
    public void onInit() {
        // Registers the four voice clips queued in the constructor with the screen cache, each
        // under its own path as the key.
        ActionReporter.reportAction("" + ActionReporter.ACTION_ID_5);
        screenCache.register("music/voice/svo_unpay.mp3", "music/voice/svo_unpay.mp3");
        screenCache.register("music/voice/svo_lock.mp3", "music/voice/svo_lock.mp3");
        screenCache.register("music/voice/svo_lock_4.mp3", "music/voice/svo_lock_4.mp3");
        screenCache.register("music/voice/svo_space_lack.mp3", "music/voice/svo_space_lack.mp3");
    }

    @Override
    public void enableAllTouch() {
        super.enableAllTouch();
        // Background music plays only on lesson pages and only while the music setting is on (on
        // by default). Volume is 0.5 for Chinese and both math stages, and 1 otherwise.
        if(pageType.kind == ContentKind.lesson &&
                PreferenceStore.getSettingsPreferences().getBoolean("sp_bg_music_enable", true)) {
            // The first matching class wins. The two MathStage checks refer to different classes:
            // the imported level one and the fully qualified course one.
            if(this instanceof EnglishScene){
                playMusic("music/bgm/bgm_english.mp3", true, 1, 1);
            }else if(this instanceof ChineseLessonHub){
                playMusic("music/bgm/bgm_renzi_2jicaidan.mp3", true, 0.5f, 1);
            }else if(this instanceof MathStage){
                playMusic("music/bgm/bgm_math.mp3", true, 0.5f, 1);
            } else if (this instanceof com.elrotro.mgarden.scene.course.math.MathStage) {
                playMusic("music/bgm/bgm_logic.mp3", true, 0.5f, 1);
            } else {
                playMusic("music/bgm/bgm_class.mp3", true, 1, 1);
            }
        }
        // Registered on every enable; dispose is where both registrations are removed.
        PayWhitelist.getInstance().addObserver(this);
        SqljetDatabaseOpenHelper.getInstance().addObserver(this);
        // The fetch callback is onLessonReady, which marks the data loaded and refreshes progress.
        // Until it runs, later enables fetch again.
        if(!dataLoaded) {
            if(pageType.kind == ContentKind.lesson) {
                ClassManager.getInstance().fetchClassList(pageType, onLessonReady);
            }else if(pageType.kind == ContentKind.video) {
                ClassManager.getInstance().fetchVideoList(pageType, onLessonReady);
            }
        }
        ensureLoggedIn();
        // The unit scroll and rebinding run once per page instance; later enables skip them.
        if(!initialized) {
            initialized = true;
            refreshUnitStates();
        }
        // The class guide is tried first. The back guide is tried right after but is skipped while
        // the class halo is on screen, so at most one halo appears.
        showGuideHalo();
        // In examine mode the back button is hidden, so its guide is not offered.
        if(!AppSettings.getInstance().isIosExamine()) {
            showBackHalo();
        }
        MediaTypeHolder.getInstance().setType(pageType);
        try {
            // Builds an action code: "00", the type id padded to three digits, then "12". An id of
            // 5 gives "0000512" and an id of 42 gives "0004212". Any failure while reporting is
            // swallowed.
            com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
            sb.append("00");
            sb.append(pageType.id < 10 ? "00" : pageType.id < 99 ? "0" : "");
            sb.append(pageType.id);
            sb.append(12);
            ActionReporter.reportAction(sb.toString());
        }catch (Exception e) {}
    }

    protected void refreshUnitStates() {
        // Only MA and LO pages have stages. The saved stage decides where the panel scrolls and
        // which units are rebound.
        if(pageType == ClassType.MA || pageType == ClassType.LO) {
            int progressLevel;
            // Unlike calcProgressLevel, the key here is built from UserInfo.get().getUid() with no
            // signed-out fallback.
            int savedLevel = PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + pageType.name() + UserInfo.get().getUid(), PreferenceStore.bitOne);
            progressLevel = calcProgressLevel(classProgress, pageType);

            // For bitTwo, the highlight and scroll go to the midpoint between units 012 and 013.
            // For example, with those x positions at 1200 and 1400 and a left inset of 40, the
            // value is 1260.
            if (PreferenceStore.bitTwo == savedLevel) {
                Actor anchor = getRoot().findActor("l00" + pageType.name().toLowerCase() + "012");
                Actor prevWall = getRoot().findActor("l00" + pageType.name().toLowerCase() + "013");
                if (anchor != null && prevWall != null) {
                    scrollView.setHighlightX((prevWall.localToParentCoordinates(new Vector2(0, 0)).x + anchor.localToParentCoordinates(new Vector2(0, 0)).x) / 2 - getLeftInset());
                    scrollView.setScrollX((prevWall.localToParentCoordinates(new Vector2(0, 0)).x + anchor.localToParentCoordinates(new Vector2(0, 0)).x) / 2 - getLeftInset());
                }
                // Only units 13 to 36 are rebound for this stage. The "0" prefix gives three-digit
                // names such as "l00lo013".
                for(int unit = 13; unit <= 36; unit++) {
                    Actor actor = getRoot().findActor("l00" + pageType.name().toLowerCase() + "0" + unit);
                    if(actor != null && actor instanceof ClazzButton) {
                        ((ClazzButton) actor).bindClassInfo(pageType, classProgress, progressLevel);
                    }
                }
            }else if (PreferenceStore.bitFour == savedLevel) {
                Actor anchor = getRoot().findActor("l00" + pageType.name().toLowerCase() + "024");
                Actor prevWall = getRoot().findActor("l00" + pageType.name().toLowerCase() + "025");
                if (anchor != null && prevWall != null) {
                    scrollView.setHighlightX((anchor.localToParentCoordinates(new Vector2(0, 0)).x + prevWall.localToParentCoordinates(new Vector2(0, 0)).x) / 2 - getLeftInset());
                    scrollView.setScrollX((anchor.localToParentCoordinates(new Vector2(0, 0)).x + prevWall.localToParentCoordinates(new Vector2(0, 0)).x) / 2 - getLeftInset());
                }
                for(int unit = 25; unit <= 36; unit++) {
                    Actor actor = getRoot().findActor("l00" + pageType.name().toLowerCase() + "0" + unit);
                    if(actor != null && actor instanceof ClazzButton) {
                        ((ClazzButton) actor).bindClassInfo(pageType, classProgress, progressLevel);
                    }
                }
            }else {
                // Any other stage resets the highlight and scroll to the start and rebinds every
                // unit from 001 to 036.
                scrollView.setHighlightX(0);
                scrollView.setScrollX(0);
                for(int unit = 1; unit <= 36; unit++) {
                    // Pads to three digits: unit 7 becomes "007" and unit 12 becomes "012".
                    Actor actor = getRoot().findActor("l00" + pageType.name().toLowerCase() + (unit < 10 ? "00" : "0") + unit);
                    if(actor != null && actor instanceof ClazzButton) {
                        ((ClazzButton) actor).bindClassInfo(pageType, classProgress, progressLevel);
                    }
                }
            }
            // Repositions the marker after the rebind, because button states may have changed.
            pickLatestUnlock();
        }
    }

    protected void initTabs(String... textures) {
        // Each texture becomes one column that expands horizontally. The table is the scroll
        // panel's content and also the parent the remind marker is added to.
        Table table = new Table();
        table.defaults().expandX();
        for(String texture : textures) {
            table.add(new DisposableImage(texture));
        }
        contentTable = table;
        scrollView = new ScrollPanel(contentTable);
        scrollView.setScrollSpeed(1);
        // The snap values start at the left inset. The panel keeps the full stage height.
        scrollView.setSnapRange(getLeftInset(), 30, 200);
        // MathScene on a shrunk screen (scale below 0.8) is sized to the space between the insets;
        // every other page spans the whole stage width.
        scrollView.setSize((this instanceof MathScene) && getScaleFactor() < 0.8f ? getRightInset() - getLeftInset() : getWidth(),
                getHeight());
        addActor(scrollView);
        scrollView.setOnTap(new Runnable() {
            @Override
            public void run() {
                openStageSelect();
            }
        });
    }

    protected void initBackButton(TextureAtlas atlas, final Runnable runnable) {
        // The back button exists only in the main package or a four-in-one build. Elsewhere this
        // returns without adding anything.
        if(!"com.elrotro.mgarden".equals(Platform.get().getAppManager().getPackageName()) && !Platform.get().getAppManager().isFourInOne()) {
            return;
        }
        TouchDimButton backButton = new TouchDimButton(atlas.findRegion("ic_back"));
        // The name is how showBackHalo finds this button.
        backButton.setName("backButton");
        backButton.setOrigin(Align.center);
        // Every page except MyScreen shows the button at 60 % size.
        if(!(this instanceof MyScreen)) {
            backButton.setScale(0.6f);
        }
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Map<String, Object> event2 = new LinkedHashMap<>();
                event2.put("page_name", "2级界面");
                event2.put("module_type", "icon导航");
                event2.put("module_index", "icon1");
                event2.put("module_name", "返回");
                Platform.get().getAppManager().track("moduleClick", event2);
                // A popup on top of the actor list takes the click and is dismissed, and
                // navigation stops there.
                Actor actor4 = getActors().peek();
                if(actor4 instanceof BasePopup) {
                    ((BasePopup) actor4).dismiss();
                }else {
                    // Pending downloads are cancelled before the page leaves.
                    SimpleDownloadWidget.cancelAll();
                    // These four subjects go back through the writing screen on dataStore; every
                    // other page transitions to the existing dialog screen. In both cases the
                    // supplied runnable is passed to the transition.
                    if(LessonPage.this instanceof DrawingPage || LessonPage.this instanceof WriteMedalScreen ||
                            LessonPage.this instanceof MathScene || LessonPage.this instanceof MathLevelScreen) {
                        WritingKingScreen writingKingScreen = new WritingKingScreen();
                        GameLauncher.getInstance().dataStore.setNextScreen(writingKingScreen);
                        SceneTransition.transition(LessonPage.this, GameLauncher.getInstance().dataStore, runnable);
                    }else {
                        SceneTransition.transition(LessonPage.this, GameLauncher.getInstance().dialog, runnable);
                    }
                }
            }
        });
        // Anchored by its top-left corner, 20 pixels in from the left inset and 20 down from the
        // top.
        backButton.setPosition(getLeftInset() + 20, getHeight() - 20, Align.topLeft);
        addActor(backButton);
        // In examine mode the button is still added but hidden, so the actor search in
        // showBackHalo still finds it.
        if(AppSettings.getInstance().isIosExamine()){
            backButton.setVisible(false);
        }
    }

    protected void showBackHalo() {
        final Preferences prefs = PreferenceStore.getSettingsPreferences();
        // Runs only until the back guide has been tapped once, and never over another halo. With
        // no back button on the stage, no halo is made.
        if (!isHaloShown() && !prefs.getBoolean(PreferenceStore.backGuideKey, false)) {
            final Actor backButtonActor = getRoot().findActor("backButton");
            if (backButtonActor != null) {
                Vector2 vector2 = backButtonActor.localToParentCoordinates(new Vector2(0, 0));
                vector2.y = (this.getHeight() - (vector2.y + backButtonActor.getHeight()));
                // Uses the same top-down centring as the class halo, then shifts 25 left and 25
                // down so the halo sits on the top-left button.
                this.haloHint = new Guide(new Vector2((int) (vector2.x - (358 - backButtonActor.getWidth()) / 2.0f) - 25,
                        (int) (vector2.y - (358 - backButtonActor.getHeight()) / 2.0f) + 25), (Texture) assets.get("main/imgs/halo_small.png"), Guide.GuideType.BACK, null);
                addActor(this.haloHint);
                // A tap marks the guide done and then calls clicked on the button's ClickListener.
                // That runs the full back-button action, including navigation.
                this.haloHint.setListener(new Guide.ClickCallback() {
                    @Override
                    public void onClicked(InputEvent event, float x, float y) {
                        prefs.putBoolean(PreferenceStore.backGuideKey, true);
                        prefs.flush();
                        for (EventListener listener : backButtonActor.getListeners()) {
                            if (listener instanceof ClickListener) {
                                event.setListenerActor(backButtonActor);
                                ((ClickListener) listener).clicked(event, x, y);
                            }
                        }
                    }
                });

            }
        }
    }

    protected void showRemindHint(String string, Actor anchor) {
        // A null anchor does nothing and leaves any existing marker untouched.
        if(anchor == null) return;
        // An existing marker named "remind" is reused, so only one is created; the skeleton name
        // is used only when it is built for the first time.
        SkeletonGroup remind = (SkeletonGroup) getRoot().findActor("remind");
        if(remind == null) {
            remind = new SkeletonGroup(string);
            remind.setName("remind");
            remind.playAnimation("idle", true);
        }
        // Puts the marker's right edge at the anchor's horizontal centre, taking scale into
        // account, and its bottom at the anchor's vertical middle.
        remind.setPosition(anchor.getX() + anchor.getWidth() * anchor.getScaleX() / 2.0f - remind.getWidth(),
                anchor.getY() + anchor.getHeight() * anchor.getScaleY() * 0.5f);
        // The marker ignores touches, so taps pass through to the unit beneath it.
        remind.setTouchable(Touchable.disabled);
        // Adding it to the content table keeps it moving with the scrolled units, so anchor
        // coordinates must be in that table's space.
        contentTable.addActor(remind);
    }

    protected void moveRemindTo(Actor anchor) {
        Actor remind = getRoot().findActor("remind");
        if(remind != null && anchor != null) {
            // Cancels a move still in progress, so quick successive calls do not fight over the
            // position.
            remind.clearActions();
            float anchorX = anchor.getX() + anchor.getWidth() * anchor.getScaleX() / 2.0f - remind.getWidth();
            float anchorY = anchor.getY() + anchor.getHeight() * anchor.getScaleY() * 0.5f;
            // The one-time auto-scroll is used up on the first call even when it is skipped
            // because a halo is showing or the page is in iOS purchase mode. Later calls only move
            // the marker.
            if(!remindMoved && scrollView != null) {
                remindMoved = true;
                // Scrolls so the marker lands 100 pixels in from the panel's left edge.
                if(!isHaloShown() && !isIosPurchaseMode()) {
                    scrollView.setScrollX(anchorX - 100);
                }
            }
            // Slides to the target over half a second with a circle-out ease. The math is the same
            // as in showRemindHint, so both place the marker identically.
            remind.addAction(Actions.moveTo(anchorX, anchorY, 0.5f, Interpolation.circleOut));
        }
    }

    /**
     * Makes the actor name for unit i. For MA, 7 gives "l00ma007", 12 gives "l00ma012", and 100
     * gives "l00ma100" with no padding.
     */
    protected final String buildUnitName(int i) {
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder("l00");
        sb.append(pageType.name().toLowerCase());
        if(i < 10) {
            sb.append("00");
        }else if(i < 100) {
            sb.append("0");
        }
        sb.append(i);
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        Map<String, Object> event2 = new LinkedHashMap<>();
        event2.put("page_name", "2级界面");
        event2.put("module_type", "icon导航");
        event2.put("module_index", "icon1");
        event2.put("module_name", "返回");
        Platform.get().getAppManager().track("moduleClick", event2);
        // The press is tracked before this check, but while a halo is on screen it is otherwise
        // ignored, so the guide cannot be skipped with the system back key.
        if (isHaloShown()) {
            return;
        }
        // The main or four-in-one build navigates back inside the app; other builds treat back as
        // a request to exit.
        if("com.elrotro.mgarden".equals(Platform.get().getAppManager().getPackageName()) || Platform.get().getAppManager().isFourInOne()){
            // A popup on top is dismissed first, and that press does nothing else.
            if(getActors().size > 0) {
                Actor actor4 = getActors().peek();
                if(actor4 instanceof BasePopup) {
                    ((BasePopup) actor4).dismiss();
                    return;
                }
            }
            SimpleDownloadWidget.cancelAll();
            // These four subjects return to a new writing screen. The page disposes itself once
            // the transition finishes.
            if( (this instanceof WriteMedalScreen) ||
                    (this instanceof MathScene) ||
                    (this instanceof MathLevelScreen) ||
                    (this instanceof DrawingPage )
            ){
                WritingKingScreen writingKingScreen = new WritingKingScreen();
                GameLauncher.getInstance().dataStore.setNextScreen(writingKingScreen);
                SceneTransition.transition(this, GameLauncher.getInstance().dataStore, new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                });
                return;
            }

            // A home screen is created on first use and stored on GameLauncher for reuse; later
            // presses transition straight to the stored one.
            if(GameLauncher.getInstance().dialog == null) {
                GameLauncher.getInstance().dialog = new HomeScreen();
                GameLauncher.getInstance().dataStore.setNextScreen(GameLauncher.getInstance().dialog);
                SceneTransition.transition(this, GameLauncher.getInstance().dataStore, new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                });
            } else {
                SceneTransition.transition(this, GameLauncher.getInstance().dialog, new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                });
            }

        }else {
            // Two presses within 2.5 seconds exit. A press at 10 000 ms then one at 12 000 ms
            // exits; a second press at 13 000 ms does not and becomes the new reference time.
            long now = System.currentTimeMillis();
            if(now - lastBackPressTime < 2500) {
                SimpleDownloadWidget.cancelAll();
                Gdx.app.exit();
            }
            lastBackPressTime = now;
        }
    }


    @Override
    public void releaseMedia(boolean ioRelease) {
        super.releaseMedia(ioRelease);
        // Only a release with ioRelease false cancels downloads. The activity and course center
        // jumps pass true, so downloads keep running while the user is away.
        if(!ioRelease) {
            SimpleDownloadWidget.cancelAll();
        }
    }

    @Override
    public void dispose() {
        // Every clip loaded in the constructor is unloaded, including guide voices that were never
        // queued.
        Assets.getInstance().unload("music/voice/lvo_guide_class.mp3");
        Assets.getInstance().unload("music/voice/lvo_guide_back.mp3");
        Assets.getInstance().unload("music/voice/svo_lock_4.mp3");
        Assets.getInstance().unload("music/voice/svo_lock.mp3");
        Assets.getInstance().unload("music/voice/svo_space_lack.mp3");
        Assets.getInstance().unload("music/voice/svo_unpay.mp3");
        // Common class assets are always released; EN, MA, LO and PINYIN also release their
        // subject's class assets.
        Assets.getInstance().unloadClass(R.classes.common.class);
        if(pageType == ClassType.EN) {
            assets.unloadClass(R.classes.enlish.class);
        }else if(pageType == ClassType.MA) {
            assets.unloadClass(R.classes.math.class);
        }else if(pageType == ClassType.LO) {
            assets.unloadClass(R.classes.logic.class);
        }else if(pageType == ClassType.PINYIN) {
            assets.unloadClass(R.classes.pinyin.class);
        }
        // The update dialog is disposed before the stage itself.
        if(resourceDialog != null) {
            resourceDialog.dispose();
        }

        // The observers are removed after the stage is disposed, so a notice arriving in between
        // can still reach update.
        super.dispose();

        PayWhitelist.getInstance().deleteObserver(this);
        SqljetDatabaseOpenHelper.getInstance().deleteObserver(this);

        // Clearing the arrays means a late update call finds them empty and binds no buttons.
        lessonItems.clear();
        moduleItems.clear();
        extraItems.clear();
    }

    /**
     * Callback for both list fetches. It marks the data loaded, then reloads progress, which on
     * video pages does nothing.
     */
    Runnable onLessonReady = new Runnable() {
        @Override
        public void run() {
            dataLoaded = true;
            refreshProgress();
        }
    };

    /**
     * Hook for subclasses, empty by default. It is called on ClassManager.executor, not on the
     * render thread, right after classProgress is replaced.
     */
    protected void onProgressLoaded(Map<String, List<Map<String, String>>> classProgress) {

    }
    @Override
    public void update(Observable observable, Object o) {
        // A pay-whitelist notice always refetches the list, whether or not the data was loaded
        // before, and the fetch callback then reloads progress.
        if(observable instanceof PayWhitelist) {
            if(pageType.kind == ContentKind.lesson) {
                ClassManager.getInstance().fetchClassList(pageType, onLessonReady);
            }else if(pageType.kind == ContentKind.video) {
                ClassManager.getInstance().fetchVideoList(pageType, onLessonReady);
            }
        }
        else if(observable instanceof SqljetDatabaseOpenHelper){
            synchronized(SqljetDatabaseOpenHelper.class) {
                if (o != null && o instanceof String) {
                    // Only the "update_class" message is acted on; every other database notice is
                    // ignored.
                    if ("update_class".equals(o)) {
                        // On iOS nothing is reloaded now: the flag is cleared so the next
                        // enableAllTouch fetches the list again.
                        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                            if (dataLoaded) dataLoaded = false;
                        } else {
                            // Elsewhere progress is reloaded at once. Unlike refreshProgress, this
                            // path runs for any page kind and does not run the resource check.
                            ClassManager.executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // This path also requires a non-null uid before reading
                                    // progress; otherwise the previous classProgress is reused.
                                    if (UserInfo.get() != null && UserInfo.get().getUid() != null) {
                                        classProgress = Platform.get().getAppManager().getClsAndChProgress(UserInfo.get().getUid());
                                        onProgressLoaded(classProgress);
                                    }
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            int progressLevel = calcProgressLevel(classProgress, pageType);
                                            // Each group is rebound only when it has entries.
                                            // pickLatestUnlock runs after each non-empty group, so
                                            // it can run up to three times, and not at all when
                                            // every group is empty.
                                            if (lessonItems != null && lessonItems.size != 0) {
                                                for (ClazzButton clazzButton : lessonItems) {
                                                    clazzButton.bindClassInfo(pageType, classProgress, progressLevel);
                                                }
                                                pickLatestUnlock();
                                            }
                                            if (moduleItems != null && moduleItems.size != 0) {
                                                for (ClassButton classButton : moduleItems) {
                                                    classButton.bindClassInfo(pageType, classProgress, progressLevel);
                                                }
                                                pickLatestUnlock();
                                            }
                                            if (extraItems != null && extraItems.size != 0) {
                                                for (ClassTile classTile : extraItems) {
                                                    classTile.refresh(pageType, classProgress, progressLevel);
                                                }
                                                pickLatestUnlock();
                                            }
                                        }
                                    });
                                }
                            });

                        }
                    }
                }
            }
        }
    }

}
