package com.elrotro.mgarden.scene.download;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Unity 课程入口（自然拼读字母、成长屋）：课程包装在 classes/unity 下，成长屋的包名固定为 mypets。
 * An installed, open class starts through the Unity launcher; otherwise a
 * {@link ClassDownloadWidget} downloads it over the tile.
 */
public class ClassTile extends Group {
    private static final Color GRAY = new Color(156 / 255f, 156 / 255f, 156 / 255f, 1f);

    public enum ClassState {
        NOT_CAN_DOWNLOAD, UNBUY, BUY_UNDOWNLOAD_LOCK, BUY_UNDOWNLOAD_UNLOCK, BUY_DOWNLOAD_LOCK,
        BUY_DOWNLOAD_UNLOCK_LATEST, BUY_DOWNLOAD_UNLOCK_NOLATEST, PARENTS_LOCK
    }

    private final Actor content;
    private final ClassManager.ClassType kind;
    private final DisposableImage lockIcon;
    private ClassState state;

    public ClassTile(Actor content, ClassManager.ClassType kind) {
        this.content = content;
        this.kind = kind;
        setSize(content.getWidth(), content.getHeight());
        addActor(content);
        lockIcon = new DisposableImage("classes/common/imgs/ic_lock_big.png");
        lockIcon.setPosition((getWidth() - lockIcon.getWidth()) / 2, getHeight() / 4);
        addActor(lockIcon);
        setState(ClassState.NOT_CAN_DOWNLOAD);
        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                onTapped();
            }
        });
    }

    /**
     * Unity package folder of a class: classes/unity/&lt;name&gt;/&lt;name&gt;.dll, for the growth
     * house classes/unity/mypets/mypets.dll.
     */
    File installedFile() {
        String folder = kind == ClassManager.ClassType.HG ? "mypets" : getName();
        return new File(Platform.get().getAppManager().getAbsPath() + "classes" + File.separator + "unity"
                + File.separator + folder + File.separator + folder + ".dll");
    }

    public void refresh(ClassManager.ClassType type, Map<String, List<Map<String, String>>> classProgress, int progressLevel) {
        Map<String, ClassResult.ClassInfo> lessons = ClassManager.getInstance().getLessonMap(type);
        ClassResult.ClassInfo info = lessons == null ? null : lessons.get(getName());
        setState(ClassState.valueOf(StoryStates.resolve(info, getName(), installedFile(),
                StoryStates.lockOf(StoryStates.numberOf(getName()), progressLevel)).name()));
    }

    public ClassState getState() {
        return state;
    }

    public void setState(ClassState state) {
        this.state = state;
        content.setColor(state == ClassState.BUY_DOWNLOAD_UNLOCK_LATEST || state == ClassState.UNBUY ? Color.WHITE : GRAY);
        lockIcon.setVisible(state == ClassState.BUY_UNDOWNLOAD_LOCK || state == ClassState.BUY_DOWNLOAD_LOCK || state == ClassState.PARENTS_LOCK);
    }

    void onTapped() {
        BaseStage2 stage = getStage() instanceof BaseStage2 ? (BaseStage2) getStage() : null;
        switch (state) {
            case BUY_DOWNLOAD_UNLOCK_LATEST:
                Platform.get().getAppManager().startClassByUnity(kind == ClassManager.ClassType.HG ? "mypets" : getName());
                break;
            case BUY_UNDOWNLOAD_UNLOCK:
            case BUY_DOWNLOAD_UNLOCK_NOLATEST:
            case BUY_UNDOWNLOAD_LOCK:
                new ClassDownloadWidget(kind, this);
                break;
            case UNBUY:
                if (stage != null) stage.playSound("music/voice/svo_unpay.mp3");
                break;
            case BUY_DOWNLOAD_LOCK:
            case PARENTS_LOCK:
                if (stage != null) stage.playSound("music/voice/svo_lock.mp3");
                break;
            default:
                break;
        }
    }
}
