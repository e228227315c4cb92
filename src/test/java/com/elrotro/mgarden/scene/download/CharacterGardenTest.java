package com.elrotro.mgarden.scene.download;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.elrotro.lesson.CourseStart;
import com.elrotro.mgarden.scene.writing.WriteMedalScreen;
import com.elrotro.mgarden.hanzi.CharacterGardenScreen;
import com.elrotro.mgarden.hanzi.CharacterTile;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.launcher.GameLauncher;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * From the home hub through the writing hub and its character page, the character garden
 * fetches its word data, and the characters picked from a downloaded lesson are sent to class
 * l00xz999.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CharacterGardenTest {
    public CourseStart start;
    public HomeRig rig;

    @Before
    public void setUp() throws Exception {
        start = new CourseStart("13700000039");
        rig = start.rig;
        rig.externalAtlas("login/img/login.atlas", "avatar_choice01", "avatar_choice02", "avatar_choice03",
                "avatar_choice04", "avatar_choice05", "avatar_choice06");
    }

    /** The picture on the stage drawn from the given file. */
    public static DisposableImage picture(BaseStage2 stage, String path) {
        Texture texture = Assets.getInstance().get(path);
        return HomeRig.all(stage.getRoot(), DisposableImage.class).stream()
                .filter(i -> i.getDrawable() instanceof TextureRegionDrawable
                        && ((TextureRegionDrawable) i.getDrawable()).getRegion().getTexture() == texture)
                .findFirst().get();
    }

    static BaseStage2 current() {
        return GameLauncher.getInstance().getCurrentScreen();
    }

    /** Waits until the screen shows, then a moment as a child would (the app ignores a second
     * screen change within 400 ms of the last). */
    BaseStage2 arrive(Class<?> screen) throws Exception {
        rig.until(() -> screen.isInstance(current()));
        Thread.sleep(500);
        rig.frames(5);
        return current();
    }

    /**
     * From the home hub through the writing hub to the character garden, with the hub's first
     * lesson downloaded by a tap and the garden's word data fetched; returns the garden.
     */
    public BaseStage2 openGarden() throws Exception {
        // the writing hub, then its character-writing page (the first animal)
        start.writingKingPage(0, WriteMedalScreen.class);
        BaseStage2 medals = arrive(WriteMedalScreen.class);

        // the page fetches the common pack by itself; the first lesson is downloaded by a tap
        rig.until(() -> new File(rig.root, "classes/common/common.dex").exists());
        rig.until(() -> medals.getRoot().findActor("l00xz001") instanceof ClazzButton
                && ((ClazzButton) medals.getRoot().findActor("l00xz001")).getState() == ClazzButton.ButtonState.BUY_UNDOWNLOAD_UNLOCK);
        ClazzButton lesson = medals.getRoot().findActor("l00xz001");
        start.press(lesson);
        rig.until(() -> lesson.getState() == ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_LATEST);

        // the word-library button opens the garden, which fetches its word data
        start.press(picture(medals, "classes/write/imgs/ic_words.png"));
        BaseStage2 garden = arrive(CharacterGardenScreen.class);
        rig.until(() -> new File(rig.root, "classes/l00xz999/l00xz999.dex").exists());
        return garden;
    }

    @Test
    public void picksFromTheGardenAreSentToTheWordLesson() throws Exception {
        BaseStage2 garden = openGarden();
        // the red button with an empty tray starts nothing; a character of the downloaded lesson
        // goes into the tray, and the red button sends the tray
        rig.frames(30);
        Actor red = picture(garden, "classes/wm/imgs/an_niu-hong.png");
        start.press(red);
        rig.frames(5);
        assertTrue(rig.calls.isEmpty());
        rig.tap(HomeRig.all(garden.getRoot(), CharacterTile.class).get(0));
        rig.tap(red);
        String picked = "{\"chinese\":\"" + CharacterGardenScreen.characters.charAt(0) + "\",\"classId\":\"l00xz001\",\"indexes\":1,\"position\":1}";
        try {
            rig.until(() -> rig.calls.contains("startClass l00xz999 [" + picked + "]"));
        } catch (AssertionError e) {
            throw new AssertionError("the platform got " + rig.calls);
        }
    }
}
