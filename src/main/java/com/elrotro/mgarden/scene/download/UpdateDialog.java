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

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

public class UpdateDialog extends Group implements Disposable {
    private final String classesDir = Platform.get().getAppManager().getAbsPath() + "classes/";
    ClassManager.ClassType sourceType;
    private boolean updated;
    private BaseStage2 host;
    private DisposableImage background;
    private DisposableImage progressTrack;
    private DisposableImage progressFill;
    private NativeLabel statusLabel;
    private TouchDimButton backButton;
    private ProgressView percentView;
    private NativeFont font;
    private DisposableImage overlay;
    private Texture greyTexture;
    private Texture accentTexture;
    protected okhttp3.Call request;
    private boolean extracting;

    public UpdateDialog(BaseStage2 host, ClassManager.ClassType sourceType) {
        this.host = host;
        this.sourceType = sourceType;

        this.font = new NativeFont();
        this.font.setSize(40);
        this.font.setColor(Color.WHITE);

        background = new DisposableImage("common/bg_tips_white.png");
        setSize(background.getWidth(), background.getHeight());

        DisposableImage header = new DisposableImage("common/bg_tips_green.png");

        Pixmap pixmapPatch = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmapPatch.setColor(new Color(0xA0A0A0FF));
        pixmapPatch.fill();
        greyTexture = new Texture(pixmapPatch);
        NinePatch greyPatch = new NinePatch(greyTexture, 1, 1, 1, 1);
        progressTrack = new DisposableImage(new NinePatchDrawable(greyPatch));
        progressTrack.setHeight(6);
        pixmapPatch.dispose();

        Pixmap pixmapPatchOrange = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmapPatchOrange.setColor(new Color(0xF8B551FF));
        pixmapPatchOrange.fill();
        accentTexture = new Texture(pixmapPatchOrange);
        NinePatch accentPatch = new NinePatch(accentTexture, 1, 1, 1, 1);
        progressFill = new DisposableImage(new NinePatchDrawable(accentPatch));
        progressFill.setHeight(6);
        pixmapPatchOrange.dispose();

        backButton = new TouchDimButton("common/ic_tips_back.png");

        background.setSize(getWidth(), getHeight());
        progressTrack.setWidth(getWidth() - 80);
        progressTrack.setPosition((getWidth() - progressTrack.getWidth()) / 2, getHeight() - 133);
        progressFill.setPosition(progressTrack.getX(), progressTrack.getY(Align.center), Align.left);
        backButton.setPosition(getWidth() - backButton.getWidth(), getHeight() - backButton.getHeight() - 12);
        statusLabel = new NativeLabel("正在更新数据...", font, Color.WHITE);
        statusLabel.resetWidthAndHeight();
        statusLabel.setPosition((getWidth() - statusLabel.getWidth()) / 2, (header.getHeight() - statusLabel.getHeight()) / 2);
        Label.LabelStyle percentStyle = new Label.LabelStyle(this.font, Color.WHITE);
        NativeLabel percentLabel = new NativeLabel("0%", percentStyle);
        percentLabel.setFontScale(0.7F);
        percentLabel.setAlignment(Align.center);
        percentView = new ProgressView(percentLabel);
        percentView.setPosition(progressTrack.getX() - percentView.getWidth() / 2, progressTrack.getY());
        setProgress(0);

        SceneUtils.addActors(this, background, header, progressTrack, progressFill, statusLabel, backButton, percentView);
        addBackListener();
        show();
    }

    private void addBackListener() {
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!extracting) dismiss();
            }
        });
    }

    private void startUpdate() {
        final ClassResult.CommonInfo commonInfo;
        if (sourceType == ClassManager.ClassType.PH) {
            commonInfo = ClassManager.getInstance().getCommonUnity();
        } else {
            commonInfo = ClassManager.getInstance().getCommon();
        }
        if (commonInfo == null) return;

        boolean isDex_;
        String url_;
        final File targetFile;
        if (sourceType == ClassManager.ClassType.PH) {
            targetFile = new File(classesDir + "unity" + File.separator + "common" + File.separator + "common.dll");
        } else {
            targetFile = new File(classesDir + "common" + File.separator + "common.dex");
        }
        // only a lone dex update is downloaded as a plain file, anything else comes as a zip archive
        isDex_ = commonInfo.getZip_update() != 1 && commonInfo.getDex_update() == 1;
        url_ = isDex_ ? commonInfo.getDex_url() : commonInfo.getZip_url();
        final boolean isDex = isDex_;
        final ClassResult.CommonInfo commonInfo1 = commonInfo;
        final File cacheFile = isDex ? new File(Platform.get().getAppManager().getCachePath() + "common" + File.separator + HashUtils.md5(url_) + ".dex") : new File(Platform.get().getAppManager().getCachePath() + "common" + File.separator + HashUtils.md5(url_) + ".zip");
        request = NetApi.downloadResumable(url_, cacheFile, new NetApi.DownloadListener2() {
            @Override
            public void onSuccess(okhttp3.Call call, File response) {
                if (call.equals(request)) {
                    request = null;

                    if (isDex) {
                        if ((targetFile.getParentFile().exists() || targetFile.getParentFile().mkdirs()) && response.renameTo(targetFile)) {
                            commonInfo1.setDex_update(0);
                            ClassManager.getInstance().saveCommon();
                            updated = true;
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                }
                            });
                        }
                    } else {
                        extracting = true;
                        extract(response);
                    }
                }
            }

            @Override
            public void onFailure2(okhttp3.Call call, String errorMsg) {
                if (call.equals(request)) {
                    request = null;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (font != null) {
                                statusLabel.setText("更新失败,请重试");
                                statusLabel.addListener(new ClickListener() {
                                    @Override
                                    public void clicked(InputEvent event, float x, float y) {
                                        statusLabel.removeListener(this);
                                        startUpdate();
                                    }
                                });
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancelled(okhttp3.Call call) {
                if (call.equals(request)) {
                    request = null;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }

            @Override
            public void onProgress(okhttp3.Call call, final float progress) {
                if (call.equals(request)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            setProgress(progress);
                        }
                    });
                }
            }
        });
    }

    private void extract(final File archive) {
        ZipUtils.unzipFile(archive, new File(sourceType == ClassManager.ClassType.PH ? classesDir + "unity" + File.separator + "common" + File.separator : classesDir + "common" + File.separator), true, new ZipUtils.ProgressCallback() {
            @Override
            public void onProgress(final float progress) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        setProgress(progress);
                    }
                });
            }

            @Override
            public void onFinish() {
                try {
                    ZipUtils.deleteDir(archive.getParentFile());
                } catch (Exception ignored) {
                }
                if (sourceType == ClassManager.ClassType.PH) {
                    ClassManager.getInstance().getCommonUnity().setZip_update(0);
                    ClassManager.getInstance().getCommonUnity().setDex_update(0);
                } else {
                    ClassManager.getInstance().getCommon().setZip_update(0);
                    ClassManager.getInstance().getCommon().setDex_update(0);
                    renameDex("common");
                }
                ClassManager.getInstance().saveCommon();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (font != null) {
                            statusLabel.setText("  数据更新成功");
                            updated = true;
                            extracting = false;
                            dismiss();
                        }
                    }
                });
            }

            @Override
            public void onError(String error) {
                try {
                    ZipUtils.deleteDir(archive.getParentFile());
                } catch (Exception ignored) {
                }
                extracting = false;
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        if (font != null) statusLabel.setText("  数据解压失败");
                    }
                });
            }
        });
    }

    private void renameDex(String pm) {
        File file = new File(classesDir + pm);
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (child.getName().endsWith(".dex")) {
                    child.renameTo(new File(classesDir + pm + File.separator + pm + ".dex"));
                    break;
                }
            }
        }
    }

    private void setProgress(float progress) {
        progressFill.setWidth(progressTrack.getWidth() * progress);
        percentView.setPercent(((int) (progress * 100)) + "%");
        percentView.setX(progressTrack.getX() + progressTrack.getWidth() * progress - percentView.getWidth() / 2);
        if (font != null) statusLabel.setText(extracting ? "正在解压数据..." : "正在更新数据...");
    }

    public void show() {
        overlay = new DisposableImage(1, 1);
        overlay.setColor(Color.CLEAR);
        overlay.setSize(host.getWidth(), host.getHeight());
        overlay.addAction(Actions.alpha(0.6F, 0.5F));

        setColor(1, 1, 1, 0);
        setPosition(host.getWidth() * 0.5F, host.getHeight() * 0.5F + 100, Align.center);
        addAction(Actions.parallel(Actions.fadeIn(0.5F), Actions.moveBy(0, -100, 0.5F, Interpolation.circleOut)));
        host.addActors(overlay, this);
        startUpdate();
    }

    public void dismiss() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        overlay.addAction(Actions.sequence(Actions.fadeOut(0.5F), Actions.removeActor()));
        addAction(Actions.sequence(Actions.parallel(Actions.fadeOut(0.5F), Actions.moveBy(0, 100, 0.5F, Interpolation.circleOut)), Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
                dispose();
            }
        })));
    }

    @Override
    public void toFront() {
        if (overlay != null) overlay.toFront();
        super.toFront();
    }

    @Override
    public void dispose() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (greyTexture != null) {
            greyTexture.dispose();
            greyTexture = null;
        }
        if (accentTexture != null) {
            accentTexture.dispose();
            accentTexture = null;
        }
        if (font != null) font.dispose();
        if (overlay != null) overlay.dispose();
        font = null;
        overlay = null;
        request = null;
    }

    public static class ProgressView extends Group {
        NativeLabel label;

        public ProgressView(NativeLabel label) {
            this.label = label;
            DisposableImage icon = new DisposableImage("common/ic_progress.png");
            setSize(icon.getWidth(), icon.getHeight());

            label.setPosition((getWidth() - label.getWidth()) / 2, getHeight() - label.getHeight() - 10);
            addActor(icon);
            addActor(label);
        }

        public void setPercent(String percent) {
            if (label != null) {
                label.setText(percent);
                label.resetWidthAndHeight();
                label.setPosition((getWidth() - label.getWidth()) / 2, getHeight() - label.getHeight() - 10);
            }
        }
    }
}
