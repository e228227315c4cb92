/*
 * Shows an in-game dialog for the result of a version check and, when the server reports a newer
 * build, downloads and launches its installer. The static checkUpdate asks the server through
 * AppAction and caches the reply in preferences. On a network failure, cancel or error it replays
 * the cached reply, and handleResult decides whether to build and show a dialog. Each dialog
 * slides in over a dimming mask on the host stage, and its confirm button hides it, starts a
 * resumable download or calls the platform installer. Download callbacks post their UI changes
 * back to the render thread with Gdx.app.postRunnable, and leaving the stage disposes the dialog.
 */
package com.elrotro.mgarden.popup;

import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.scene.video.TipsDialog;
import com.elrotro.mgarden.utils.HashUtils;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.AppAction;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.NativeTextArea;
import com.elrotro.mgarden.utils.ui.SceneUtils;
import com.elrotro.mgarden.utils.ui.Toaster;
import com.elrotro.mgarden.utils.ui.TouchDimButton;

import java.io.File;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;
import okhttp3.Call;

public class UpdateDialog extends Group implements Disposable {
    /**
     * Stage the dialog and its mask are added to; its width and height drive the slide positions
     * in show and hide.
     */
    private BaseStage2 host;
    private DisposableImage background;
    private DisposableImage closeButton;
    /**
     * Full-screen image created on the first show, faded behind the dialog and disposed in
     * dispose; hide relies on show having created it.
     */
    private DisposableImage mask;
    private TextureAtlas atlas;
    private NativeLabel titleLabel;
    private NativeLabel contentLabel;
    private NativeLabel progressLabel;
    private NativeTextArea versionField;
    private TouchDimButton confirmButton;
    private NativeFont titleFont;
    private NativeFont contentFont;
    /**
     * Set only by handleResult when a newer version exists; startDownload hashes it to name the
     * partial download file.
     */
    private String downloadUrl;
    /**
     * The live download; every download callback compares its call with this field, so callbacks
     * from a call that was cancelled and cleared here are ignored.
     */
    private Call downloadCall;
    /**
     * True only when the server's forceUpdate flag equals 1; then the close button is hidden and
     * closing or declining the download exits the app.
     */
    private boolean forceUpdate;
    /**
     * Chooses the confirm button's behaviour: false just hides the dialog, true starts the update
     * path.
     */
    private boolean hasUpdate;

    /**
     * Built only by checkUpdate and handleResult. The group takes the nine-patch background's
     * size, so every child position below is measured from it; the four tens are the nine-patch
     * split insets.
     */
    private UpdateDialog(BaseStage2 stage2) {
        host = stage2;
        atlas = (TextureAtlas) Assets.getInstance().get(("main/imgs/update.atlas"));
        background = new DisposableImage(new NinePatchDrawable(new NinePatch(atlas.findRegion("bg_popup"), 10, 10, 10, 10)));
        setSize(background.getWidth(), background.getHeight());

        confirmButton = new TouchDimButton("parents/setting/ps_button_sure.png");
        closeButton = new DisposableImage("parents/setting/ps_button_close.png");

        // Confirm button sits centred with its bottom 57 px above the dialog's bottom; the close
        // button is centred 45 px in from the top-right corner.
        confirmButton.setPosition(getWidth() * 0.5f, 57, Align.bottom);
        closeButton.setPosition(getWidth() - 45, getHeight() - 45, Align.center);

        titleFont = new NativeFont();
        titleFont.setSize(30);
        contentFont = new NativeFont();
        contentFont.setSize(18);

        titleLabel = new NativeLabel("新版本更新", titleFont, Color.BROWN);
        // Holds default update text that the static callers overwrite for each case.
        contentLabel = new NativeLabel("您有新版本可以更新,快去更新吧!", titleFont, Color.BROWN);
        progressLabel = new NativeLabel("", titleFont, Color.FIREBRICK);

        // Sizing to the preferred size after scaling makes the Align.top placement below use the
        // scaled height.
        contentLabel.setFontScale(0.8f);
        contentLabel.setSize(contentLabel.getPrefWidth(), contentLabel.getPrefHeight());

        // No cursor, selection or background drawables are given, so the field only draws its
        // text.
        TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle(contentFont, Color.BROWN, null, null, null);
        versionField = new NativeTextArea("", fieldStyle);
        // Disabled so the shown release notes can't be edited; its width leaves 53 px on each side
        // of the dialog.
        versionField.setDisabled(true);
        versionField.setSize(getWidth() - 106, getHeight() - 110);

        titleLabel.setPosition(getWidth() * 0.5f, getHeight() - 44, Align.top);
        contentLabel.setPosition(getWidth() * 0.5f, titleLabel.getY() - 24, Align.top);
        // Placed 10 px above the confirm button but only added as a child once a download starts.
        progressLabel.setPosition(confirmButton.getX(Align.center), confirmButton.getY(Align.top) + 10, Align.bottom);

        versionField.setPosition(getWidth() * 0.5f, contentLabel.getY() - 30, Align.top);

        // Bound once here; a finished download replaces the confirm listener with one that
        // reinstalls.
        bindListeners();
    }


    /**
     * With handleFailed true a dialog is shown even when the check reports no update or a server
     * failure; with it false only updates whose forceUpdate flag isn't -1 show anything. The
     * loading overlay is created for overActor.
     */
    public static void checkUpdate(BaseStage2 stage2, boolean handleFailed, Actor overActor) {
        AppAction.checkVersion(new NetApi.ResultCallback2(SceneUtils.createLoadingOverlay(overActor)) {

            @Override
            public void success(NetResult result) {
                AppAction.AppResult appResult = (AppAction.AppResult) result;
                cacheResult(appResult);
            }

            // Stores the whole reply as JSON under the key "version" before handling it, so later
            // failed checks can replay it; a failed write is only printed and handleResult still
            // runs.
            public void cacheResult(AppAction.AppResult appResult) {
                try {
                    Preferences pref = PreferenceStore.getLatestVersionPreferences();
                    pref.putString("version", JSONObject.toJSONString(appResult));
                    pref.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleResult(appResult, handleFailed, stage2);
            }

            @Override
            public void failed(Throwable t) {
                try {
                    Preferences pref = PreferenceStore.getLatestVersionPreferences();
                    String json = pref.getString("version", null);
                    if (json != null) {
                        AppAction.AppResult appResult = JSONObject.parseObject(json, AppAction.AppResult.class);
                        handleResult(appResult, handleFailed, stage2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancelled() {
                // Runs the base cancel handling, then the same cached-reply fallback as failed.
                super.cancelled();
                try {
                    Preferences pref = PreferenceStore.getLatestVersionPreferences();
                    String json = pref.getString("version", null);
                    if (json != null) {
                        AppAction.AppResult appResult = JSONObject.parseObject(json, AppAction.AppResult.class);
                        handleResult(appResult, handleFailed, stage2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(NetResult result) {
                // Runs the base error handling, then the same cached-reply fallback as failed.
                super.error(result);
                try {
                    Preferences pref = PreferenceStore.getLatestVersionPreferences();
                    String json = pref.getString("version", null);
                    if (json != null) {
                        AppAction.AppResult appResult = JSONObject.parseObject(json, AppAction.AppResult.class);
                        handleResult(appResult, handleFailed, stage2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(NetResult result) {
                try {
                    Preferences pref = PreferenceStore.getLatestVersionPreferences();
                    pref.putString("version", JSONObject.toJSONString(result));
                    pref.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Gdx.app.log("version check", result.getDescription());
                if (handleFailed) {
                    UpdateDialog dialog = new UpdateDialog(stage2);
                    dialog.contentLabel.setText(result.getDescription());
                    dialog.versionField.setText("最新版本:" + Platform.get().getAppManager().versionName());
                    dialog.show();
                }
            }
        });
    }


    /**
     * Compares the server's version code with the installed one. Example: server 12, installed 11
     * takes the update branch; a flag of 1 forces the update, 0 makes it optional, and -1 shows it
     * only when handleFailed is set. When the installed version is not older, both remaining
     * branches delete a cached MGarden.apk on Android, and only the handleFailed branch shows an
     * up-to-date dialog.
     */
    public static void handleResult(AppAction.AppResult appResult, boolean handleFailed, BaseStage2 stage2) {
        if (appResult.getVersion() > Platform.get().getAppManager().versionCode()) {
            if (handleFailed || -1 != appResult.getForceUpdate()) {
                UpdateDialog dialog = new UpdateDialog(stage2);
                dialog.hasUpdate = true;
                // Any flag other than 1, for example 0, gives an optional update whose close
                // button stays visible.
                dialog.forceUpdate = (appResult.getForceUpdate() == 1);
                dialog.contentLabel.setText(dialog.forceUpdate ? "必须更新才能继续玩哦" : "您有新版本可以更新,快去更新吧!");
                dialog.versionField.setText(appResult.getContent());
                dialog.downloadUrl = appResult.getUrl();
                dialog.closeButton.setVisible(!dialog.forceUpdate);
                dialog.show();
            }
        } else if (handleFailed) {
            UpdateDialog dialog = new UpdateDialog(stage2);
            dialog.contentLabel.setText("当前版本已是最新版");
            dialog.versionField.setText(appResult.getContent());
            dialog.show();
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                final File target = new File(Platform.get().getAppManager().getCachePath() + "MGarden.apk");
                if (target.exists()) {
                    target.delete();
                }
            }
        } else {
            if (Gdx.app.getType() == Application.ApplicationType.Android) {
                final File target = new File(Platform.get().getAppManager().getCachePath() + "MGarden.apk");
                if (target.exists()) {
                    target.delete();
                }
            }
        }
    }

    /**
     * Confirm on Android or Desktop downloads directly on Wi-Fi, otherwise asks through a
     * TipsDialog first; declining exits for a forced update or hides for an optional one. iOS
     * calls installApp with no file, and other platforms just hide.
     */
    private void bindListeners() {
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!hasUpdate) {
                    hide();
                } else {
                    if (Gdx.app.getType() == Application.ApplicationType.Android
                            || Gdx.app.getType() == Application.ApplicationType.Desktop) {
                        if (Platform.get().getAppManager().isWifi()) {
                            startDownload();
                        } else {
                            new TipsDialog().setMessage("当前Wifi不可用,继续下载将消耗流量")
                                    .setDisposeOnClose().show((BaseStage2) getStage(), new Runnable() {
                                @Override
                                public void run() {
                                    startDownload();
                                }
                            }, new Runnable() {
                                @Override
                                public void run() {
                                    if (forceUpdate) {
                                        Gdx.app.exit();
                                    } else {
                                        hide();
                                    }
                                }
                            });
                        }
                    } else if (Gdx.app.getType() == Application.ApplicationType.iOS) {
                        Platform.get().getAppManager().installApp(null);
                    } else {
                        hide();
                    }
                }
            }
        });

        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                close();
            }
        });

    }

    /**
     * Public entry used by the close button; a forced update can't be dismissed, so closing exits
     * the app.
     */
    public void close() {
        if (forceUpdate) {
            Gdx.app.exit();
        } else {
            hide();
        }
    }

    /**
     * Cancelling and clearing any earlier call first keeps one download live; because the field is
     * already null, that call's own onCancelled fails the equals check and is ignored.
     */
    private void startDownload() {
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }

        // The overlay is built for the confirm button, and the close button is removed so an
        // optional update can't be dismissed mid-download; each outcome below re-adds it unless
        // the update is forced.
        final Actor loadingOverlay = SceneUtils.createLoadingOverlay(confirmButton);
        addActor(loadingOverlay);
        addActor(progressLabel);
        closeButton.remove();

        // Naming the file cachePath/Apk/md5(url).apk lets a repeat download of the same URL resume
        // into the same partial file while a new URL gets its own.
        final String apk = Platform.get().getAppManager().getCachePath() + "Apk" + File.separator + HashUtils.md5(downloadUrl) + ".apk";
        downloadCall = NetApi.downloadResumable(downloadUrl, new File(apk), new NetApi.DownloadListener2() {
            @Override
            public void onSuccess(Call call, File file) {
                // Moves the finished file to cachePath/MGarden.apk, replacing an older one; if the
                // parent directory can't be created or the rename fails, the UI is left as it is.
                if (call.equals(downloadCall)) {
                    downloadCall = null;
                    final File target = new File(Platform.get().getAppManager().getCachePath() + "MGarden.apk");
                    if (!target.getParentFile().exists() && !target.getParentFile().mkdirs()) {
                        return;
                    }
                    if (target.exists()) {
                        target.delete();
                    }

                    if (file.renameTo(target)) {
                        // The listener may run off the render thread, so actor changes are posted
                        // back to it.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (!forceUpdate) {
                                    addActor(closeButton);
                                }
                                Toaster.show(getStage(), "安装中...");
                                // Overlay removal and installApp run 0.3 s after the toast is
                                // shown.
                                addAction(Actions.delay(0.3f, Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingOverlay.remove();
                                        Platform.get().getAppManager().installApp(target);
                                    }
                                })));
                                progressLabel.setVisible(false);
                                // All confirm listeners are replaced, so later taps reinstall the
                                // saved file instead of downloading again.
                                confirmButton.clearListeners();
                                confirmButton.addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        Toaster.show(getStage(), "安装中...");
                                        Platform.get().getAppManager().installApp(target);
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(Call call, final float progress) {
                if (call.equals(downloadCall)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (progress >= 0.01) {
                                progressLabel.setText("正在下载 " + (int) (progress * 100) + " %");
                                progressLabel.setX(confirmButton.getX() + confirmButton.getWidth() / 2 - progressLabel.getWidth() / 2);
                            } else {
                                progressLabel.setText("正在下载...");
                                progressLabel.setX(confirmButton.getX() + confirmButton.getWidth() / 2 - progressLabel.getWidth() / 2);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancelled(Call call) {
                if (call.equals(downloadCall)) {
                    super.onCancelled(call);
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            loadingOverlay.remove();
                            Toaster.show(getStage(), "取消更新");
                            if (!forceUpdate) {
                                addActor(closeButton);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure2(Call call, String msg) {
                if (call.equals(downloadCall)) {
                    downloadCall = null;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            loadingOverlay.remove();
                            Toaster.show(getStage(), "下载失败，请重试");
                            if (!forceUpdate) {
                                addActor(closeButton);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Children are added on each call; the mask is created once, sized to the host and starts
     * fully clear. The dialog starts with its bottom edge at the host's top, slides to the centre
     * over 0.5 s while the mask fades to 0.65 alpha, and the mask is added first so it lies
     * behind.
     */
    public void show() {
        SceneUtils.addActors(this, background, titleLabel, contentLabel, versionField, closeButton, confirmButton);
        if (mask == null) {
            mask = new DisposableImage(1, 1);
            mask.setColor(Color.CLEAR);
            mask.setSize(host.getWidth(), host.getHeight());
        }
        setPosition(host.getWidth() * 0.5f, host.getHeight(), Align.bottom);
        mask.addAction(Actions.alpha(0.65f, 0.5f));
        addAction(Actions.sequence(Actions.moveToAligned(host.getWidth() * 0.5f, host.getHeight() * 0.5f, Align.center, 0.5f, Interpolation.circleOut)));
        host.addActors(mask, this);
    }

    /**
     * Reverses show: the mask fades out and removes itself, and the dialog slides back above the
     * host and then removes itself, which through setStage disposes it.
     */
    private void hide() {
        mask.addAction(Actions.sequence(Actions.alpha(0, 0.5f), Actions.removeActor()));
        addAction(Actions.sequence(Actions.moveToAligned(host.getWidth() * 0.5f, host.getHeight(), Align.bottom, 0.5f, Interpolation.circleIn)
                , Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                })));
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage == null) {
            dispose();
        }
    }

    @Override
    public void dispose() {
        clear();
        if (downloadCall != null) {
            downloadCall.cancel();
            downloadCall = null;
        }
        if (mask != null) {
            mask.dispose();
        }
        try {
            if (titleFont != null) {
                titleFont.dispose();
            }
        } catch (Exception ignore) {
        }
        try {
            if (contentFont != null) {
                contentFont.dispose();
            }
        } catch (Exception ignore) {
        }
        mask = null;
        titleFont = null;
        contentFont = null;
    }
}
