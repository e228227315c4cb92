/*
 * Builds the phonics lesson page: after the shared lesson setup it lays out twenty-six animated
 * letter tiles across consecutive page widths, adds a back button that disposes the page, and adds
 * a corner button that opens a modal dialog for choosing between two spelling modes. The dialog
 * shows the current user's stored mode as a tick beside one of two buttons. Clicking a button only
 * moves the tick, and only the confirm button writes the choice through saveSpellingMode.
 * loadAssets queues the phonics asset group and the math atlas that onInit later reads, and
 * dispose unloads the same two entries.
 */
package com.elrotro.mgarden.scene.course.phonics;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.scene.download.ClassTile;
import com.elrotro.mgarden.scene.download.LessonPage;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.elrotro.mgarden.utils.ui.TouchDimButton;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.platform.Platform;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhonicsSpellingPage extends LessonPage {

    /**
     * Five tile anchors repeated on every page width. The y values are measured down from the top
     * edge, because onInit subtracts them from getHeight().
     */
    static Vector2[] points = new Vector2[]{
            new Vector2(118, 425), new Vector2(288, 676), new Vector2(548, 425),
            new Vector2(797, 675), new Vector2(1029, 418)
    };
    /**
     * Replaced by a new group each time the dialog opens. It is read by the dismiss actions to
     * remove the overlay.
     */
    private Group dialogGroup;

    public PhonicsSpellingPage() {
        super(ClassManager.ClassType.PH);
        // Queued here in addition to the group loaded by loadAssets; dispose does not unload these
        // two files.
        Assets.getManager().load("classes/common/anims/fufei_a.json");
        Assets.getManager().load("classes/common/anims/fufei_b.json");
    }

    public static void loadAssets() {
        Assets.getManager().loadGroup(R.classes.phonics.class);
        Assets.getManager().load("classes/math/imgs/math.atlas");
    }

    @Override
    public void dispose() {
        super.dispose();
        Assets.getManager().unloadGroup(R.classes.phonics.class);
        Assets.getManager().unload("classes/math/imgs/math.atlas");
    }

    @Override
    public void onInit() {
        super.onInit();
        // Registered once so that every button in this page and its dialog can play the same click
        // sound via play2.
        screenCache.register("music/voice/sfx_button_in.mp3", "music/voice/sfx_button_in.mp3");
        initTabs(
                "classes/phonics/imgs/rgb565_bj.png",
                "classes/phonics/imgs/rgb565_bj.png",
                "classes/phonics/imgs/rgb565_bj.png",
                "classes/phonics/imgs/rgb565_bj.png",
                "classes/phonics/imgs/rgb565_bj.png",
                "classes/phonics/imgs/rgb565_bj2.png"
        );

        // one tile per letter, laid out on the points pattern, one page width per group of points
        for (int i = 0; i < 26; ++i) {
            // The first five indices map to uppercase A to E and the rest to lowercase, so i = 5
            // gives 'f' and i = 25 gives 'z'. The character picks the animation file for the tile.
            char ch = (char) (i < 5 ? i + 'A' : i + 'a');
            ClassTile classTile = new ClassTile(new SkeletonGroup("classes/phonics/anims/" + ch + ".json"), ClassManager.ClassType.PH);
            // For i = 7: page 7 / 5 = 1 and anchor 7 % 5 = 2, giving x = getWidth() + 548 and y =
            // getHeight() - 425. Twenty-six letters at five per page fill six page widths, the
            // same count as the backgrounds passed to initTabs. Only 'z' lands on the sixth page.
            classTile.setPosition((getWidth() * (i / points.length) + points[i % points.length].x), getHeight() - points[i % points.length].y);
            // Units are numbered from 1, so the tile for index 0 gets buildUnitName(1).
            classTile.setName(buildUnitName(i + 1));
            contentTable.addActor(classTile);
            extraItems.add(classTile);
        }

        initBackButton((TextureAtlas) Assets.getManager().get("classes/math/imgs/math.atlas"), new Runnable() {
            @Override
            public void run() {
                // Leaving through the back button releases the assets that loadAssets and the
                // constructor queued.
                dispose();
            }
        });
        initLayout();

        TouchDimButton zyqhButton = new TouchDimButton("classes/phonics/imgs/zyqh_1.png");
        // Anchored 20 units in from the right inset and 20 up from the bottom edge.
        zyqhButton.setPosition(getRightInset() - zyqhButton.getWidth() - 20, 20);
        addActor(zyqhButton);
        zyqhButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("page_name", "2级界面");
                map.put("module_type", "icon导航");
                map.put("module_index", "icon11");
                map.put("module_name", "自然拼读中英文切换");
                // Sends a moduleClick analytics event with the four fixed entries above. A
                // LinkedHashMap keeps them in insertion order.
                Platform.get().getAppManager().track("moduleClick", map);

                screenCache.play2("music/voice/sfx_button_in.mp3");
                pickLatestUnlock();
            }
        });
    }

    /**
     * The value is kept per user under a key suffixed with the uid, and flush writes it out at
     * once. With no logged-in user nothing is stored.
     */
    void saveSpellingMode(boolean pH_SPELLING_MODE) {
        if (UserInfo.get() != null)
            PreferenceStore.getSettingsPreferences().putBoolean("PH_SPELLING_MODE#" + UserInfo.get().getUid(), pH_SPELLING_MODE).flush();
    }

    private void pickLatestUnlock() {
        dialogGroup = new Group();
        dialogGroup.setSize(getWidth(), getHeight());
        // A 3x3 semi-transparent black pixmap becomes a nine-patch with 1-pixel borders, so it can
        // be stretched over the whole page as a dim mask. The pixmap can be disposed once the
        // Texture has been created from it.
        Pixmap pixmap = new Pixmap(3, 3, Pixmap.Format.RGBA4444);
        pixmap.setColor(0, 0, 0, 0.6F);
        pixmap.fill();

        final DisposableImage maskImage = new DisposableImage(new NinePatchDrawable(new NinePatch(new Texture(pixmap), 1, 1, 1, 1)));
        pixmap.dispose();
        maskImage.setSize(dialogGroup.getWidth(), dialogGroup.getHeight());
        dialogGroup.addActor(maskImage);

        final Group panel = new Group();

        final DisposableImage panelImage = new DisposableImage("classes/phonics/imgs/kuang_1.png");
        panel.addActor(panelImage);
        panel.setSize(panelImage.getWidth(), panelImage.getHeight());

        dialogGroup.addActor(panel);
        panel.setPosition(dialogGroup.getWidth() / 2, dialogGroup.getHeight() / 2, Align.center);

        Group btnGroup = new Group();
        final TouchDimButton zhongwenBtn = new TouchDimButton("classes/phonics/imgs/zhongwen_1.png");
        final TouchDimButton englishBtn = new TouchDimButton("classes/phonics/imgs/Englih_1.png");
        // The group is as tall as the taller button. Each button is then vertically centred inside
        // it.
        btnGroup.setSize(zhongwenBtn.getWidth() + englishBtn.getWidth() + 10, Math.max(zhongwenBtn.getHeight(), englishBtn.getHeight()));
        btnGroup.addActor(zhongwenBtn);
        zhongwenBtn.setPosition(0, (btnGroup.getHeight() - zhongwenBtn.getHeight()) / 2);
        englishBtn.setPosition(zhongwenBtn.getWidth() + 20, (btnGroup.getHeight() - englishBtn.getHeight()) / 2);
        btnGroup.addActor(englishBtn);

        // Centred horizontally in the panel at a fixed height of 125 above its bottom. The confirm
        // and cancel buttons sit lower, at y = 40, on either side of the panel's centre line.
        btnGroup.setPosition((panel.getWidth() - btnGroup.getWidth()) / 2, 125);
        panel.addActor(btnGroup);

        final TouchDimButton cancelBtn = new TouchDimButton("classes/phonics/imgs/qx_1.png");
        final TouchDimButton yesBtn = new TouchDimButton("classes/phonics/imgs/qd_1.png");
        cancelBtn.setPosition(panel.getWidth() / 2 - 20 - cancelBtn.getWidth(), 40);
        yesBtn.setPosition(panel.getWidth() / 2 + 20, 40);
        panel.addActor(cancelBtn);
        panel.addActor(yesBtn);

        final DisposableImage zhongwenImg = new DisposableImage("classes/phonics/imgs/gou_1.png");
        // Each tick image is placed at its button's left edge and centred on the button
        // vertically.
        zhongwenImg.setPosition(zhongwenBtn.getX(), zhongwenBtn.getY() + zhongwenBtn.getHeight() / 2 - zhongwenImg.getHeight() / 2);
        btnGroup.addActor(zhongwenImg);
        final DisposableImage englishImg = new DisposableImage("classes/phonics/imgs/gou_1.png");
        englishImg.setPosition(englishBtn.getX(), englishBtn.getY() + englishBtn.getHeight() / 2 - englishImg.getHeight() / 2);
        btnGroup.addActor(englishImg);

        // True selects the English tick. With no user, or no stored value for this uid, the
        // default is true.
        boolean pH_SPELLING_MODE = UserInfo.get() == null
                || PreferenceStore.getSettingsPreferences().getBoolean("PH_SPELLING_MODE#" + UserInfo.get().getUid(), true);
        englishImg.setVisible(pH_SPELLING_MODE);
        zhongwenImg.setVisible(!pH_SPELLING_MODE);

        // A single listener is shared by both buttons. The listener actor tells which one was
        // clicked, and exactly one tick stays visible. Nothing is saved until the confirm button
        // is pressed.
        ClickListener modeListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor listenerActor = event.getListenerActor();
                if (listenerActor != null) {
                    englishImg.setVisible(listenerActor == englishBtn);
                    zhongwenImg.setVisible(listenerActor == zhongwenBtn);
                }
                screenCache.play2("music/voice/sfx_button_in.mp3");
            }
        };
        zhongwenBtn.addListener(modeListener);
        englishBtn.addListener(modeListener);
        yesBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screenCache.play2("music/voice/sfx_button_in.mp3");
                // Dismissal fades the mask over 0.3 s while the panel slides up off the top over
                // 0.5 s. Only after the slide finishes is the mask texture disposed and the
                // overlay removed.
                maskImage.addAction(Actions.fadeOut(.3f));
                panel.addAction(Actions.sequence(
                        Actions.moveToAligned(dialogGroup.getWidth() * .5f, dialogGroup.getHeight(), Align.bottom, .5f, Interpolation.circleIn),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                maskImage.dispose();
                                dialogGroup.remove();
                            }
                        })
                ));
                // Saves whichever tick is showing. This runs immediately, not when the exit
                // animation ends.
                saveSpellingMode(englishImg.isVisible());
            }
        });
        // Cancel runs the same exit animation as confirm but leaves the stored mode unchanged.
        cancelBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screenCache.play2("music/voice/sfx_button_in.mp3");
                maskImage.addAction(Actions.fadeOut(.3f));
                panel.addAction(Actions.sequence(
                        Actions.moveToAligned(dialogGroup.getWidth() * .5f, dialogGroup.getHeight(), Align.bottom, .5f, Interpolation.circleIn),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                maskImage.dispose();
                                dialogGroup.remove();
                            }
                        })
                ));
            }
        });
        // Tapping the dimmed area outside the panel also closes the dialog without saving.
        maskImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                screenCache.play2("music/voice/sfx_button_in.mp3");
                maskImage.addAction(Actions.fadeOut(.3f));
                panel.addAction(Actions.sequence(
                        Actions.moveToAligned(dialogGroup.getWidth() * .5f, dialogGroup.getHeight(), Align.bottom, .5f, Interpolation.circleIn),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                maskImage.dispose();
                                dialogGroup.remove();
                            }
                        })
                ));
            }
        });

        // The mask starts fully transparent so the fade-in below animates it from zero.
        maskImage.getColor().a = 0;
        // start just above the screen and slide down to the center
        panel.setPosition(dialogGroup.getWidth() * .5f, dialogGroup.getHeight(), Align.bottom);

        maskImage.addAction(Actions.fadeIn(.3f));
        // Enters with circleOut, the mirror of the circleIn used when leaving.
        panel.addAction(Actions.moveToAligned(dialogGroup.getWidth() * .5f, dialogGroup.getHeight() * .5f, Align.center, .5f, Interpolation.circleOut));

        // Added last, so the overlay is drawn above the page's tiles and buttons and receives
        // touches first.
        addActor(dialogGroup);
    }
}
