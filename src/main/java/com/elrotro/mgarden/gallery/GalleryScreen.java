/*
 * Paged gallery screen that shows a fetched list of drawings six at a time in reusable GalleryItem
 * slots. The first enableAllTouch call posts the user's uid and token, and the response fills
 * galleryData and the first page. The arrow listener then moves pageIndex and refills the slots,
 * and the draw button hands over to DrawingPage. Assets loaded in the constructor are unloaded in
 * dispose, which the draw button triggers after its transition.
 */
package com.elrotro.mgarden.gallery;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.data.GalleryBean;
import com.elrotro.mgarden.data.GalleryResponseBean;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.screen.page.DrawingPage;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.netutils.NetResult;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.SoundManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryScreen extends BaseStage2 {
    /**
     * Six slots, one per tile on a page, are created once in onInit and refilled on every page
     * change.
     */
    private Array<GalleryItem> itemSlots = new Array<GalleryItem>(6);
    /**
     * This is a zero-based page index, and the page count used throughout is ceil(size / 6), e.g.
     * 14 drawings give 2 + 1 = 3 pages, indices 0 to 2.
     */
    private int pageIndex = 0;
    private GalleryResponseBean galleryData;

    private DisposableImage prevButton;
    private DisposableImage nextButton;
    /**
     * Lets the list request run only on the first enableAllTouch call, so later calls don't fetch
     * the list again.
     */
    boolean firstLoad = true;

    public GalleryScreen() {
        Assets.getInstance().loadGroup(R.classes.gallery.class);
        Assets.getInstance().load("classes/common/imgs/ic_close.png");
        screenCache = new SoundManager();
        screenCache.register("music/voice/sfx_button_in.mp3", "music/voice/sfx_button_in.mp3");
    }

    @Override
    public void dispose() {
        super.dispose();
        Assets.getInstance().unloadGroup(R.classes.gallery.class);
        Assets.getInstance().unload("classes/common/imgs/ic_close.png");
    }

    @Override
    public void onInit() {
        addActor(new DisposableImage("classes/gallery/imgs/bg.png"));
        for (int i = 0; i < 6; i++) {
            GalleryItem item = new GalleryItem();
            // The grid has 3 columns 390 apart at x = 140, 530 and 920; slots 0-2 sit on the top
            // row at y = 390 and slots 3-5 on the bottom row at y = 100.
            item.setPosition(390 * (i % 3) + 140, i / 3 == 0 ? 290 + 100 : 0 + 100);
            addActor(item);
            itemSlots.add(item);
        }


        prevButton = new DisposableImage("classes/gallery/imgs/left.png");
        prevButton.setPosition(getLeftInset() + 30, (getHeight() - prevButton.getHeight()) / 2);
        // The names "l" and "r" are what the shared arrowClickListener checks to tell the
        // direction.
        prevButton.setName("l");
        addActor(prevButton);

        nextButton = new DisposableImage("classes/gallery/imgs/right.png");
        nextButton.setPosition(getRightInset() - nextButton.getWidth() - 30, (getHeight() - prevButton.getHeight()) / 2);
        nextButton.setName("r");
        addActor(nextButton);
        prevButton.addListener(arrowClickListener);
        nextButton.addListener(arrowClickListener);
        // Both arrows stay hidden until applyData knows how many pages exist, and hidden actors
        // receive no touches, so the arrows can only be clicked once galleryData is set.
        nextButton.setVisible(false);
        prevButton.setVisible(false);


        DisposableImage title = new DisposableImage("classes/gallery/imgs/ju_1.png");
        title.setPosition((getWidth() - title.getWidth()) / 2f, getHeight() - title.getHeight() - 20);
        addActor(title);
        DisposableImage drawButton = new DisposableImage("classes/gallery/imgs/zuo_jian.png");
        drawButton.setPosition(212, getHeight() - title.getHeight() - 30);
        addActor(drawButton);
        drawButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screenCache.play2("music/voice/sfx_button_in.mp3");
                DrawingPage page = new DrawingPage();
                GameLauncher.getInstance().dataStore.setNextScreen(page);
                // The screen is disposed only after the transition finishes, which also unloads
                // the gallery assets.
                SceneTransition.transition(GalleryScreen.this, GameLauncher.getInstance().dataStore, new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                });
            }
        });
    }

    /**
     * Shared by both arrows; the name of the listener actor picks forward or back.
     */
    ClickListener arrowClickListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            screenCache.play2("music/voice/sfx_button_in.mp3");
            if (event.getListenerActor().getName().equalsIgnoreCase("r")) {

                // already on the last page
                if ((pageIndex + 1) == galleryData.getDrawList().size() / 6 + (galleryData.getDrawList().size() % 6 != 0 ? 1 : 0)) {
                    return;
                }
                pageIndex++;
                prevButton.setVisible(pageIndex != 0);
                // Both arrows are recomputed after the move, e.g. with 14 drawings, going from
                // page 1 to page 2 hides next and keeps prev shown.
                nextButton.setVisible((pageIndex + 1) < galleryData.getDrawList().size() / 6 + (galleryData.getDrawList().size() % 6 != 0 ? 1 : 0));
                // The page slice is [pageIndex*6, min((pageIndex+1)*6, size)); for page 2 of 14
                // that is [12, 14), two items, so slots 2-5 are hidden.
                List<GalleryBean> subList = galleryData.getDrawList()
                        .subList(pageIndex * 6, Math.min((pageIndex + 1) * 6, galleryData.getDrawList().size()));
                for (int i = 0; i < itemSlots.size; i++) {
                    if (subList.size() > i) {
                        // Each slot frees its old texture and fades in from transparent before
                        // loading the new URL, whose picture may arrive later from the cache or a
                        // download.
                        itemSlots.get(i).dispose();
                        itemSlots.get(i).setVisible(true);
                        itemSlots.get(i).addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.3f)));
                        itemSlots.get(i).loadImage(subList.get(i).getImgUrl());
                    } else {
                        // Slots beyond the slice also release their texture, so a hidden slot
                        // keeps no downloaded texture.
                        itemSlots.get(i).dispose();
                        itemSlots.get(i).addAction(Actions.fadeOut(0.3f));
                        itemSlots.get(i).setVisible(false);
                    }
                }
            } else {
                // On the first page the back arrow does nothing.
                if (pageIndex != 0) {
                    pageIndex--;
                    prevButton.setVisible(pageIndex != 0);
                    nextButton.setVisible((pageIndex + 1) < galleryData.getDrawList().size() / 6 + (galleryData.getDrawList().size() % 6 != 0 ? 1 : 0));
                    List<GalleryBean> subList = galleryData.getDrawList()
                            .subList(pageIndex * 6, Math.min((pageIndex + 1) * 6, galleryData.getDrawList().size()));
                    for (int i = 0; i < itemSlots.size; i++) {
                        if (subList.size() > i) {
                            itemSlots.get(i).setVisible(true);
                            itemSlots.get(i).dispose();
                            itemSlots.get(i).addAction(Actions.sequence(Actions.fadeOut(0), Actions.fadeIn(0.3f)));
                            itemSlots.get(i).loadImage(subList.get(i).getImgUrl());
                        } else {
                            itemSlots.get(i).dispose();
                            itemSlots.get(i).addAction(Actions.fadeOut(0.3f));
                            itemSlots.get(i).setVisible(false);
                        }
                    }
                }
            }
        }
    };


    @Override
    public void enableAllTouch() {
        super.enableAllTouch();

        if (firstLoad) {
            firstLoad = false;
            // The request carries the current user's uid and token, and a success goes to
            // applyData.
            Map<String, String> param = new HashMap<String, String>();
            param.put("uid", UserInfo.get().getUid());
            param.put("token", UserInfo.get().getToken());
            NetApi.postForResult("myt_das/gradePaintAction_collectDrawList.do", param, new NetApi.ResultCallback2<GalleryResponseBean>() {
                @Override
                public void success(GalleryResponseBean result) {
                    applyData(result);
                }

                public void applyData(GalleryResponseBean data) {
                    galleryData = data;
                    // Next is shown only while a later page exists: with pageIndex 0 and 6
                    // drawings the count is 1, so it stays hidden, and with 7 it is 2, so it
                    // shows.
                    if (pageIndex + 1 < galleryData.getDrawList().size() / 6 + (galleryData.getDrawList().size() % 6 != 0 ? 1 : 0)) {
                        nextButton.setVisible(true);
                    } else {
                        nextButton.setVisible(false);
                    }
                    if (pageIndex > 0) {
                        prevButton.setVisible(true);
                    } else {
                        prevButton.setVisible(false);
                    }
                    List<GalleryBean> subList = galleryData.getDrawList()
                            .subList(pageIndex * 6, Math.min((pageIndex + 1) * 6, galleryData.getDrawList().size()));
                    // Unlike the arrow path, slots are not disposed here, since on first load they
                    // have shown nothing yet.
                    for (int i = 0; i < itemSlots.size; i++) {
                        if (subList.size() > i) {
                            itemSlots.get(i).setVisible(true);
                            itemSlots.get(i).loadImage(subList.get(i).getImgUrl());
                        } else {
                            // An empty list gives an empty slice, so all six slots are hidden and
                            // both arrows stay off.
                            itemSlots.get(i).setVisible(false);
                        }
                    }
                }
            });

        }
    }
}
