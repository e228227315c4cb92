package com.elrotro.mgarden.course.navbar;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.scene.download.StoryStates;
import com.elrotro.mgarden.scene.download.StoryStates.DownloadState;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.LockManager;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.Toaster;

import java.util.List;
import java.util.Map;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

/**
 * 拼音课程页：一页是一个拼音课（l00py001..018），页上每个字母卡片是一章，最后是练习按钮。
 * Card i is chapter i+1 of the class and starts the lesson at that level; cards after the one
 * following the latest completed chapter stay locked, and the exercise opens once every letter of
 * the page is done. A tap on the page before its class is installed (or while an update waits)
 * downloads the class, as the other course pages do.
 */
public class PinyinLessonGroup extends Group {
    private static final Color GRAY = new Color(156 / 255f, 156 / 255f, 156 / 255f, 1f);

    private final NavTarget[] targets;
    private final DisposableImage title;
    private final Array<PinyinCard> cards = new Array<>();
    private ExerciseButton exerciseButton;
    private DownloadState classState = DownloadState.NOT_CAN_DOWNLOAD;
    private ClassManager.ClassType type;
    private int latest;
    private okhttp3.Call download;

    public PinyinLessonGroup(NativeFont font, String background, String name, NavTarget[] targets) {
        this.targets = targets;
        setName(name);
        DisposableImage bg = new DisposableImage(background);
        setSize(bg.getWidth(), bg.getHeight());
        addActor(bg);
        int letters = 0;
        for (NavTarget target : targets) {
            if (target.type == NavTarget.NavTargetType.course) {
                letters++;
            }
        }
        DisposableImage table = new DisposableImage("classes/pinyin/imgs/pic_table_first_" + Math.max(3, Math.min(5, letters + 1)) + ".png");
        table.setPosition((getWidth() - table.getWidth()) / 2, 120);
        addActor(table);

        int chapter = 0;
        for (NavTarget target : targets) {
            if (target.type == NavTarget.NavTargetType.exercises) {
                exerciseButton = new ExerciseButton();
                exerciseButton.setName("exercisesButton");
                exerciseButton.setPosition(target.position.x, target.position.y);
                addActor(exerciseButton);
            } else {
                PinyinCard card = new PinyinCard(font, target.label, chapter);
                card.setName("" + chapter);
                card.setPosition(target.position.x, target.position.y);
                cards.add(card);
                addActor(card);
                chapter++;
            }
        }
        title = new DisposableImage("classes/pinyin/imgs/title_" + name.substring(name.length() - 2) + ".png");
        title.setPosition((getWidth() - title.getWidth()) / 2, getHeight());
        addActor(title);
    }

    /**
     * Applies the catalogue entry, the installed files and the stage's lock list (one entry per
     * page) to the page's cards and tells the screen's table of contents.
     */
    public void refresh(ClassManager.ClassType type, Map<String, List<Map<String, String>>> classProgress, int level, Array states) {
        this.type = type;
        ClassResult.ClassInfo info = StoryStates.classInfo(type, getName());
        int page = StoryStates.numberOf(getName()) - 1;
        LockManager.LockState lock = states != null && page >= 0 && page < states.size
                ? (LockManager.LockState) states.get(page) : StoryStates.lockOf(page + 1, level);
        classState = StoryStates.resolve(info, getName(), StoryStates.installed(getName()), lock);
        latest = StoryStates.latestChapter(classProgress, getName());
        applyStates();
    }

    private void applyStates() {
        for (PinyinCard card : cards) {
            card.setState(classState == DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST && card.chapter > latest
                    ? DownloadState.BUY_UNDOWNLOAD_LOCK : classState);
        }
        if (exerciseButton != null) {
            exerciseButton.setState(classState == DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST && latest < cards.size
                    ? DownloadState.BUY_UNDOWNLOAD_LOCK : classState);
        }
        if (getStage() instanceof PinyinScreen) {
            ((PinyinScreen) getStage()).forwardAnimation(getName(), classState);
        }
    }

    /**
     * Puts the title back above the page, ready to slide in when the page shows again.
     */
    public void pickLatestUnlock() {
        title.clearActions();
        title.setY(getHeight());
    }

    public void slideInTitle() {
        title.clearActions();
        title.setY(getHeight());
        title.addAction(Actions.moveTo(title.getX(), getHeight() - title.getHeight() - 10, 0.4f));
    }

    void tapped(int chapter, DownloadState state) {
        BaseStage2 stage = getStage() instanceof BaseStage2 ? (BaseStage2) getStage() : null;
        switch (state) {
            case BUY_DOWNLOAD_UNLOCK_LATEST:
                Platform.get().getAppManager().startClass(getName(), chapter);
                break;
            case BUY_UNDOWNLOAD_UNLOCK:
            case BUY_DOWNLOAD_UNLOCK_NOLATEST:
                download();
                break;
            case UNBUY:
                if (stage != null) stage.playSound("music/voice/svo_unpay.mp3");
                break;
            case NOT_CAN_DOWNLOAD:
                break;
            default:
                if (stage != null) stage.playSound("music/voice/svo_lock.mp3");
                break;
        }
    }

    /** Downloads the class (see StoryStates.download), then the page shows it installed. */
    private void download() {
        if (download != null) {
            return;
        }
        download = StoryStates.download(type, getName(), new StoryStates.Installed() {
            @Override
            public void done(boolean ok) {
                download = null;
                if (ok) {
                    classState = DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST;
                    applyStates();
                } else if (getStage() != null) {
                    Toaster.show(getStage(), "网络异常");
                }
            }
        });
    }

    /**
     * A letter card: the letter on its animated board.
     */
    public class PinyinCard extends Group {
        final int chapter;
        private final SkeletonGroup board;
        private final DisposableImage lock;
        private DownloadState state = DownloadState.NOT_CAN_DOWNLOAD;

        PinyinCard(NativeFont font, String letter, int chapter) {
            this.chapter = chapter;
            board = new SkeletonGroup("classes/pinyin/anims/zhimu.json");
            setSize(board.getWidth(), board.getHeight());
            addActor(board);
            NativeLabel label = new NativeLabel(letter, font, Color.WHITE);
            label.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
            addActor(label);
            lock = new DisposableImage("classes/pinyin/imgs/ui_lock.png");
            lock.setPosition((getWidth() - lock.getWidth()) / 2, 0);
            addActor(lock);
            addListener(new ActorGestureListener() {
                @Override
                public void tap(InputEvent event, float x, float y, int count, int button) {
                    tapped(PinyinCard.this.chapter, state);
                }
            });
            setState(state);
        }

        public DownloadState getState() {
            return state;
        }

        void setState(DownloadState state) {
            this.state = state;
            board.setColor(state == DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST ? Color.WHITE : GRAY);
            lock.setVisible(state == DownloadState.BUY_UNDOWNLOAD_LOCK || state == DownloadState.BUY_DOWNLOAD_LOCK || state == DownloadState.PARENTS_LOCK);
        }
    }

    /**
     * The exercise at the end of the page; it is the chapter after the letters.
     */
    public class ExerciseButton extends Group {
        private final Actor icon;
        private DownloadState state = DownloadState.NOT_CAN_DOWNLOAD;

        ExerciseButton() {
            icon = new DisposableImage("classes/pinyin/imgs/ic_fuxi.png");
            setSize(icon.getWidth(), icon.getHeight());
            addActor(icon);
            addListener(new ActorGestureListener() {
                @Override
                public void tap(InputEvent event, float x, float y, int count, int button) {
                    tapped(cards.size, state);
                }
            });
        }

        public DownloadState getState() {
            return state;
        }

        void setState(DownloadState state) {
            this.state = state;
            icon.setColor(state == DownloadState.BUY_DOWNLOAD_UNLOCK_LATEST ? Color.WHITE : GRAY);
        }
    }
}
