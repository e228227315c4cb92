/*
 * Shows one gallery picture as a framed tile. loadImage frees the tile's previous texture, then
 * reads a cached file named by the MD5 of the URL, or downloads it into a temp folder and renames
 * it into the cache. showTexture decodes the file on ClassManager's executor and builds the
 * Texture on the render thread, deleting the file if either step throws so that a later load
 * fetches it again. Clicking the tile opens an ImagePreview that grows from the tile's stage
 * position and size.
 */
package com.elrotro.mgarden.gallery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Disposable;
import com.elrotro.mgarden.utils.HashUtils;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.DisposableImage;

import java.io.File;

import okhttp3.Call;

public class GalleryItem extends Group implements Disposable {

    /**
     * Converts the tile's local (0,0), its bottom-left corner, into stage coordinates so the
     * preview panel starts exactly over the tile; the preview is added to the stage before
     * setImage because its panel is only built once it has a stage.
     */
    ClickListener clickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (getStage() != null) {
                Vector2 stageLoc = new Vector2(0f, 0f);
                localToStageCoordinates(stageLoc);
                ImagePreview preview = new ImagePreview(stageLoc, getWidth(), getHeight());
                getStage().addActor(preview);
                preview.setImage(image.getDrawable());
            }
        }
    };
    DisposableImage image;

    public GalleryItem() {
        // The frame fills 360x270 and the picture takes 90% by 80% of it, centered, e.g. 324x216
        // at offset (18, 27).
        setSize(360, 270);
        DisposableImage child = new DisposableImage("classes/gallery/imgs/bai_ban.png");
        addActor(child);
        child.setSize(getWidth(), getHeight());
        image = new DisposableImage();
        image.setSize(getWidth() * 0.9f, getHeight() * 0.8f);
        image.setPosition((getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2);
        addActor(image);

        addListener(clickListener);
    }


    public void loadImage(String url) {

        // Slots are reused across pages, so the previously downloaded texture is freed before
        // anything new is shown.
        if (image != null && image.getDrawable() != null) {
            Drawable drawable = image.getDrawable();
            if (drawable instanceof TextureRegionDrawable) {
                ((TextureRegionDrawable) drawable).getRegion().getTexture().dispose();
            }
            image.setDrawable(null);
        }

        // The cache path is the app's absolute path plus gallery/ and the MD5 of the URL, so the
        // same URL maps to the same file on every load.
        final File target = new File(Platform.get().getAppManager().getAbsPath() + "gallery" + File.separator + HashUtils.md5(url));
        if (target.exists()) {
            showTexture(target);
        } else {
            // Downloads are written to gallery/temp/ under the same name and are moved into the
            // cache only in onSuccess, so an interrupted download never satisfies the exists()
            // check above.
            File temp = new File(target.getParentFile().getAbsolutePath() + File.separator + "temp" + File.separator + target.getName());

            NetApi.downloadResumable(url, temp, new NetApi.DownloadListener2() {
                @Override
                public void onSuccess(Call call, File file) {
                    // If the cache folder can't be created or the rename fails, nothing is shown
                    // and the temp file stays where it is.
                    if (target.getParentFile().exists() || target.getParentFile().mkdirs()) {
                        if (file.renameTo(target)) {
                            showTexture(target);
                        }
                    }
                }
            });
        }
    }

    protected void showTexture(final File file) {
        // Decoding the file into a Pixmap runs off the render thread, while the Texture is created
        // inside postRunnable because it needs the GL context.
        ClassManager.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Pixmap pixmap = new Pixmap(Gdx.files.absolute(file.getAbsolutePath()));
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                image.setVisible(true);
                                Texture texture = new Texture(pixmap);
                                // The Pixmap is only needed for the upload, so it is freed as soon
                                // as the Texture holds the pixels.
                                pixmap.dispose();
                                image.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                                image.setSize(getWidth() * 0.9f, getHeight() * 0.8f);
                                image.setPosition((getWidth() - image.getWidth()) / 2, (getHeight() - image.getHeight()) / 2);
                            } catch (Exception e) {
                                try {
                                    // A failed upload deletes the cache file, so the next
                                    // loadImage downloads it fresh instead of failing on the same
                                    // file again.
                                    if (file != null)
                                        file.delete();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (Exception e) {

                    try {
                        if (file != null)
                            file.delete();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void dispose() {
        // Only the downloaded image owns its texture; the board's texture belongs to Assets and
        // stays, since the slot is reused after dispose.
        if (image != null && image.getDrawable() != null) {
            Drawable drawable = image.getDrawable();
            if (drawable instanceof TextureRegionDrawable) {
                ((TextureRegionDrawable) drawable).getRegion().getTexture().dispose();
            }
            image.setDrawable(null);
        }
    }
}
