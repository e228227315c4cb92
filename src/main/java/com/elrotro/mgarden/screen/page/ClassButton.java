package com.elrotro.mgarden.screen.page;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.elrotro.mgarden.scene.download.StoryStates;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 绘画课程按钮：一张按钮图和它上面的绘画动画，状态决定开课、下载（{@link ClassDownloadItem}）或提示。
 */
public class ClassButton extends Group {
    private static final Color GRAY = new Color(156 / 255f, 156 / 255f, 156 / 255f, 1f);

    public enum PurchaseState {
        NOT_CAN_DOWNLOAD, UNBUY, BUY_UNDOWNLOAD_LOCK, BUY_UNDOWNLOAD_UNLOCK, BUY_DOWNLOAD_LOCK,
        BUY_DOWNLOAD_UNLOCK_LATEST, BUY_DOWNLOAD_UNLOCK_NOLATEST, PARENTS_LOCK
    }

    private final DisposableImage image;
    private final SkeletonGroup anim;
    private final int index;
    private final DisposableImage lockIcon;
    private ClassManager.ClassType kind;
    private PurchaseState purchaseState;

    public ClassButton(DisposableImage image, SkeletonGroup anim, int index, String name) {
        this.image = image;
        this.anim = anim;
        this.index = index;
        setName(name);
        setSize(Math.max(image.getWidth(), anim.getWidth()), Math.max(image.getHeight(), anim.getHeight()));
        image.setPosition((getWidth() - image.getWidth()) / 2, 0);
        addActor(image);
        addActor(anim);
        lockIcon = new DisposableImage("classes/common/imgs/ic_lock_big.png");
        lockIcon.setPosition((getWidth() - lockIcon.getWidth()) / 2, getHeight() / 4);
        addActor(lockIcon);
        setPurchaseState(PurchaseState.NOT_CAN_DOWNLOAD);
        addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                onTapped();
            }
        });
    }

    public void bindClassInfo(ClassManager.ClassType type, Map<String, List<Map<String, String>>> classProgress, int progressLevel) {
        this.kind = type;
        Map<String, ClassResult.ClassInfo> lessons = ClassManager.getInstance().getLessonMap(type);
        ClassResult.ClassInfo info = lessons == null ? null : lessons.get(getName());
        File installed = new File(Platform.get().getAppManager().getAbsPath() + "classes" + File.separator + getName() + File.separator + getName() + ".dex");
        setPurchaseState(PurchaseState.valueOf(StoryStates.resolve(info, getName(), installed, StoryStates.lockOf(index, progressLevel)).name()));
    }

    public PurchaseState getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(PurchaseState purchaseState) {
        this.purchaseState = purchaseState;
        Color tint = purchaseState == PurchaseState.BUY_DOWNLOAD_UNLOCK_LATEST ? Color.WHITE : GRAY;
        image.setColor(tint);
        anim.setColor(tint);
        lockIcon.setVisible(purchaseState == PurchaseState.BUY_UNDOWNLOAD_LOCK || purchaseState == PurchaseState.BUY_DOWNLOAD_LOCK || purchaseState == PurchaseState.PARENTS_LOCK);
    }

    void onTapped() {
        BaseStage2 stage = getStage() instanceof BaseStage2 ? (BaseStage2) getStage() : null;
        switch (purchaseState) {
            case BUY_DOWNLOAD_UNLOCK_LATEST:
                Platform.get().getAppManager().startClass(getName());
                break;
            case BUY_UNDOWNLOAD_UNLOCK:
            case BUY_DOWNLOAD_UNLOCK_NOLATEST:
            case BUY_UNDOWNLOAD_LOCK:
                if (kind != null) {
                    new ClassDownloadItem(kind, this);
                }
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
