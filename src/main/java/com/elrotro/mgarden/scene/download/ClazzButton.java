package com.elrotro.mgarden.scene.download;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 玩法课程按钮（数字、字母、写字）：一个动画按钮，带课程序号、锁和购物车图标。
 * Tapping an installed, open class starts it; an open class that is not installed (or has a newer
 * package) is downloaded by a {@link SimpleDownloadWidget} laid over the button.
 */
public class ClazzButton extends Group {
    private static final Color GRAY = new Color(156 / 255f, 156 / 255f, 156 / 255f, 1f);

    public enum ButtonState {
        NOT_CAN_DOWNLOAD, UNBUY, BUY_UNDOWNLOAD_LOCK, BUY_UNDOWNLOAD_UNLOCK, BUY_DOWNLOAD_LOCK,
        BUY_DOWNLOAD_UNLOCK_LATEST, BUY_DOWNLOAD_UNLOCK_NOLATEST, PARENTS_LOCK
    }

    private final SkeletonGroup background;
    private final int index;
    private final String tag;
    private final DisposableImage lockIcon;
    private final DisposableImage cartIcon;
    private ClassManager.ClassType kind;
    private ButtonState state;

    /**
     * @param tag   subject tag of the voice and number region, e.g. "MA"
     * @param atlas atlas holding the class number, region "number" with the class index
     */
    public ClazzButton(SkeletonGroup background, int index, String tag, String atlas, float numberX, float numberY, float scale) {
        this.background = background;
        this.index = index;
        this.tag = tag;
        setSize(background.getWidth(), background.getHeight());
        addActor(background);

        TextureAtlas textureAtlas = Assets.getInstance().get(atlas);
        TextureRegion number = textureAtlas == null ? null : textureAtlas.findRegion("number", index);
        if (number != null) {
            DisposableImage numberImage = new DisposableImage(number);
            numberImage.setScale(scale);
            numberImage.setPosition((getWidth() - numberImage.getWidth() * scale) / 2 + numberX, (getHeight() - numberImage.getHeight() * scale) / 2 + numberY);
            addActor(numberImage);
        }
        lockIcon = new DisposableImage("classes/common/imgs/ic_lock_big.png");
        lockIcon.setPosition((getWidth() - lockIcon.getWidth()) / 2, getHeight() / 4);
        addActor(lockIcon);
        cartIcon = new DisposableImage("classes/common/imgs/ic_shopping_cart_big.png");
        cartIcon.setPosition((getWidth() - cartIcon.getWidth()) / 2, getHeight() / 4);
        addActor(cartIcon);
        setState(ButtonState.NOT_CAN_DOWNLOAD);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onTapped();
            }
        });
    }

    /**
     * Binds the button to the catalogue of its course type: classes up to one past the highest
     * completed class are open.
     */
    public void bindClassInfo(ClassManager.ClassType type, Map<String, List<Map<String, String>>> classProgress, int progressLevel) {
        this.kind = type;
        Map<String, ClassResult.ClassInfo> lessons = ClassManager.getInstance().getLessonMap(type);
        ClassResult.ClassInfo info = lessons == null ? null : lessons.get(getName());
        File installed = new File(Platform.get().getAppManager().getAbsPath() + "classes" + File.separator + getName() + File.separator + getName() + ".dex");
        setState(ButtonState.valueOf(StoryStates.resolve(info, getName(), installed, StoryStates.lockOf(index, progressLevel)).name()));
    }

    public ButtonState getState() {
        return state;
    }

    public void setState(ButtonState state) {
        this.state = state;
        boolean open = state == ButtonState.BUY_DOWNLOAD_UNLOCK_LATEST;
        background.setColor(open ? Color.WHITE : GRAY);
        lockIcon.setVisible(state == ButtonState.BUY_UNDOWNLOAD_LOCK || state == ButtonState.BUY_DOWNLOAD_LOCK || state == ButtonState.PARENTS_LOCK);
        lockIcon.setColor(state == ButtonState.PARENTS_LOCK ? Color.GOLD : Color.WHITE);
        cartIcon.setVisible(state == ButtonState.UNBUY);
    }

    void onTapped() {
        BaseStage2 stage = getStage() instanceof BaseStage2 ? (BaseStage2) getStage() : null;
        switch (state) {
            case BUY_DOWNLOAD_UNLOCK_LATEST:
                Platform.get().getAppManager().startClass(getName());
                break;
            case BUY_UNDOWNLOAD_UNLOCK:
            case BUY_DOWNLOAD_UNLOCK_NOLATEST:
            case BUY_UNDOWNLOAD_LOCK:
                if (kind != null) {
                    new SimpleDownloadWidget(kind, this);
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
