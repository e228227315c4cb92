package com.elrotro.mgarden.scene.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.Toaster;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 视频课格子上的下载按钮：显示格子里视频的状态（锁、购物车、下载进度），点一下下载视频到
 * classes/&lt;id&gt;/&lt;id&gt;.mp4。
 */
public class VideoDownloadButton extends Group implements Disposable {
    private static final Color GRAY = new Color(0.6f, 0.6f, 0.6f, 1f);

    public enum UnlockState {
        NOT_CAN_DOWNLOAD, UNBUY, BUY_UNDOWNLOAD_LOCK, BUY_UNDOWNLOAD_UNLOCK, BUY_DOWNLOAD_LOCK,
        BUY_DOWNLOAD_UNLOCK_LATEST, BUY_DOWNLOAD_UNLOCK_NOLATEST
    }

    public UnlockState state = UnlockState.NOT_CAN_DOWNLOAD;
    public File videoFile;

    private final ClassVideoScreen screen;
    private Group cell;
    private ClassResult.VideoInfo videoInfo;
    private DisposableImage lockIcon, cartIcon, progressBack, progressBar;
    private okhttp3.Call call;

    public VideoDownloadButton(ClassVideoScreen screen) {
        this.screen = screen;
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                confirmAndDownload();
            }
        });
    }

    /**
     * Binds the button to the video its cell shows now; called again on every page turn.
     */
    public void setVideo(Actor cellActor, ClassResult.VideoInfo info, File videoFile, Map<String, List<Map<String, String>>> classProgress) {
        Group cell = (Group) cellActor;
        if (this.cell != cell) {
            this.cell = cell;
            setSize(cell.getWidth(), cell.getHeight());
            buildIcons();
        }
        if (this.videoFile != null && !this.videoFile.equals(videoFile)) {
            cancel();
        }
        this.videoInfo = info;
        this.videoFile = videoFile;
        state = resolve(info, videoFile);
        boolean open = state == UnlockState.BUY_DOWNLOAD_UNLOCK_LATEST;
        if (cell.getChildren().size > 0 && cell.getChildren().get(0) != this) {
            cell.getChildren().get(0).setColor(open || call != null ? Color.WHITE : GRAY);
        }
        lockIcon.setVisible(state == UnlockState.BUY_UNDOWNLOAD_LOCK || state == UnlockState.BUY_DOWNLOAD_LOCK);
        cartIcon.setVisible(state == UnlockState.UNBUY);
        progressBack.setVisible(call != null);
        progressBar.setVisible(call != null);
    }

    static UnlockState resolve(ClassResult.VideoInfo info, File videoFile) {
        if (info == null) {
            return UnlockState.NOT_CAN_DOWNLOAD;
        }
        if (info.getIs_pay() != 1 && !PayWhitelist.getInstance().getIds().contains(info.getPkg_name())) {
            return UnlockState.UNBUY;
        }
        boolean downloaded = videoFile != null && videoFile.exists();
        if (info.isLock()) {
            return downloaded ? UnlockState.BUY_DOWNLOAD_LOCK : UnlockState.BUY_UNDOWNLOAD_LOCK;
        }
        if (!downloaded) {
            return UnlockState.BUY_UNDOWNLOAD_UNLOCK;
        }
        return info.getUpdate() == 1 ? UnlockState.BUY_DOWNLOAD_UNLOCK_NOLATEST : UnlockState.BUY_DOWNLOAD_UNLOCK_LATEST;
    }

    private void buildIcons() {
        clearChildren();
        lockIcon = new DisposableImage("classes/common/imgs/ic_lock_big.png");
        lockIcon.setPosition((getWidth() - lockIcon.getWidth()) / 2, (getHeight() - lockIcon.getHeight()) / 2);
        addActor(lockIcon);
        cartIcon = new DisposableImage("classes/common/imgs/ic_shopping_cart_big.png");
        cartIcon.setPosition((getWidth() - cartIcon.getWidth()) / 2, (getHeight() - cartIcon.getHeight()) / 2);
        addActor(cartIcon);
        progressBack = new DisposableImage(DisposableImage.createColorBlock(new Color(0xbfbfbfee), 3, 3));
        progressBack.setBounds(getWidth() * 0.1f, getHeight() / 2, getWidth() * 0.8f, 6);
        addActor(progressBack);
        progressBar = new DisposableImage(DisposableImage.createColorBlock(new Color(0x5ba8ffff), 3, 3));
        progressBar.setBounds(progressBack.getX(), progressBack.getY(), 0, 6);
        addActor(progressBar);
    }

    /**
     * Starts the download of a bought video that is not on the device yet (or has a newer version).
     */
    public void confirmAndDownload() {
        if (call != null || videoInfo == null || videoFile == null) {
            return;
        }
        if (state != UnlockState.BUY_UNDOWNLOAD_UNLOCK && state != UnlockState.BUY_UNDOWNLOAD_LOCK
                && state != UnlockState.BUY_DOWNLOAD_UNLOCK_NOLATEST) {
            return;
        }
        final File target = videoFile;
        final ClassResult.VideoInfo info = videoInfo;
        final File temp = new File(target.getParentFile(), "temp" + File.separator + target.getName());
        progressBack.setVisible(true);
        progressBar.setVisible(true);
        progressBar.setWidth(0);
        call = NetApi.downloadResumable(info.getUrl(), temp, new NetApi.DownloadListener2() {
            @Override
            public void onSuccess(okhttp3.Call c, File file) {
                final boolean moved = (!target.exists() || target.delete()) && file.renameTo(target);
                if (moved) {
                    info.setUpdate(0);
                    ClassManager.getInstance().updateCacheEntry(screenType(), target.getName().replace(".mp4", ""), false);
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        call = null;
                        if (cell != null && target.equals(videoFile)) {
                            setVideo(cell, info, target, null);
                        }
                        if (!moved && getStage() != null) {
                            Toaster.show(getStage(), "网络异常");
                        }
                    }
                });
            }

            @Override
            public void onFailure2(okhttp3.Call c, String response) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        call = null;
                        progressBack.setVisible(false);
                        progressBar.setVisible(false);
                        if (getStage() != null) {
                            Toaster.show(getStage(), "网络异常");
                        }
                    }
                });
            }

            @Override
            public void onCancelled(okhttp3.Call c) {
            }

            @Override
            public void onProgress(okhttp3.Call c, final float progress) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setWidth(progressBack.getWidth() * progress);
                    }
                });
            }
        });
    }

    private ClassManager.ClassType screenType() {
        return screen.pageType;
    }

    /**
     * Upper-case class id of the video in the cell, e.g. "S01SOEN009".
     */
    public String getVideoNameUpper() {
        String name = videoFile == null ? (cell == null ? "" : cell.getName()) : videoFile.getName().replace(".mp4", "");
        return name.toUpperCase();
    }

    void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    @Override
    public void dispose() {
        cancel();
    }
}
