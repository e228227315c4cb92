/*
 * Shows download and install progress for one lesson as an overlay laid over that lesson's
 * ClassButton, then updates the button's purchase state when installation finishes. The
 * constructor looks up the lesson by the button's name, and only when it finds the lesson does it
 * cover the button, join the button's parent and start the download. A lesson is fetched either as
 * a single dex file that is moved into place or as a zip that is extracted. Network and extraction
 * callbacks post every actor change to the render thread with Gdx.app.postRunnable. Calling
 * remove() at any point cancels the transfer still in flight and frees the bar textures.
 */
package com.elrotro.mgarden.screen.page;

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
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.Toaster;
import com.elrotro.mgarden.utils.platform.Platform;

import java.io.File;

import net.mwplay.nativefont.NativeFont;
import net.mwplay.nativefont.NativeLabel;

import okhttp3.Call;

public class ClassDownloadItem extends Group implements Disposable {
    /**
     * Shared by every instance: each started download is added here, and remove() takes out its
     * own call.
     */
    private static Array<Call> pendingCalls = new Array<Call>();
    /**
     * The transfer now in flight. Callbacks ignore any call that is not equal to it, so a call
     * already cleared by remove() has no further effect.
     */
    private Call currentCall;
    /**
     * True from the start of extraction until it finishes or fails; it blocks tap-to-cancel and
     * changes the label prefix.
     */
    private boolean unzipping;
    private ClassManager.ClassType category;
    /**
     * Root folder for installed lessons, ending in a separator; each lesson gets a subfolder named
     * after its className.
     */
    private String classesDir;
    Texture bgTexture;
    private DisposableImage bgBar;
    Texture progressTexture;
    private DisposableImage progressBar;
    private NativeLabel label;
    private ClassButton item;
    private String className;
    private ClassResult.ClassInfo info;
    private File dexFile;
    /**
     * One font for all items, created lazily by the first instance.
     */
    public static NativeFont font;
    /**
     * Set by dispose(); after that setProgress only resizes the bar and no longer writes the
     * label.
     */
    boolean disposed;

    public ClassDownloadItem(ClassManager.ClassType category,final ClassButton item) {
        super();
        this.category = category;
        if (classesDir == null)
            classesDir = Platform.get().getAppManager().getAbsPath() + "classes" + File.separator;
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0xBFBFBF00 | 0xEE));
        pixmap.fill();
        // The 1-pixel nine-patch borders let the 3x3 fill stretch to any bar width. The texture is
        // kept in a field so that remove() can dispose it, and the pixmap is no longer needed once
        // the texture exists.
        bgBar = new DisposableImage(new NinePatchDrawable(new NinePatch(bgTexture = new Texture(pixmap), 1, 1, 1, 1)));
        bgBar.setHeight(6);
        pixmap.dispose();
        pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0x5BA7CA << 8 | 0xFF));
        pixmap.fill();
        progressBar = new DisposableImage(new NinePatchDrawable(new NinePatch(progressTexture = new Texture(pixmap), 1, 1, 1, 1)));
        progressBar.setHeight(6);
        pixmap.dispose();
        if (font == null) {
            font = new NativeFont();
            font.setSize(16);
            font.setStrokeWidth(2);
        }
        label = new NativeLabel("下载00%", font, Color.WHITE);

        addActor(bgBar);
        addActor(progressBar);
        addActor(label);
        this.item=item;
        this.className=item.getName();
        // When the button's name has no lesson entry, the item is never sized, attached or
        // started.
        this.info = ClassManager.getInstance().getLessonMap(category).get(className);
        if (info != null) {
            // Expected installed path, e.g. for className "u1": classesDir + "u1/u1.dex".
            dexFile = new File(classesDir + this.className + File.separator + this.className + ".dex");
            setSize(item.getWidth(),item.getHeight());
            setPosition(item.getX(), item.getY());
            bgBar.setWidth(getWidth() * .8f);
            // Centres the bar horizontally with its top 8 px above mid-height; the progress bar
            // starts at the bar's left edge and the label sits 10 px above mid-height.
            bgBar.setPosition(getWidth() / 2, getHeight() * 0.5f + 8, Align.top);
            progressBar.setPosition(bgBar.getX(), bgBar.getY(Align.center), Align.left);
            label.setPosition(getWidth() * .5f, getHeight() * 0.5f + 10, Align.bottom);
            setProgress(0);
            // This must happen before startDownload(), because the mobile-data dialog is shown on
            // getStage().
            item.getParent().addActor(this);
            startDownload();
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A tap cancels by calling remove(). It is ignored during extraction because
                    // remove() only cancels the network call.
                    if (!unzipping)
                        remove();

                }
            });
        }
    }

    private void startDownload() {
        // On Wi-Fi the download starts at once. Otherwise a dialog warns about mobile data:
        // confirming downloads, and cancelling removes the overlay.
        if (Platform.get().getAppManager().isWifi()) {
            downloadClass();
        } else {

            new TipsDialog().setMessage("当前Wifi不可用，继续下载将消耗流量")
                    .setDisposeOnClose()
                    .show((BaseStage2) getStage(), new Runnable() {

                @Override
                public void run() {
                    //continueDl
                    downloadClass();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    //onCancel
                    remove();

                }
            });
        }
    }

    /**
     * progress is a fraction from 0 to 1 that scales the bar width. The int cast truncates, so
     * 0.427 shows 42 and 0.999 shows 99.
     */
    private void setProgress(float progress) {
        progressBar.setWidth(bgBar.getWidth() * progress);
        if (font != null && !disposed) {
            label.setText((unzipping ? "解压" : "下载") + (int) (progress * 100) + "%");
        }
    }

    private void downloadClass() {
        // The zip flag wins. zip=1 with dex=1 uses the zip, zip=0 with dex=1 uses the dex, and
        // zip=0 with dex=0 still falls back to the zip.
        boolean useDex = info.getZip_update() != 1 && info.getDex_update() == 1;
        final File cacheFile;
        final String url = useDex ? info.getDex_url() : info.getZip_url();
        // The cache name is the md5 of the URL inside the lesson's cache folder, so a resumable
        // download of the same URL continues in the same file.
        if (useDex)
            cacheFile = new File(Platform.get().getAppManager().getCachePath()
                    + className + File.separator + HashUtils.md5(url) + ".dex");
        else cacheFile = new File(Platform.get().getAppManager().getCachePath()
                + className + File.separator + HashUtils.md5(url) + ".zip");
        final boolean useDexCopy = useDex;
        currentCall = NetApi.downloadResumable(url, cacheFile, new NetApi.DownloadListener2() {
            @Override
            public void onSuccess(final Call call, final File file) {
                // Results are dropped once remove() has cleared currentCall.
                if (call.equals(currentCall)) {
                    currentCall = null;

                    if (useDexCopy) {
                        final File dexFile = new File(classesDir + className + File.separator + className + ".dex");
                        // The update flag is cleared and persisted only when the lesson folder
                        // exists or can be created and the rename succeeds.
                        if ((dexFile.getParentFile().exists() || dexFile.getParentFile().mkdirs()) && cacheFile.renameTo(dexFile)) {
                            info.setDex_update(0);
                            ClassManager.getInstance().updateCacheEntry(category, className, false);
                            Gdx.app.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    remove();
                                    item.setPurchaseState(ClassButton.PurchaseState.BUY_DOWNLOAD_UNLOCK_LATEST);
                                }
                            });
                        }
                    } else {
                        // A zip download goes through extraction, which handles the flags and the
                        // button state itself.
                        installZip(file, className);
                    }
                }
            }

            @Override
            public void onFailure2(Call call, String reason) {
                // A failure from the active call closes the overlay and shows a network-error
                // toast.
                if (call.equals(currentCall)) {
                    currentCall = null;

                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            remove();
                            Toaster.show(getStage(), "网络异常");
                        }
                    });

                }
            }

            @Override
            public void onCancelled(Call call) {
                // This fires only for a cancellation not started by remove(), because remove()
                // nulls currentCall first.
                if (call.equals(currentCall)) {
                    currentCall = null;
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            remove();
                            Toaster.show(getStage(), "取消下载");
                        }
                    });

                }
            }

            @Override
            public void onProgress(Call call, final float progress) {
                // Progress values arrive off the render thread, so they are posted before they
                // touch the actors.
                if (call.equals(currentCall)) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            setProgress(progress);

                        }
                    });

                }
            }
        });
        // Recorded after the call is created; remove() deletes the same reference by identity.
        pendingCalls.add(currentCall);
    }

    private void installZip(final File zipFile, final String name) {
        unzipping = true;
        ZipUtils.unzipFile(zipFile,
                new File(classesDir + name), true, new ZipUtils.ProgressCallback() {
                    @Override
                    public void onFinish() {
                        try {
                            // Deletes the lesson's whole cache folder, the zip's parent, on
                            // success and on error alike.
                            ZipUtils.deleteDir(zipFile.getParentFile());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A full zip install makes both the zip and the dex copy current.
                        info.setZip_update(0);
                        info.setDex_update(0);
                        ClassManager.getInstance().updateCacheEntry(category, name, false);
                        unzipping = false;
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                remove();
                                // Unlocked lessons that were not yet downloaded or not the latest
                                // become downloaded-latest, a locked undownloaded lesson becomes
                                // downloaded-locked, and any other state is left unchanged.
                                if(item.getPurchaseState() == ClassButton.PurchaseState.BUY_UNDOWNLOAD_UNLOCK ||
                                        item.getPurchaseState() == ClassButton.PurchaseState.BUY_DOWNLOAD_UNLOCK_NOLATEST)
                                item.setPurchaseState(ClassButton.PurchaseState.BUY_DOWNLOAD_UNLOCK_LATEST);
                                else if(item.getPurchaseState() == ClassButton.PurchaseState.BUY_UNDOWNLOAD_LOCK){
                                    item.setPurchaseState(ClassButton.PurchaseState.BUY_DOWNLOAD_LOCK);
                                }
                            }
                        });
                    }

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
                    public void onError(String error) {
                        try {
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
                });
    }

    @Override
    public boolean remove() {
        // Cancels the transfer and drops it from the shared list. Because currentCall is nulled, a
        // later onCancelled callback fails its equality check and shows no toast.
        if (currentCall != null) {
            currentCall.cancel();
            pendingCalls.removeValue(currentCall, true);
            currentCall = null;
        }

        // The null checks let a repeated remove() skip textures that are already disposed.
        if(bgTexture!=null){
            bgTexture.dispose();
            bgTexture=null;
        }
        if(progressTexture!=null){
            progressTexture.dispose();
            progressTexture=null;
        }
        return super.remove();
    }

    @Override
    public void dispose() {
        // Only sets the flag; the textures are released in remove().
        disposed = true;

    }
}
