/*
 * Builds the parent menu stage: a background, a scaled title, a back button and a row of four
 * buttons. The buttons open an in-app browser page, the course center, the lesson-unlock stage or
 * the settings stage. Layout happens once in onInit, guarded by built. Before moving to another
 * stage, touch on the root is disabled until the transition's callback re-enables it, so taps
 * during the animation are ignored. Going back moves to the launcher's dialog, disposes this stage
 * afterwards and sends a click-tracking event.
 */
package com.elrotro.mgarden.parentlock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.elrotro.mgarden.R.R;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.utils.netutils.NetApi;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import com.elrotro.mgarden.utils.ui.TouchDimButton;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParentPage extends BaseStage2 {
    private final int timeoutSeconds = 60;
    private final int buttonCount = 4;
    private boolean built;

    public ParentPage() {
        // Registers the asset classes for the main and settings pages; dispose unloads R.parents.
        Assets.getInstance().register(R.parents.main.class);
        Assets.getInstance().register(R.parents.setting.class);
    }
    @Override
    public void onInit() {
        // Makes repeated onInit calls harmless; without it every actor would be added again.
        if (built) return;
        built = true;

        DisposableImage background = new DisposableImage("parents/main/parent_bg.png");
        addActor(background);

        final DisposableImage title = new DisposableImage("parents/title_parent.png");
        title.setPosition((getWidth() - title.getWidth()) / 2,getHeight() - title.getHeight() - 30);
        // Origin 1 is the centre alignment, so the 1.2 scale grows the title about its middle
        // rather than its bottom-left corner.
        title.setOrigin(1);
        addActor(title);
        title.setScale(1.2f);

        final TextureAtlas atlas = Assets.getInstance().get("parents/main/parent.atlas");
        TouchDimButton btnBack = new TouchDimButton(atlas, "ic_back");
        // Sits 40 units past the stage's left inset and 30 units below the title's bottom edge.
        btnBack.setPosition(getLeftInset() + 40, title.getY() - 30);
        addActor(btnBack);

        Group group = new Group();
        TouchDimButton btnSchedule = new TouchDimButton("parents/main/parent_ic_information.png");
        TouchDimButton btnCourseCenter = new TouchDimButton("parents/main/parent_ic_class_centre.png");
        TouchDimButton btnUnlockLesson = new TouchDimButton("parents/main/parent_ic_class_lock.png");
        TouchDimButton btnSettings = new TouchDimButton("parents/main/parent_ic_setting.png");
        final TouchDimButton[] buttons = new TouchDimButton[] {
                btnSchedule, btnCourseCenter, btnUnlockLesson, btnSettings,
        };
        // The width assumes every button shares the first one's width: four widths plus three
        // 60-unit gaps, so 200-wide icons give 980.
        group.setWidth(btnSchedule.getWidth() * buttons.length + 60 * (buttons.length - 1));
        group.setHeight(322);
        group.addActor(btnSchedule);
        for(int i=0; i<buttons.length; i++) {
            // Each button starts one width plus 60 to the right of the previous one: 0, 260, 520
            // and 780 for 200-wide icons.
            buttons[i].setX(i * (buttons[i].getWidth() + 60));
            group.addActor(buttons[i]);
        }
        group.setPosition(210, 208);
        addActor(group);

        btnBack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                onBackPressed();
            }
        });

        btnSchedule.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The base URL is resolved before the page address is built from it.
                NetApi.initBaseUrl();
                Platform.get().getAppManager().gotoInteriorBrowser(Gdx.app, NetApi.baseUrl + "myt_market/mytInfo/index.html");
                releaseMedia(true);
            }
        });
        btnCourseCenter.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Platform.get().getAppManager().gotoCourseCenter(Gdx.app, "2");
                releaseMedia(true);
            }
        });
        btnUnlockLesson.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Disabled before the transition starts so a second tap cannot start another one.
                getRoot().setTouchable(Touchable.disabled);
                ParentLockStage parentLockStage = new ParentLockStage();
                // The new stage is initialised before the transition so its actors exist when it
                // appears.
                parentLockStage.onInit();
                SceneTransition.transition(ParentPage.this, parentLockStage, new Runnable() {

                    @Override
                    public void run() {
                        getRoot().setTouchable(Touchable.enabled);
                    }
                });
            }
        });
        btnSettings.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                getRoot().setTouchable(Touchable.disabled);
                SettingsScreen setting = new SettingsScreen();
                setting.onInit();
                SceneTransition.transition(ParentPage.this, setting, new Runnable() {
                    @Override
                    public void run() {
                        getRoot().setTouchable(Touchable.enabled);
                    }
                });
            }
        });
    }

    @Override
    public void enableAllTouch() {
        super.enableAllTouch();
        // Each time touch is re-enabled, the login check runs as well.
        ensureLoggedIn();
    }

    @Override
    public void dispose() {
        super.dispose();
        assets.unload(R.parents.class);
        GameLauncher.getInstance().tutorialScreen = null;
        releaseStaleTextures();
    }

    @Override
    public void onBackPressed() {
        // Disposal waits for the transition's end callback, since this stage is still drawn during
        // the animation.
        SceneTransition.transition(this, GameLauncher.getInstance().dialog, new Runnable() {
            @Override
            public void run() {
                dispose();
            }
        });
        // LinkedHashMap keeps the properties in insertion order when they are passed to track.
        Map<String,Object> props = new LinkedHashMap<String,Object>();
        props.put("page_name", "2级界面");
        props.put("module_type", "icon导航");
        props.put("module_index", "icon1");
        props.put("module_name", "返回");
        Platform.get().getAppManager().track("moduleClick", props);
    }
}
