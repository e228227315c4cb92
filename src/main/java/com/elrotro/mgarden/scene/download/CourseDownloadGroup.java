package com.elrotro.mgarden.scene.download;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.LockManager;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.Toaster;

import java.util.List;
import java.util.Map;

import net.mwplay.nativefont.NativeFont;

/**
 * 课程页：一页是一个课程（名字如 l00en005），页上的卡片是它的章节 ch1..chN。
 * <p>
 * The page is built when it is created (onInit lays out the background, onBuild the cards), shown
 * and hidden by its paged stage (show runs onEnter and onReady, which drop in the banners), and
 * bound to the catalogue and the learning progress through bindData. A tap on a card starts the
 * chapter when the class is installed and open, downloads the class when it is bought but not yet
 * installed, and otherwise plays the lock or buy voice.
 */
public class CourseDownloadGroup extends Group implements Disposable {
    /**
     * English page layout: six cards for the lessons 1-12 and four for 13-36.
     */
    static final Array<Vector2> EN_SLOTS = new Array<>(6);
    static final Array<String> EN_ANIMS = new Array<>(6);
    static final Array<String> EN_ALT_ANIMS = new Array<>(4);
    /**
     * Far background strips of the English course, repeated along its paged scene.
     */
    public static final Array<String> bgImagePaths = new Array<>(2);

    static {
        EN_SLOTS.add(new Vector2(150, 578));
        EN_SLOTS.add(new Vector2(340, 492));
        EN_SLOTS.add(new Vector2(530, 578));
        EN_SLOTS.add(new Vector2(720, 492));
        EN_SLOTS.add(new Vector2(910, 578));
        EN_SLOTS.add(new Vector2(1100, 492));

        EN_ANIMS.add("classes/enlish/anims/1_12_gushishu.json");
        EN_ANIMS.add("classes/enlish/anims/1_12_xuedanci.json");
        EN_ANIMS.add("classes/enlish/anims/1_12_jushi.json");
        EN_ANIMS.add("classes/enlish/anims/1_12_duihua.json");
        EN_ANIMS.add("classes/enlish/anims/1_12_fuxi.json");
        EN_ANIMS.add("classes/enlish/anims/1_12_changge.json");

        EN_ALT_ANIMS.add("classes/enlish/anims/13_36_tinggushidanci.json");
        EN_ALT_ANIMS.add("classes/enlish/anims/13_36_zimuduxie.json");
        EN_ALT_ANIMS.add("classes/enlish/anims/13_36_jushiduihua.json");
        EN_ALT_ANIMS.add("classes/enlish/anims/1_12_changge.json");

        bgImagePaths.add("classes/enlish/imgs/rgb4444_bg_yuanjing01.png");
        bgImagePaths.add("classes/enlish/imgs/rgb4444_bg_yuanjing02.png");
    }

    protected BaseStage2 mainPage;
    protected ClassManager.ClassType pageType;
    protected NativeFont font;

    protected Array<StoryCard> items = new Array<>();
    protected DisposableImage topBanner;
    protected DisposableImage sideBanner;
    protected StoryStates.DownloadState state = StoryStates.DownloadState.NOT_CAN_DOWNLOAD;
    protected ActorGestureListener gestureListener;
    protected Array<Vector2> slotPositions = EN_SLOTS;
    protected Array<String> animPaths = EN_ANIMS;
    protected Array<String> altAnimPaths = EN_ALT_ANIMS;
    protected Sound playingSound;

    /** Highest completed chapter of this class, from the last bindData. */
    protected int latestChapter;
    private okhttp3.Call download;

    public CourseDownloadGroup(BaseStage2 mainPage, String name, ClassManager.ClassType pageType, NativeFont font) {
        this.mainPage = mainPage;
        this.pageType = pageType;
        this.font = font;
        setName(name);
        setSize(mainPage.getWidth(), mainPage.getHeight());
        onInit();
        onBuild();
    }

    protected void onInit() {
    }

    protected void onBuild() {
    }

    protected void onEnter() {
    }

    protected void onReady() {
    }

    public void show() {
        onEnter();
        onReady();
    }

    public void hide() {
        if (playingSound != null) {
            playingSound.stop();
            playingSound = null;
        }
        for (StoryCard item : items) {
            item.stopAudio();
        }
        if (topBanner != null) {
            topBanner.clearActions();
            topBanner.addAction(Actions.fadeOut(0.2f));
        }
        if (sideBanner != null) {
            sideBanner.clearActions();
            sideBanner.addAction(Actions.fadeOut(0.2f));
        }
    }

    /**
     * The one listener shared by every card of the page; the tapped card is the listener actor.
     */
    protected void initGestureListener() {
        if (gestureListener != null) {
            return;
        }
        gestureListener = new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                if (event.getListenerActor() instanceof StoryCard) {
                    onCardTapped((StoryCard) event.getListenerActor());
                }
            }
        };
    }

    /**
     * Binds the page to the catalogue entry of its class, the installed files and the lock the
     * stage computed for it, then passes the state to every card: cards after the one following the
     * latest completed chapter stay locked.
     */
    public void bindData(ClassManager.ClassType type, Map<String, List<Map<String, String>>> classProgress, LockManager.LockState lockState) {
        state = StoryStates.resolve(StoryStates.classInfo(type, getName()), getName(), StoryStates.installed(getName()), lockState);
        latestChapter = StoryStates.latestChapter(classProgress, getName());
        for (StoryCard item : items) {
            if (state == StoryStates.DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST) {
                item.updateState(state, latestChapter);
            } else {
                item.applyState(state);
            }
        }
    }

    protected void onCardTapped(final StoryCard card) {
        switch (card.getState()) {
            case BUY_DOWNLOAD_UNLOCK_LATEST:
                card.playAnimation(null);
                // the chapter index handed to the lesson is 0-based: ch1 is 0
                int chapter = Integer.parseInt(card.getName().substring(2)) - 1;
                Platform.get().getAppManager().startClass(getName(), chapter);
                break;
            case BUY_UNDOWNLOAD_UNLOCK:
            case BUY_DOWNLOAD_UNLOCK_NOLATEST:
                downloadClass();
                break;
            case UNBUY:
                mainPage.playSound("music/voice/svo_unpay.mp3");
                break;
            case BUY_UNDOWNLOAD_LOCK:
            case BUY_DOWNLOAD_LOCK:
            case PARENTS_LOCK:
                mainPage.playSound("music/voice/svo_lock.mp3");
                break;
            default:
                card.playAnimation(null);
                break;
        }
    }

    /** Downloads the class (see StoryStates.download), then the page shows it installed. */
    protected void downloadClass() {
        if (download != null) {
            return;
        }
        download = StoryStates.download(pageType, getName(), new StoryStates.Installed() {
            @Override
            public void done(boolean ok) {
                download = null;
                if (ok) {
                    state = StoryStates.DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST;
                    for (StoryCard item : items) {
                        item.updateState(state, latestChapter);
                    }
                } else if (getStage() != null) {
                    Toaster.show(getStage(), "网络异常");
                }
            }
        });
    }

    @Override
    public void dispose() {
        if (download != null) {
            download.cancel();
            download = null;
        }
        hide();
    }
}
