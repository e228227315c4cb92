/*
 * Shows a modal panel that downloads and installs the data package for the "l00xz999" entry, with
 * a progress bar and a moving percentage marker. show() adds a dimming overlay and the panel to
 * the parent stage, then starts checkUpdate(). That method picks either a single dex file or a
 * full zip from the entry's update flags. Download and unzip callbacks may arrive off the render
 * thread, so every UI change is posted through Gdx.app.postRunnable. On success the flags are
 * cleared and the cache entry is refreshed, and hide() fades the panel out, cancels any pending
 * request and finally disposes the textures and font.
 */
package com.elrotro.mgarden.scene.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.utils.HashUtils;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.ZipUtils;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneUtils;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.File;
import java.util.Map;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;
import okhttp3.Call;

public class DataUpdateDialog extends Group implements Disposable{
    // 弹窗背景、进度条、返回按钮、状态标签和进度指示器
    private DisposableImage background;
    private DisposableImage progressBar;
    private TouchDimButton backButton;
    private NativeLabel statusLabel;
    private ProgressIndicator progressIndicator;

    // 遮罩层
    private DisposableImage overlay;

    private BaseStage2 parent;
    private ClassManager.ClassType owner;
    private Texture greenTexture;
    private Texture redTexture;
    private DisposableImage progressFill;
    private NativeFont font;
    private ClassResult.ClassInfo classInfo;
    /**
     * True only while a zip is being extracted. While it is set the back button does nothing, so
     * extraction cannot be abandoned halfway, and updateProgress shows the unpacking text instead
     * of the download text.
     */
    private boolean updating;
    /**
     * Absolute root for extracted packages; zip contents land in classesPath + "l00xz999/".
     */
    private final String classesPath = Platform.get().getAppManager().getAbsPath() + "classes/";
    /**
     * The download call in progress. Every callback compares its Call with this field and ignores
     * any other, so a call from an earlier attempt or a cancelled one cannot change the dialog;
     * the field is nulled once the call ends or is cancelled.
     */
    protected Call request;

    public DataUpdateDialog(BaseStage2 parent, ClassManager.ClassType owner) {
        this.parent = parent;
        this.owner = owner;
        // 加载自定义字体
        font = new NativeFont();
        font.setSize(40);
        font.setColor(Color.WHITE);

        // 加载弹窗背景
        background = new DisposableImage("common/bg_tips_white.png");

        // 设置弹窗组的几何形状
        setSize(background.getWidth(), background.getHeight());

        DisposableImage greenBg = new DisposableImage("common/bg_tips_green.png");

        // A 3x3 solid pixmap with 1-pixel nine-patch borders stretches into a flat bar of any
        // width. The pixmap can be disposed once the Texture exists, but the texture is kept in
        // greenTexture for dispose().
        Pixmap pix = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pix.setColor(new Color(0xA0A0A0FF));
        pix.fill();
        progressBar = new DisposableImage(new NinePatchDrawable(new NinePatch(greenTexture = new Texture(pix), 1, 1, 1, 1)));
        progressBar.setHeight(6);
        pix.dispose();

        // Same technique for the fill that grows over the track; its texture is kept in
        // redTexture.
        Pixmap redPix = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        redPix.setColor(new Color(0xF8B551FF));
        redPix.fill();
        progressFill = new DisposableImage(new NinePatchDrawable(new NinePatch(redTexture = new Texture(redPix), 1, 1, 1, 1)));
        progressFill.setHeight(6);
        redPix.dispose();

        backButton = new TouchDimButton("common/ic_tips_back.png");

        background.setSize(getWidth(), getHeight());
        // The track is 80 px narrower than the panel, leaving a 40 px margin on each side, and
        // sits 133 px (67 + 66) below the top edge.
        progressBar.setWidth(getWidth() - 80);
        progressBar.setPosition((getWidth() - progressBar.getWidth()) / 2, getHeight() - 67 - 66);
        // The fill's left edge is pinned to the track's left edge and it is centred vertically on
        // the track, so only its width has to change with progress.
        progressFill.setPosition(progressBar.getX(), progressBar.getY(1), Align.left);
        backButton.setPosition(getWidth() - backButton.getWidth(), getHeight() - backButton.getHeight() - 12);

        statusLabel = new NativeLabel("\u6b63\u5728\u66f4\u65b0\u6570\u636e...", font, Color.WHITE);
        statusLabel.resetWidthAndHeight();
        // The status text is centred across the panel and vertically within the height of the
        // green image, which stays at the group's origin.
        statusLabel.setPosition((getWidth() - statusLabel.getWidth()) / 2, (greenBg.getHeight() - statusLabel.getHeight()) / 2);

        Label.LabelStyle style = new Label.LabelStyle(font, Color.WHITE);
        NativeLabel progress = new NativeLabel("0%", style);
        progress.setFontScale(0.7f);
        progress.setAlignment(Align.center);
        progressIndicator = new ProgressIndicator(progress);
        // The marker starts centred on the track's left end; updateProgress slides it along with
        // the fill.
        progressIndicator.setPosition(progressBar.getX() - progressIndicator.getWidth() / 2, progressBar.getY());
        // Sets the fill to zero width and the marker text to "0%".
        updateProgress(0);

        SceneUtils.addActors(this, background, greenBg, progressBar, progressFill, statusLabel, backButton, progressIndicator);

        bindBackButton();

        // Construction ends by showing the dialog, which also starts the download, so creating the
        // dialog is all a caller does.
        show();
    }

    private void bindBackButton() {
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Ignored during extraction. During a download, hide() cancels the request.
                if (!updating) {
                    hide();
                }
            }
        });
    }

    /**
     * Looks up the entry, chooses what to fetch and starts the download, whose callbacks drive the
     * rest of the flow. It runs again when the user taps the failure text.
     */
    private void checkUpdate() {
        Map<String, ClassResult.ClassInfo> lessonMap = ClassManager.getInstance().getLessonMap(ClassManager.ClassType.XZ);
        classInfo = lessonMap.get("l00xz999");
        // If there is no entry for this key, there is nothing to update, so the dialog closes at
        // once.
        if (classInfo == null) {
            hide();
            return;
        }
        final File localDex = new File(Platform.get().getAppManager().getAbsPath() + "classes" + File.separator + "l00xz999" + File.separator + "l00xz999" + ".dex");
        // 只有dex需要更新时单独下载dex，否则下载完整的zip包
        final boolean isDex = classInfo.getZip_update() != 1 && classInfo.getDex_update() == 1;
        String url = isDex ? classInfo.getDex_url() : classInfo.getZip_url();
        // The cache file is named by the MD5 of the URL, so a retry with the same URL reuses the
        // same file, while a changed URL gets a new one.
        final File tempFile = isDex ? new File(Platform.get().getAppManager().getCachePath() + "l00xz999" + File.separator + HashUtils.md5(url) + ".dex") :
                new File(Platform.get().getAppManager().getCachePath() + "l00xz999" + File.separator + HashUtils.md5(url) + ".zip") ;
        request = NetApi.downloadResumable(url, tempFile, new NetApi.DownloadListener2() {
            @Override
            public void onSuccess(Call call, File file) {
                if(call.equals(DataUpdateDialog.this.request)){
                    DataUpdateDialog.this.request = null;
                    if(isDex){
                        // The target folder is created if it is missing, then the downloaded file
                        // is moved onto the local dex path. Only when the move succeeds are the
                        // dex flag and cache entry updated and the dialog closed.
                        if(localDex.getParentFile().exists() || localDex.getParentFile().mkdirs()){
                            if (file.renameTo(localDex)) {
                                classInfo.setDex_update(0);
                                ClassManager.getInstance().updateCacheEntry(owner, "l00xz999", false);
                                Gdx.app.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        hide();
                                    }
                                });
                            }
                        }
                    }else{
                        // Set before extraction so the back button locks and the status switches
                        // to the unpacking text.
                        updating = true;

                        unzipData(file);
                    }
                }
            }

            @Override
            public void onFailure2(Call call, String error) {
                if(call.equals(DataUpdateDialog.this.request)){
                    DataUpdateDialog.this.request = null;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if(font != null){
                                // On failure the status text becomes tappable. The listener
                                // removes itself before retrying, so each failure allows exactly
                                // one retry per tap.
                                statusLabel.setText("\u66f4\u65b0\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                                statusLabel.addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        statusLabel.removeListener(this);
                                        checkUpdate();
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancelled(Call call) {
                if(call.equals(DataUpdateDialog.this.request)){
                    DataUpdateDialog.this.request = null;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            hide();
                        }
                    });
                }
            }

            @Override
            public void onProgress(Call call, final float progress) {
                // Only progress from the current call is shown. The value is treated as a 0..1
                // fraction, because updateProgress multiplies it by the track width and by 100.
                if(call.equals(DataUpdateDialog.this.request)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress(progress);
                        }
                    });
                }
            }
        });
    }

    /**
     * Extracts the zip into the entry's folder under classesPath. The cache folder that held the
     * zip is deleted afterwards, whether extraction succeeds or fails; deletion errors are
     * ignored.
     */
    private void unzipData(final File zipFile) {
        ZipUtils.unzipFile(zipFile, new File(classesPath + "l00xz999" + File.separator), true, new ZipUtils.ProgressCallback() {
            @Override
            public void onFinish() {
                try {
                    ZipUtils.deleteDir(zipFile.getParentFile());
                } catch (Exception ignore) {
                }
                // Both flags are cleared because the full package replaces the dex as well.
                classInfo.setZip_update(0);
                classInfo.setDex_update(0);
                ClassManager.getInstance().updateCacheEntry(owner, "l00xz999", false);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the UI work if the dialog has already been disposed.
                        if(font != null){
                            statusLabel.setText("  \u6570\u636e\u66f4\u65b0\u6210\u529f");
                            updating = false;
                            hide();
                        }
                    }
                });
            }

            @Override
            public void onProgress(final float progress) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(progress);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                try {
                    ZipUtils.deleteDir(zipFile.getParentFile());
                } catch (Exception ignore) {
                }
                updating = false;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if(font != null){
                            statusLabel.setText("  \u6570\u636e\u89e3\u538b\u5931\u8d25");
                        }
                    }
                });
            }
        });

    }

    private void updateProgress(float progress) {
        // Example: with a 400 px track and progress 0.25, the fill is 100 px wide, the text reads
        // "25%" and the marker's centre sits at track x + 100.
        progressFill.setWidth((progressBar.getWidth() * progress));
        progressIndicator.setProgressText((int) (100 * progress) + "%");
        progressIndicator.setX(
                progressBar.getX() + progressBar.getWidth() * progress - progressIndicator.getWidth() / 2);
        if(font != null){
            // The status text follows the phase: unpacking while updating is set, downloading
            // otherwise.
            statusLabel.setText(updating ? "\u6b63\u5728\u89e3\u538b\u6570\u636e..." : "\u6b63\u5728\u66f4\u65b0\u6570\u636e...");
        }
    }

    /**
     * Creates a new overlay that fades to 60% opacity over the whole parent. The panel fades in
     * while sliding down 100 px to the parent's centre, and the update check then begins.
     */
    public void show() {
        overlay = new DisposableImage(1, 1);
        overlay.setColor(Color.CLEAR);
        overlay.setSize(parent.getWidth(), parent.getHeight());
        overlay.addAction(Actions.alpha(.6f, .5f));

        setColor(1, 1, 1, 0);
        this.setPosition(parent.getWidth() * .5f, parent.getHeight() * .5f + 100, Align.center);
        addAction(Actions.parallel(Actions.fadeIn(.5f), Actions.moveBy(0, -100, .5f, Interpolation.circleOut)));

        parent.addActors(overlay, this);

        checkUpdate();
    }

    public void hide() {
        // The request is nulled right after cancel, so the cancelled call's onCancelled no longer
        // matches and does not run hide() a second time.
        if (request != null){
            request.cancel();
            request = null;
        }
        overlay.addAction(Actions.sequence(Actions.fadeOut(.5f), Actions.removeActor()));
        // The panel fades out while sliding back up 100 px. remove() and dispose() run only after
        // the animation ends, so the textures stay valid while the panel is still drawn.
        addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(.5f), Actions.moveBy(0, 100, .5f, Interpolation.circleOut)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                        dispose();
                    }
                })
        ));
    }

    @Override
    public void toFront() {
        // The overlay moves to the front first so the panel ends up above it.
        if(overlay != null){
            overlay.toFront();
        }
        super.toFront();
    }

    @Override
    public void dispose() {
        if (request != null){
            request.cancel();
            request = null;
        }

        if(greenTexture != null){
            greenTexture.dispose();
            greenTexture = null;
        }
        if(redTexture != null){
            redTexture.dispose();
            redTexture = null;
        }
        if(font != null){
            font.dispose();
        }
        if(overlay != null){
            overlay.dispose();
        }
        font = null;
        overlay = null;
        request = null;
    }

    /**
     * A marker icon with a percentage label centred horizontally, 10 px below the icon's top.
     * setProgressText re-measures and re-centres the label because its width changes with the
     * text.
     */
    public static class ProgressIndicator extends Group {
        NativeLabel label;

        public ProgressIndicator(NativeLabel label) {
            this.label = label;
            DisposableImage icon = new DisposableImage("common/ic_progress.png");
            setSize(icon.getWidth(), icon.getHeight());
            label.setPosition((getWidth() - label.getWidth()) / 2, getHeight() - label.getHeight() - 10);
            addActor(icon);
            addActor(label);
        }

        public void setProgressText(String text) {
            if (label != null) {
                label.setText(text);
                label.resetWidthAndHeight();
                label.setPosition((getWidth() - label.getWidth()) / 2, getHeight() - label.getHeight() - 10);
            }
        }
    }
}
