/*
 * Puts a download overlay on a ClazzButton and installs that lesson's code file or unpacked
 * archive into the lesson's folder. The flow matches the tile-based widget: the constructor lays
 * out the bars, attaches to the button's parent and may prompt before a non-Wi-Fi download.
 * startDownload starts a resumable request whose callbacks ignore stale calls. A code file is
 * renamed into place, and an archive is unpacked by extractArchive. Every install target here is
 * <name> under basePath, whatever the kind. The static cancelAll cancels every request that any
 * instance has registered.
 */
package com.elrotro.mgarden.scene.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.scene.video.TipsDialog;
import com.elrotro.mgarden.utils.HashUtils;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.ZipUtils;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.Toaster;

import java.io.File;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

/**
 * 玩法课程下载组件，下载并解压玩法资源包或下载dex文件
 */
public class SimpleDownloadWidget extends Group implements Disposable {
    /**
     * Instance field, so the null check in the constructor rebuilds it for every new widget.
     */
    private String basePath;
    boolean disposed;
    /**
     * Shared across instances: startDownload adds each call, remove drops the current one, and
     * cancelAll empties it.
     */
    private static Array<okhttp3.Call> activeRequests = new Array<>();
    private ClassManager.ClassType kind;
    private okhttp3.Call call; // 当前下载请求
    /**
     * While true, clicks are ignored and the label uses the unzip wording.
     */
    private boolean unzipping; // 是否正在解压

    Texture backTexture;
    private DisposableImage backBar; // 进度条背景色
    Texture progressTexture;
    private DisposableImage progressBar; // 进度条
    /**
     * Created once by the first widget, at size 16 with stroke 2, and reused by later ones.
     */
    public static NativeFont font; // 显示文字的字体
    private NativeLabel label; // 进度的数字文字
    private ClazzButton item; // 点击了哪个玩法
    private String className; // 点击玩法的名字
    private ClassResult.ClassInfo classInfo; // 点击玩法的信息
    /**
     * Set to <name>/<name>.dex under basePath once the lesson info is found.
     */
    private File dexFile;

    public SimpleDownloadWidget(ClassManager.ClassType kind, ClazzButton item) {
        this.kind = kind;
        if (basePath == null) {
            basePath = Platform.get().getAppManager().getAbsPath() + "classes" + File.separator;
        }

        // The nine-patch bars come from 3x3 solid pixmaps; the textures are kept so that remove
        // can dispose them.
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(-1077952530));
        pixmap.fill();
        backBar = new DisposableImage(new NinePatchDrawable(new NinePatch(backTexture = new Texture(pixmap), 1, 1, 1, 1)));
        backBar.setHeight(6);
        pixmap.dispose();

        Pixmap pixmap2 = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap2.setColor(new Color(1537723135));
        pixmap2.fill();
        progressBar = new DisposableImage(new NinePatchDrawable(new NinePatch(progressTexture = new Texture(pixmap2), 1, 1, 1, 1)));
        progressBar.setHeight(6);
        pixmap2.dispose();

        if (font == null) {
            font = new NativeFont();
            font.setSize(16);
            font.setStrokeWidth(2);
        }

        // The label is white for every kind.
        label = new NativeLabel("下载00%", font, Color.WHITE);

        addActor(backBar);
        addActor(progressBar);
        addActor(label);

        this.item = item;
        this.className = item.getName();

        // When no lesson info exists under the button's name, the constructor returns before
        // sizing, attaching or downloading.
        classInfo = ClassManager.getInstance().getLessonMap(kind).get(className);
        if (classInfo == null) {
            return;
        }
        dexFile = new File(basePath + className + File.separator + className + ".dex");

        // Copying the button's bounds lets the overlay cover it and catch taps over its whole
        // area.
        setSize(item.getWidth(), item.getHeight());
        setPosition(item.getX(), item.getY());

        // A single layout for every kind: the bar is 80% wide with its top 8 px above the middle,
        // and the label sits 10 px above the middle.
        backBar.setWidth(getWidth() * 0.8f);
        backBar.setPosition(getWidth() / 2, getHeight() * 0.5f + 8, Align.top);
        progressBar.setPosition(backBar.getX(), backBar.getY(Align.center), Align.left);

        label.setPosition(getWidth() * 0.5f, getHeight() * 0.5f + 10, Align.bottom);

        updateProgress(0);
        // Attaching first gives getStage() a value for the Wi-Fi dialog inside confirmAndDownload.
        item.getParent().addActor(this);
        confirmAndDownload();

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!unzipping) {
                    remove();
                }
            }
        });
    }

    /**
     * Declining the dialog removes the overlay without starting a request.
     */
    private void confirmAndDownload() {
        if (Platform.get().getAppManager().isWifi()) {
            startDownload();
        } else {
            new TipsDialog().setMessage("当前Wifi不可用，继续下载将消耗流量").setDisposeOnClose().show((BaseStage2) getStage(), new Runnable() {
                @Override
                public void run() {
                    startDownload();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
        }
    }


    /**
     * 更新进度
     */
    private void updateProgress(float progress) {
        // For example, a progress of 0.25 on a 120-px bar gives a 30-px fill.
        progressBar.setWidth(backBar.getWidth() * progress);

        if (font == null || disposed) return;
        // The cast truncates, so 0.999 shows 99 and only 1.0 shows 100.
        label.setText((unzipping ? "解压" : "下载") + (int) (progress * 100) + "%");
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // 只有dex需要更新而资源包不需要时只下载dex，否则下载资源包
        final boolean isDex = classInfo.getZip_update() != 1 && classInfo.getDex_update() == 1;
        // The code-file URL is used only when the archive is not flagged and the code file is;
        // otherwise the archive is fetched.
        final String url = isDex ? classInfo.getDex_url() : classInfo.getZip_url();
        final File downloaded;
        // The cache file name is the MD5 of the URL, so one URL always maps to one target file
        // under the lesson's cache folder.
        if (isDex) {
            downloaded = new File(Platform.get().getAppManager().getCachePath() + className
                    + File.separator + HashUtils.md5(url) + ".dex");
        } else {
            downloaded = new File(Platform.get().getAppManager().getCachePath() + className
                    + File.separator + HashUtils.md5(url) + ".zip");
        }

        call = NetApi.downloadResumable(url, downloaded, new NetApi.DownloadListener2() {
            @Override
            public void onSuccess(okhttp3.Call call, final File file) {
                // Stale calls are ignored; clearing the field for the current one keeps remove
                // from cancelling a finished request.
                if (call.equals(SimpleDownloadWidget.this.call)) {
                    SimpleDownloadWidget.this.call = null;
                } else {
                    return;
                }

                if (isDex) {
                    // The code file always goes to <name>/<name>.dex under basePath; the rename
                    // succeeds only if the parent folder exists or is created.
                    final File dex = new File(basePath + className + File.separator + className + ".dex");
                    if ((dex.getParentFile().exists() || dex.getParentFile().mkdirs())
                            && downloaded.renameTo(dex)) {
                        classInfo.setDex_update(0);
                        ClassManager.getInstance().updateCacheEntry(kind, className, false);
                        // The scene-graph changes are posted to the render thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                remove();
                                item.setState(ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_LATEST);
                            }
                        });
                    }
                } else {
                    extractArchive(file, className);
                }
            }

            @Override
            public void onFailure2(okhttp3.Call call, String response) {
                if (call.equals(SimpleDownloadWidget.this.call)) {
                    SimpleDownloadWidget.this.call = null;
                } else {
                    return;
                }
                // The toast is shown before remove detaches the widget, because it takes its stage
                // from getStage().
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.show(getStage(), "网络异常");
                        remove();
                    }
                });
            }

            @Override
            public void onCancelled(okhttp3.Call call) {
                // After remove has cancelled the request and cleared the field, this check fails
                // and no toast appears.
                if (call.equals(SimpleDownloadWidget.this.call)) {
                    SimpleDownloadWidget.this.call = null;
                } else {
                    return;
                }
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Toaster.show(getStage(), "取消下载");
                        remove();
                    }
                });
            }

            @Override
            public void onProgress(okhttp3.Call call, final float progress) {
                if (call.equals(SimpleDownloadWidget.this.call)) {
                } else {
                    return;
                }
                // The progress fraction is passed straight to updateProgress on the render thread.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(progress);
                    }
                });
            }
        });
        activeRequests.add(call);
    }

    /**
     * 解压
     */
    private void extractArchive(final File zipFile, final String className) {
        unzipping = true;

        ZipUtils.ProgressCallback progressCallback = new ZipUtils.ProgressCallback() {
            @Override
            public void onFinish() {
                try {
                    // Deleting the archive's parent cache folder removes the downloaded archive
                    // once it has been unpacked.
                    ZipUtils.deleteDir(zipFile.getParentFile());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // Both flags reset, because the unpacked archive supplies the code file as well.
                classInfo.setZip_update(0);
                classInfo.setDex_update(0);

                ClassManager.getInstance().updateCacheEntry(kind, className, false);
                unzipping = false;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                        // Undownloaded or outdated unlocked buttons become latest; undownloaded
                        // locked ones become locked-downloaded; other states stay as they are.
                        if (item.getState() == ClazzButton.ButtonState.BUY_UNDOWNLOAD_UNLOCK
                                || item.getState() == ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_NOLATEST) {
                            item.setState(ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_LATEST);
                        } else if (item.getState() == ClazzButton.ButtonState.BUY_UNDOWNLOAD_LOCK) {
                            item.setState(ClazzButton.ButtonState.BUY_DOWNLOAD_LOCK);
                        }
                    }
                });
            }

            @Override
            public void onProgress(final float percent) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(percent);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                try {
                    // On unzip error the cache folder is removed and the overlay closed; the
                    // button state does not change.
                    ZipUtils.deleteDir(zipFile.getParentFile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                unzipping = false;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                });
            }
        };

        // Archives always unpack into basePath plus the lesson name.
        String parent = basePath + className;

        ZipUtils.unzipFile(zipFile, new File(parent), true, progressCallback);
    }

    @Override
    public boolean remove() {
        // The request is cancelled and unregistered before the textures go, so no callback from it
        // passes its check afterwards.
        if (call != null) {
            call.cancel();
            activeRequests.removeValue(call, true);
            call = null;
        }
        // Nulling each texture after disposal makes a repeated remove skip it.
        if (backTexture != null) {
            backTexture.dispose();
            backTexture = null;
        }
        if (progressTexture != null) {
            progressTexture.dispose();
            progressTexture = null;
        }
        return super.remove();
    }

    /**
     * Cancels every registered call that is not already cancelled, then empties the list. The
     * widgets' own call fields stay set, so a cancel callback that arrives afterwards still
     * matches and runs its toast-and-remove path.
     */
    public static final void cancelAll() {
        for (okhttp3.Call call : activeRequests) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
        activeRequests.clear();
    }

    @Override
    public void dispose() {
        // Only marks the widget disposed so label updates stop; textures are released in remove.
        disposed = true;
    }
}
