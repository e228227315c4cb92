/*
 * Shows one subject's lesson videos as a paged grid of six cells, each a Group named by its class
 * id, with a VideoDownloadButton as its user object and a cover image as child 0. Data arrives
 * through refreshProgress and the database observer callback update: progress is read on
 * ClassManager.executor, then videoInfos, pageCount, the navigation arrows and every cell's video
 * are refreshed on the render thread. Covers are downloaded to a temp file, renamed into place,
 * decoded off-thread, turned into textures on the render thread and kept in coverCache by class
 * id. Turning a page fades each cell out, renames it for the new page and reattaches its cover,
 * while taps play or refuse a video and long presses offer deletion. dispose sets a flag that
 * pending cover work checks, and it cancels the downloads tracked in pendingDownloads.
 */
package com.elrotro.mgarden.scene.download;

import cn.mirato.algorithm.SqljetDatabaseOpenHelper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.video.TipsDialog;
import com.elrotro.mgarden.scene.video2.VideoOverlay;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.utils.HashUtils;
import com.elrotro.mgarden.utils.lock.ActionReporter;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.BaseLearningControl;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.Guide;
import com.elrotro.mgarden.utils.ui.TouchDimButton;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Observable;

import okhttp3.Call;

public class ClassVideoScreen extends LessonPage{
    /**
     * Root folder for lesson data, computed once when the class loads; a video is expected at
     * classesDir/<id>/<id>.mp4 and a cover at classesDir/cover/<id>/<md5 of cover URL>.
     */
    protected static String classesDir = Platform.get().getAppManager().getAbsPath() + "classes" + File.separator;
    private ButtonGroup<Button> pageButtonGroup;
    /**
     * Volatile because cacheCoverImage reads it on executor threads, while dispose sets it on the
     * render thread.
     */
    private volatile boolean disposed;
    /**
     * One page dot per page, with the array length fixed when onInit runs.
     */
    private Button[] pageButtons;
    /**
     * Placeholder covers: the default region for an id that has video data, the lock region for
     * one that has none.
     */
    private TextureRegion lockRegion,defaultRegion;
    /**
     * The last lock voice started, kept so that a tap does not start it again while it is still in
     * the screen's music list.
     */
    Music voiceMusic;
    private DisposableImage backgroundImage;
    protected TouchDimButton nextButton,previewButton;
    /**
     * Six cells reused across pages: a page turn only renames them and swaps their covers, and no
     * new cells are created after onInit.
     */
    private Group[] classGroups = new Group[6];
    private VideoDownloadButton[] cellItems = new VideoDownloadButton[6];
    /**
     * pageCount starts at 6, or 5 for EGZH as set in the constructor, and is recomputed by
     * refreshProgress and update once video data is known; currentPage is zero-based.
     */
    protected int pageCount = 6,currentPage = 0;

    /**
     * Maps a class id to the image shown as that cell's cover; the image's user object is 0 for a
     * default or lock placeholder and 1 once a downloaded cover texture is in it.
     */
    private HashMap<String, DisposableImage> coverCache = new HashMap<String, DisposableImage>();
    /**
     * Every cover download started by this screen is added here so that dispose can cancel it.
     */
    Array<Call> pendingDownloads = new Array<Call>();

    public ClassVideoScreen(ClassManager.ClassType type) {
        super(type);
        // Loading is only queued here; onInit later reads the atlas back from assets.
        Assets.getInstance().load(R.window.anim.class);
        Assets.getInstance().load("classes/common/anims/fufei_a.json");
        Assets.getInstance().load("classes/common/anims/fufei_b.json");
        Assets.getInstance().load("classes/common/imgs/ic_close.png");
        Assets.getInstance().load("classes/videos/bitmapfont.fnt");
        Assets.getInstance().load("classes/videos/video.atlas");
        // Both children's-song types share the EG background; other types put their name into the
        // file name, so type HI loads rgb888_bg_HI.png.
        if(type == ClassManager.ClassType.EGEN || type == ClassManager.ClassType.EGZH){
            Assets.getInstance().load("classes/videos/rgb888_bg_EG.png");
        }else{
            Assets.getInstance().load("classes/videos/rgb888_bg_CH.png".replace("bg_CH", "bg_"+type.name()));
        }
        // EGZH starts with five pages, so onInit builds five page dots and spaces them wider.
        if(type == ClassManager.ClassType.EGZH){
            pageCount = 5;
        }
    }
    /**
     * Reloads progress and video data, then updates navigation, cells and covers. The progress
     * query runs on ClassManager.executor, and all actor changes are posted to the render thread
     * because scene2d actors and textures must be touched there.
     */
    @Override
    protected synchronized void refreshProgress() {
        super.refreshProgress();
        ClassManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Without a logged-in user, classProgress keeps its earlier value.
                if (UserInfo.get() != null) {
                    classProgress = Platform.get().getAppManager().getClsAndChProgress(UserInfo.get().getUid());
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        videoInfos = ClassManager.getInstance().getVideoMap(pageType);
                        // at least 5 pages for EGZH, at least 6 for the others
                        if(pageType != ClassManager.ClassType.EGZH){
                            // Six lessons per page, rounded up: 31 videos give ceil(31/6f) = 6
                            // pages and 40 give 7, while 20 EGZH videos give 4, which is raised to
                            // the minimum of 5.
                            pageCount = (int) Math.ceil((videoInfos == null ? 0 : videoInfos.size()) / 6f);
                            pageCount = pageCount > 6 ? pageCount : 6;
                        }else{
                            pageCount = (int) Math.ceil((videoInfos == null ? 0 : videoInfos.size()) / 6f);
                            pageCount = pageCount > 5 ? pageCount : 5;
                        }
                        // Run at once here so the arrows and the checked dot match the new
                        // pageCount; turnPage runs the same Runnable after a delay.
                        Runnable pickUnLockedRunnable = pickLatestUnlock();
                        pickUnLockedRunnable.run();

                        // Each cell's button gets the video entry named like the cell (null when
                        // there is no data), the expected local file classesDir/<id>/<id>.mp4 and
                        // the current progress.
                        for(Group item:classGroups){
                            ((VideoDownloadButton)item.getUserObject()).setVideo(item, videoInfos == null ? null : videoInfos.get(item.getName()),
                                    new File(classesDir + item.getName() + File.separator + item.getName() + ".mp4"), classProgress);
                        }
                        // With no video map there are no covers to fetch; the cells have already
                        // been given null entries above.
                        if (videoInfos == null) {
                            return;
                        }
                        for (final String classId : videoInfos.keySet()) {
                            final ClassResult.VideoInfo videoInfo = videoInfos.get(classId);
                            // The cover's file name is the MD5 of its URL, so a changed URL maps
                            // to a different file and is downloaded again.
                            final File coverFile = new File(classesDir + "cover" + File.separator + classId + File.separator + HashUtils.md5(videoInfo.getClass_cover()));
                            if (!coverFile.exists()) {
                                // The download goes into a temp subfolder under the same name, so
                                // a partial file is never mistaken for a finished cover by the
                                // exists check above; the Call is kept for cancellation in
                                // dispose.
                                pendingDownloads.add(NetApi.downloadResumable(videoInfo.getClass_cover(), new File(coverFile.getParentFile().getAbsolutePath() + File.separator + "temp" + File.separator + coverFile.getName()),
                                        new NetApi.DownloadListener2() {
                                            @Override
                                            public void onSuccess(Call call, File file) {
                                                // The finished file is moved into place, creating
                                                // the class's cover folder if needed, and only then
                                                // decoded; a failed mkdirs or rename leaves the cell
                                                // with its placeholder.
                                                if (coverFile.getParentFile().exists() || coverFile.getParentFile().mkdirs()) {
                                                    if (file.renameTo(coverFile)) {
                                                        cacheCoverImage(classId, coverFile);
                                                    }
                                                }
                                            }
                                        }));
                                // The download's success path loads the cover itself.
                                continue;
                            }
                            // Covers already on disk are loaded for every class in the map, not
                            // only the visible page, so later pages find them cached.
                            cacheCoverImage(classId, coverFile);
                        }
                    }
                });

            }
        });
    }

    /**
     * Loads a cover file into coverCache and attaches it to the cell that currently carries that
     * class id, if there is one. The file is decoded into a Pixmap on the executor, the Texture is
     * created on the render thread where OpenGL objects are made, and the Pixmap is freed right
     * after the upload.
     */
    protected void cacheCoverImage(final String classId, final File coverFile) {
        ClassManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        // Skips decoding once the screen is disposed, because coverCache has
                        // already been emptied.
                        if (disposed) {
                            return;
                        }
                        final Pixmap pixmap = new Pixmap(Gdx.files.absolute(coverFile.getAbsolutePath()));
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    try {
                                        Texture texture = new Texture(pixmap);
                                        pixmap.dispose();
                                        // A cached entry, whether a placeholder or an older cover,
                                        // is reused so that a cell already showing it switches
                                        // image in place; it is disposed, given the new texture's
                                        // region and marked 1 as loaded.
                                        if (coverCache.containsKey(classId) && coverCache.get(classId) != null) {
                                            DisposableImage image = coverCache.get(classId);
                                            image.dispose();
                                            image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                                            image.setUserObject(1);
                                        } else {
                                            DisposableImage image = new DisposableImage(texture);
                                            coverCache.put(classId, image);
                                            image.setUserObject(1);
                                        }
                                        // Only the cell whose current name matches gets the cover
                                        // attached; a cover for another page stays cached until a
                                        // page turn gives some cell that id.
                                        for (Group classGroup : classGroups) {
                                            if (classGroup != null && classGroup.getName() != null
                                                    && classGroup.getName().equals(classId)) {
                                                attachCover(classGroup);
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A file that fails here is deleted, so the next refresh
                                        // finds it missing and downloads it again.
                                        if (coverFile != null) {
                                            coverFile.delete();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // A decoding failure deletes the file in the same way.
                        if (coverFile != null) {
                            coverFile.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Puts the cell's cover image at child index 0, behind its VideoDownloadButton, and refreshes
     * the button for the cell's current name. With no cached image, a placeholder is made and
     * cached: the default region when video data exists for that id, the lock region otherwise.
     */
    protected void attachCover(Group classGroup) {
        DisposableImage image = coverCache.get(classGroup.getName());
        // The first call from onInit finds only the button as a child, so nothing is removed;
        // later calls drop the previous cover at index 0.
        if(classGroup.getChildren().size > 1){
            classGroup.getChildren().get(0).remove();
        }
        if (image == null) {
            image = new DisposableImage(videoInfos != null && videoInfos.get(classGroup.getName()) != null ? defaultRegion : lockRegion);
            coverCache.put(classGroup.getName(), image);
            image.setUserObject(0);
        } else {
            // A cached image starts at 0.6 alpha and fades to full over 0.3 s, softening the swap
            // on page turns.
            image.getColor().a = 0.6f;
            image.addAction(Actions.fadeIn(0.3f));
        }
        // Sized to the cell, which is 227 by 182 as set in onInit.
        image.setSize(classGroup.getWidth(), classGroup.getHeight());
        classGroup.addActorAt(0, image);
        ((VideoDownloadButton)classGroup.getUserObject()).setVideo(classGroup, videoInfos == null ? null : videoInfos.get(classGroup.getName()),
                    new File(classesDir + classGroup.getName() + File.separator + classGroup.getName() + ".mp4"), classProgress);
    }

    /**
     * Adds the background first, so it is drawn behind every later actor, then the two arrows.
     * Their y values are measured from the top of the screen by subtracting from getHeight(), and
     * each arrow calls turnPage with its direction.
     */
    @Override
    protected void initTabs(String... textures) {
        backgroundImage = new DisposableImage(textures[0]);
        addActor(backgroundImage);
        nextButton = new TouchDimButton(textureAtlas.findRegion("button_next"));
        nextButton.setPosition(1148, getHeight() - 474f);
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                turnPage(true);
            }
        });
        addActor(nextButton);
        previewButton = new TouchDimButton(textureAtlas.findRegion("button_preview"));
        previewButton.setPosition(199f,getHeight() - 475f);
        addActor(previewButton);
        previewButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                turnPage(false);
            }
        });
    }

    /**
     * Returns the navigation refresh as a Runnable instead of running it, so turnPage can defer it
     * with Actions.run. It re-enables both arrows, hides previous on page 0 and next on the last
     * page, and checks the current page's dot; with pageCount 6, page 5 hides next. It does
     * nothing until initTabs has made the arrows.
     */
    private Runnable pickLatestUnlock(){
        return new Runnable() {
            @Override
            public void run() {
                if(previewButton == null || nextButton == null) return;
                previewButton.setTouchable(Touchable.enabled);
                nextButton.setTouchable(Touchable.enabled);
                if(currentPage <= 0){
                    previewButton.setVisible(false);
                }else{
                    previewButton.setVisible(true);
                }
                if(currentPage >= pageCount - 1){
                    nextButton.setVisible(false);
                }else{
                    nextButton.setVisible(true);
                }
                if (currentPage < pageButtons.length) {
                    pageButtons[currentPage].setChecked(true);
                }
            }
        };
    }
    /**
     * Builds the screen once assets are loaded: background and arrows, the six cells with
     * placeholder covers, the page dots, the back button and the swipe listener. defaultRegion and
     * lockRegion are set before the cell loop because attachCover uses them.
     */
    @Override
    public void onInit() {
        // Reads the atlas queued in the constructor; every arrow, placeholder and dot region below
        // comes from it.
        textureAtlas = (TextureAtlas) assets.get("classes/videos/video.atlas");
        if(pageType == ClassManager.ClassType.EGEN || pageType == ClassManager.ClassType.EGZH){
            initTabs("classes/videos/rgb888_bg_EG.png");
        }else{
            initTabs("classes/videos/rgb888_bg_CH.png".replace("bg_CH", "bg_"+pageType.name()));
        }
        defaultRegion = new TextureRegion(textureAtlas.findRegion("video_default"));
        lockRegion = new TextureRegion(textureAtlas.findRegion("video_lock"));
        super.onInit();

        for (int i = 0; i < classGroups.length; i++) {
            classGroups[i] = new Group();
            classGroups[i].setSize(227f, 182f);
            // Two rows of three: columns 0 to 2 sit at x 327, 600 and 873, the first three cells
            // at y 407 and the other three at 168.
            classGroups[i].setPosition(i % 3 * 273 + 327, i/3 == 0?407f:168f);
            // Cells start named for page 0; for example, slot 0 of type CH becomes l00ch001.
            classGroups[i].setName(buildClassId(i, 0));
            setupCellListeners(classGroups[i]);

            cellItems[i] = new VideoDownloadButton(this);
            classGroups[i].setUserObject(cellItems[i]);
            classGroups[i].addActor(cellItems[i]);

            attachCover(classGroups[i]);
            addActor(classGroups[i]);
        }
        pageButtonGroup = new ButtonGroup<Button>();
        // The dots array is sized from pageCount as it stands now: 5 for EGZH (set in the
        // constructor), otherwise 6. When currentPage reaches this length, pickLatestUnlock
        // checks no dot.
        pageButtons = new Button[pageCount];
        // Dots use the unselected image for the up and down states and the selected one when
        // checked.
        TextureRegionDrawable unCheckOver = new TextureRegionDrawable(textureAtlas.findRegion("ic_page_breaks_unselected"));
        TextureRegionDrawable checked = new TextureRegionDrawable(textureAtlas.findRegion("ic_page_breaks_selected"));
        Button.ButtonStyle style1 = new Button.ButtonStyle(unCheckOver, unCheckOver, checked);
        for (int i = 0;i<pageButtons.length;i++){
            pageButtons[i] = new Button(style1);
            // Five dots sit 40 px apart and six sit 27 px apart, all starting at x 602.
            if(5 == pageCount){
                pageButtons[i].setPosition(i * 40 + 602f, 129f);
            }else{
                pageButtons[i].setPosition(i * 27 + 602f, 129f);
            }

            // Disabled so that taps on a dot do nothing; only code checks them, and the
            // ButtonGroup keeps one checked at a time.
            pageButtons[i].setDisabled(true);
            addActor(pageButtons[i]);
            pageButtonGroup.add(pageButtons[i]);
        }
        // Page 0's dot is checked at once; pickLatestUnlock below does the same and also sets up
        // the arrows.
        pageButtons[currentPage].setChecked(true);
        Runnable pickUnLockedRunnable = pickLatestUnlock();
        pickUnLockedRunnable.run();

        // The back button disposes this screen.
        initBackButton(textureAtlas, new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });
        // A horizontal fling faster than 30 px/s turns the page: rightward, with positive x
        // velocity, goes to the previous page and leftward goes to the next.
        addListener(new ActorGestureListener(){
            @Override
            public void fling(InputEvent event, float velocityX, float velocityY, int button) {
                if(velocityX > 30f){
                    turnPage(false);
                }else if(velocityX < -30f){
                    turnPage(true);
                }
            }
        });
    }

    /**
     * Moves one page in the given direction if that arrow is visible and enabled, then animates
     * all six cells to the new page. The arrow stays disabled until pickLatestUnlock runs 0.3 s
     * later, so repeated clicks or flings during the fade are ignored.
     */
    private void turnPage(boolean next) {
        if(next){
            if(nextButton.isVisible() && nextButton.getTouchable() != Touchable.disabled){
                nextButton.setTouchable(Touchable.disabled);
                currentPage++;
            }else{
                return;
            }
        }else{
            if(previewButton.isVisible() && previewButton.getTouchable() != Touchable.disabled){
                previewButton.setTouchable(Touchable.disabled);
                currentPage--;
            }else{
                return;
            }
        }
        backgroundImage.addAction(Actions.delay(0.3f, Actions.run(pickLatestUnlock())));
        for (int i = 0;i<classGroups.length;i++){
            final Group cell = classGroups[i];
            final int cellIndex = i;
            // Makes visible again any cells hidden on the last of five pages when the user leaves
            // that page.
            cell.setVisible(true);
            // with 5 pages, the last two cells of page 5 stay hidden; they still hold page 4's
            // videos, whose running downloads stop here as setVideo stops a cell's whose video changes
            if (5 == pageCount && 4==currentPage && (i==4 || i==5) ) {
                cell.setVisible(false);
                ((VideoDownloadButton) cell.getUserObject()).cancel();
            }else {
                // A cell's content changes only after its 0.3 s fade-out finishes, so the swap
                // happens while the cell is invisible.
                cell.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // For example, cell 2 on page 1 gets index 6*1+2+1 = 9.
                        String classId = buildClassId(cellIndex, currentPage);
                        cell.setName(classId);

                        cell.addAction(Actions.fadeIn(0.3f));

                        attachCover(cell);


                        DisposableImage image = coverCache.get(cell.getName());
                        // A user object of 0 means the cell still shows a placeholder, so the real
                        // cover is loaded from disk or downloaded as in refreshProgress.
                        if (image != null && (Integer) image.getUserObject() == 0) {
                            videoInfos = ClassManager.getInstance().getVideoMap(pageType);
                            if (videoInfos == null || videoInfos.size() == 0) {
                                return;
                            }
                            ClassResult.VideoInfo videoInfo = videoInfos.get(cell.getName());
                            if (videoInfo == null) {
                                return;
                            }
                            final File coverFile = new File(classesDir + "cover" + File.separator + classId + File.separator + HashUtils.md5(videoInfo.getClass_cover()));
                            if (coverFile.exists()) {
                                cacheCoverImage(cell.getName(), coverFile);
                            } else {
                                // Uses the same temp-then-rename download as refreshProgress,
                                // tracked for cancellation in dispose.
                                pendingDownloads.add(NetApi.downloadResumable(videoInfo.getClass_cover(), new File(coverFile.getParentFile().getAbsolutePath() + File.separator + "temp" + File.separator + coverFile.getName()),
                                        new NetApi.DownloadListener2() {
                                            @Override
                                            public void onSuccess(Call call, File file) {
                                                if (coverFile.getParentFile().exists() || coverFile.getParentFile().mkdirs()) {
                                                    if (file.renameTo(coverFile)) {
                                                        cacheCoverImage(cell.getName(), coverFile);
                                                    }
                                                }
                                            }
                                        }));
                            }
                        }
                    }
                })));
            }
        }
    }

    /**
     * Adds the gesture handling for one cell: a grey tint while pressed, a long press that offers
     * to delete the video, and a tap that plays, refuses or voices a lock message depending on the
     * button's state.
     */
    private void setupCellListeners(final Group cell) {
        cell.addListener(new ActorGestureListener() {
            // Multiplies child 0, the cover, to about 80 percent brightness while a finger is
            // down.
            final Color pressedColor = new Color(0xccccccff);

            @Override
            public boolean longPress(final Actor actor, float x, float y) {
                boolean handled;
                final VideoDownloadButton button = (VideoDownloadButton) actor.getUserObject();
                // Only the three BUY_DOWNLOAD states offer deletion. Returning false for the rest
                // lets the gesture detector still report a tap on release, while true suppresses
                // that tap.
                if (button.state != VideoDownloadButton.UnlockState.BUY_DOWNLOAD_UNLOCK_LATEST && button.state != VideoDownloadButton.UnlockState.BUY_DOWNLOAD_UNLOCK_NOLATEST && button.state != VideoDownloadButton.UnlockState.BUY_DOWNLOAD_LOCK) {
                    handled = false;
                } else {
                    // Remembered so the delete step can tell whether the cell was given another
                    // video before the dialog was answered.
                    final File originalFile = button.videoFile;
                    new TipsDialog().setMessage("是否删除该课程？").setDisposeOnClose().show(ClassVideoScreen.this, new Runnable() {
                        @Override
                        public void run() {
                            // Deletes only if the button still holds the same File object and the
                            // deletion succeeds; setVideo then recomputes the button's state for
                            // the removed file, and the entry is flagged with setUpdate(1) and
                            // updateCacheEntry.
                            if (button.videoFile != originalFile || !button.videoFile.delete()) {
                                return;
                            }
                            button.setVideo(actor, videoInfos.get(actor.getName()), button.videoFile, classProgress);
                            videoInfos.get(actor.getName()).setUpdate(1);
                            ClassManager.getInstance().updateCacheEntry(pageType, actor.getName(), true);
                        }
                    }, null);
                    handled = true;
                }
                return handled;
            }

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                final VideoDownloadButton b = (VideoDownloadButton) cell.getUserObject();
                // Only BUY_DOWNLOAD_UNLOCK_LATEST plays. canLearn gates playback, and when it
                // refuses, the time_not_ok overlay video is shown instead.
                if (b.state == VideoDownloadButton.UnlockState.BUY_DOWNLOAD_UNLOCK_LATEST) {
                    if(BaseLearningControl.getInstance(Gdx.app).canLearn()){
                        // On desktop the file is also opened with the system's default
                        // application, and the code below still runs as on other platforms.
                        if(Gdx.app.getType() == Application.ApplicationType.Desktop){
                            try {
                                Desktop.getDesktop().open(new File(b.videoFile.getAbsolutePath()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Builds the action code "01", then the type id padded to three digits,
                        // then the last three characters of the video name, then "13": type id 5
                        // with a name ending in 007 gives 0100500713. Failures are swallowed so
                        // reporting never stops playback.
                        try {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("01");
                            if(pageType.id<10){
                                stringBuilder.append("00");
                            }else if(pageType.id<99){
                                stringBuilder.append("0");
                            }
                            stringBuilder.append(pageType.id);
                            stringBuilder.append(b.getVideoNameUpper().substring(b.getVideoNameUpper().length()-3));
                            stringBuilder.append(13);
                            ActionReporter.reportAction(stringBuilder.toString());
                        }catch (Exception e){}
                        Assets.getInstance().load(R.window.sound.class);
                        // The uid, class id and path are handed to loginScreen before play is
                        // called.
                        GameLauncher.getInstance().loginScreen.setUid(UserInfo.get().getUid());
                        GameLauncher.getInstance().loginScreen.setClassId(b.getVideoNameUpper());
                        GameLauncher.getInstance().loginScreen.play(b.videoFile.getAbsolutePath());
                        String name = b.getVideoNameUpper();
                        ClassResult.VideoInfo videoInfo = null;
                        // Lookups use lower-case ids, as buildClassId produces, so the upper-case
                        // name is lower-cased.
                        if(ClassManager.getInstance().getVideoMap(pageType) != null){
                            videoInfo = ClassManager.getInstance().getVideoMap(pageType).get(name.toLowerCase());
                        }
                        if (videoInfo != null) {
                            Map<String, Object> classEnterParam = new LinkedHashMap<String, Object>();
                            // The type is taken from the first substring found in the lower-cased
                            // name, checked in the order hi, se, ge, ch, li, en, zh; l00ch013
                            // gives CH, s01soen009 gives SOEN, and no match gives an empty string.
                            // class_type_name maps the same order to display names.
                            classEnterParam.put("class_type", name.toLowerCase().contains("hi") ? ClassManager.ClassType.HI.name() : name.toLowerCase().contains("se") ? ClassManager.ClassType.SE.name() : name.toLowerCase().contains("ge") ? ClassManager.ClassType.GE.name() : name.toLowerCase().contains("ch") ? ClassManager.ClassType.CH.name() : name.toLowerCase().contains("li") ? ClassManager.ClassType.LI.name() : name.toLowerCase().contains("en") ? "SOEN" : name.toLowerCase().contains("zh") ? "SOZH" : "");
                            classEnterParam.put("class_type_name", name.toLowerCase().contains("hi") ? java.lang.String.format("%s", "历史") : name.toLowerCase().contains("se") ? java.lang.String.format("%s", "科学") : name.toLowerCase().contains("ge") ? java.lang.String.format("%s", "地理") : name.toLowerCase().contains("ch") ? java.lang.String.format("%s", "国学") : name.toLowerCase().contains("li") ? java.lang.String.format("%s", "礼仪") : name.toLowerCase().contains("en") ? java.lang.String.format("%s", "英文儿歌") : name.toLowerCase().contains("zh") ? java.lang.String.format("%s", "中文儿歌") : "");
                            classEnterParam.put("current_page_name", java.lang.String.format("%s%s", name.toLowerCase().contains("hi") ? java.lang.String.format("%s", "历史") : name.toLowerCase().contains("se") ? java.lang.String.format("%s", "科学") : name.toLowerCase().contains("ge") ? java.lang.String.format("%s", "地理") : name.toLowerCase().contains("ch") ? java.lang.String.format("%s", "国学") : name.toLowerCase().contains("li") ? java.lang.String.format("%s", "礼仪") : name.toLowerCase().contains("en") ? java.lang.String.format("%s", "英文儿歌") : name.toLowerCase().contains("zh") ? java.lang.String.format("%s", "中文儿歌") : "", "2级菜单"));
                            classEnterParam.put("class_id", name);
                            // class_index is the name's last three characters parsed as a number,
                            // so 013 gives 13; parseInt throws if they are not digits.
                            classEnterParam.put("class_index", Integer.parseInt(name.substring(name.length() - 3)));
                            classEnterParam.put("is_free", videoInfo.isIs_free());
                            Platform.get().getAppManager().track("enterClass", classEnterParam);

                            // The chapter event repeats the class fields and adds fixed chapter
                            // values: ch1, index 1 and an empty name.
                            Map<String, Object> learningParams = new LinkedHashMap<String, Object>();
                            learningParams.put("class_type", name.toLowerCase().contains("hi") ? ClassManager.ClassType.HI.name() : name.toLowerCase().contains("se") ? ClassManager.ClassType.SE.name() : name.toLowerCase().contains("ge") ? ClassManager.ClassType.GE.name() : name.toLowerCase().contains("ch") ? ClassManager.ClassType.CH.name() : name.toLowerCase().contains("li") ? ClassManager.ClassType.LI.name() : name.toLowerCase().contains("en") ? "SOEN" : name.toLowerCase().contains("zh") ? "SOZH" : "");
                            learningParams.put("class_type_name", name.toLowerCase().contains("hi") ? java.lang.String.format("%s", "历史") : name.toLowerCase().contains("se") ? java.lang.String.format("%s", "科学") : name.toLowerCase().contains("ge") ? java.lang.String.format("%s", "地理") : name.toLowerCase().contains("ch") ? java.lang.String.format("%s", "国学") : name.toLowerCase().contains("li") ? java.lang.String.format("%s", "礼仪") : name.toLowerCase().contains("en") ? java.lang.String.format("%s", "英文儿歌") : name.toLowerCase().contains("zh") ? java.lang.String.format("%s", "中文儿歌") : "");
                            learningParams.put("current_page_name", java.lang.String.format("%s%s", name.toLowerCase().contains("hi") ? java.lang.String.format("%s", "历史") : name.toLowerCase().contains("se") ? java.lang.String.format("%s", "科学") : name.toLowerCase().contains("ge") ? java.lang.String.format("%s", "地理") : name.toLowerCase().contains("ch") ? java.lang.String.format("%s", "国学") : name.toLowerCase().contains("li") ? java.lang.String.format("%s", "礼仪") : name.toLowerCase().contains("en") ? java.lang.String.format("%s", "英文儿歌") : name.toLowerCase().contains("zh") ? java.lang.String.format("%s", "中文儿歌") : "", "2级菜单"));
                            learningParams.put("class_id", name);
                            learningParams.put("class_index", Integer.parseInt(name.substring(name.length() - 3)));
                            learningParams.put("chapter_id", "ch1");
                            learningParams.put("is_free", videoInfo.isIs_free());
                            learningParams.put("chapter_index", 1);
                            learningParams.put("chapter_name", "");
                            Platform.get().getAppManager().track("enterChapter", learningParams);
                        }
                    }else{
                        ClassVideoScreen.this.addActor(new VideoOverlay(false, "videos/time_not_ok.mp4"));
                    }
                } else if(b.state == VideoDownloadButton.UnlockState.NOT_CAN_DOWNLOAD){
                    if(!ClassVideoScreen.this.getMusics().contains(voiceMusic, true)){
                        voiceMusic = ClassVideoScreen.this.playMusic("music/voice/lvo_lock.mp3", false, 1f, 0f);
                    }
                }
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Child 0 is the cover that attachCover inserts; touchUp restores white, which
                // removes the tint.
                cell.getChildren().get(0).setColor(pressedColor);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                cell.getChildren().get(0).setColor(Color.WHITE);
            }
        });
    }

    /**
     * Builds a cell's class id from its slot i and a zero-based page: index = 6 * page + i + 1,
     * zero-padded to three digits. Children's-song types give s01soen or s01sozh plus the index,
     * so slot 2 on page 1 of EGEN gives s01soen009; other types give l00 plus the type name,
     * lower-cased, so slot 0 on page 2 of CH gives l00ch013. Indexes of 100 and above are appended
     * unpadded.
     */
    protected String buildClassId(int i, int currentIndex) {
        String classId;
        if(pageType == ClassManager.ClassType.EGZH || pageType == ClassManager.ClassType.EGEN){
            final StringBuilder stringBuilder = new StringBuilder("s01so");
            if(pageType == ClassManager.ClassType.EGEN){
                stringBuilder.append("en");
            }else{
                stringBuilder.append("zh");
            }
            int index = classGroups.length * currentIndex + i + 1;
            if (index < 10) {
                stringBuilder.append("00");
            } else if (index < 100) {
                stringBuilder.append("0");
            }
            stringBuilder.append(index);
            classId = stringBuilder.toString().toLowerCase();
        }else{
            final StringBuilder stringBuilder = new StringBuilder("l00");
            stringBuilder.append(pageType.name());
            int index = classGroups.length * currentIndex + i + 1;
            if (index < 10) {
                stringBuilder.append("00");
            } else if (index < 100) {
                stringBuilder.append("0");
            }
            stringBuilder.append(index);
            classId = stringBuilder.toString().toLowerCase();
        }
        return classId;
    }

    /**
     * Marks the screen disposed first, so cover tasks still queued on the executor return without
     * decoding. It then unloads the window and video assets, disposes the cached covers and the
     * cell buttons, and cancels the tracked downloads.
     */
    @Override
    public void dispose() {
        disposed = true;
        super.dispose();
        Assets.getInstance().unload(R.window.class);
        Assets.getInstance().unload(R.classes.videos.class);
        for (DisposableImage imageButton : coverCache.values()) {
            imageButton.dispose();
        }
        coverCache.clear();
        for (VideoDownloadButton button : cellItems) {
            button.dispose();
        }
        // Cancel is attempted for every tracked call, whether finished or not; an exception is
        // logged and the loop moves on to the next call.
        for (Call call : pendingDownloads) {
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

    /**
     * Observer callback: an "update_class" message from SqljetDatabaseOpenHelper refreshes
     * progress, page count, navigation and every cell's video the way refreshProgress does, but
     * leaves covers alone; any other notification goes to the superclass. The lock on
     * SqljetDatabaseOpenHelper.class covers only the handoff to the executor, not the work itself.
     */
    @Override
    public void update(Observable observable, Object object) {
        //课程的缓存更新时也需要更新课程的状态
        final Object arg = object;
        if(observable instanceof SqljetDatabaseOpenHelper && arg != null && arg instanceof String && ((String)arg).equalsIgnoreCase("update_class")){
            synchronized (SqljetDatabaseOpenHelper.class){
                ClassManager.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (UserInfo.get() != null) {
                            classProgress = Platform.get().getAppManager().getClsAndChProgress(UserInfo.get().getUid());
                        }
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                videoInfos = ClassManager.getInstance().getVideoMap(pageType);
                                // This first ceil is overwritten by the branch below, which also
                                // applies the 6- or 5-page minimum.
                                pageCount = (int) Math.ceil((videoInfos == null ? 0 : videoInfos.size()) / 6f);
                                if(pageType != ClassManager.ClassType.EGZH){
                                    pageCount = (int) Math.ceil((videoInfos == null ? 0 : videoInfos.size()) / 6f);
                                    pageCount = pageCount > 6 ? pageCount : 6;
                                }else{
                                    pageCount = (int) Math.ceil((videoInfos == null ? 0 : videoInfos.size()) / 6f);
                                    pageCount = pageCount > 5 ? pageCount : 5;
                                }
                                Runnable pickUnLockedRunnable = pickLatestUnlock();
                                pickUnLockedRunnable.run();
                                for(Group item:classGroups){
                                    VideoDownloadButton vdbtn = (VideoDownloadButton) item.getUserObject();
                                    if(vdbtn != null){
                                        vdbtn.setVideo(item, videoInfos == null ? null : videoInfos.get(item.getName()), new File(classesDir + item.getName() + File.separator + item.getName() + ".mp4"), classProgress);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }else {
            super.update(observable, arg);
        }
    }

    /**
     * Shows the first-run guide halo over the first cell unless a halo is already showing or the
     * saved classGuideKey flag is set. The cell is found by its page-0 name, so after a page turn
     * has renamed it the method returns without a halo.
     */
    @Override
    protected void showGuideHalo() {
        final Preferences preferences = PreferenceStore.getSettingsPreferences();
        if (isHaloShown()||preferences.getBoolean(PreferenceStore.classGuideKey, false)) {
            return;
        }

        Actor actor = getRoot().findActor(buildClassId(0, 0));
        if (actor == null) {
            return;
        }
        Vector2 position = new Vector2(0, 0);
        position = actor.localToStageCoordinates(position);

        // The halo is a 358-pixel square centred on the cell: for a 227 by 182 cell the offsets
        // are -65.5 and -88. The y passed to Guide is the square's top edge measured down from the
        // screen height, and both coordinates are truncated to whole pixels.
        float scaleX = (actor.getWidth() - 358f) / 2;
        float scaleY = (actor.getHeight() - 358f) / 2;
        position = new Vector2((int) (position.x + scaleX), (int) (getHeight() - position.y - scaleY - 358f));

		/* create an instance */
        haloHint = new Guide(position, (Texture) assets.get("main/imgs/halo_small.png"), Guide.GuideType.CLASS, null);
		/* set a callback */
        haloHint.setListener(new Guide.ClickCallback() {

            @Override
            public void onClicked(InputEvent event, float x, float y) {
                // The flag is saved and flushed on the first click, so the halo is not offered
                // again.
                preferences.putBoolean(PreferenceStore.classGuideKey, true);
                preferences.flush();
            }
        });
    }

    /**
     * Overridden with an empty body, so calling it on this screen shows nothing.
     */
    @Override
    protected void showBackHalo() {
    }
}
