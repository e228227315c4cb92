package com.elrotro.mgarden.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.elrotro.mgarden.GdxHost;
import com.elrotro.mgarden.scene.video.LoadingScreen;
import com.elrotro.mgarden.utils.ui.Assets;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.DisposableImage;
import com.elrotro.mgarden.utils.ui.SceneTransition;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's screen switching: cross-fade, the asset-loading screen, the keyboard lift. */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
    GameLauncher launcher;

    static class Screen extends BaseStage2 {
        int inits;

        @Override
        public void onInit() {
            inits++;
        }
    }

    @Before
    public void host() {
        GdxHost.start();
        launcher = new GameLauncher(null);
        SceneTransition.lastTransitionTime = 0;
    }

    @After
    public void release() {
        Assets.getInstance().dispose();
    }

    static void run(BaseStage2 screen, float seconds) {
        for (float t = 0; t < seconds; t += 0.05f) {
            screen.act(0.05f);
        }
    }

    @Test
    public void crossFadeSwapsScreensHalfwayAndRefusesASecondFadeWithin400ms() {
        Screen from = new Screen();
        Screen to = new Screen();
        launcher.setScreen(from);
        final boolean[] swapped = {false};
        assertTrue(SceneTransition.transition(from, to, () -> swapped[0] = true));
        assertFalse(SceneTransition.transition(from, new Screen(), null));
        assertSame(from, launcher.getCurrentScreen());
        run(from, 0.4f);
        assertSame(to, launcher.getCurrentScreen());
        assertTrue(swapped[0]);
        assertSame(from, to.pendingScreen);
        // the cover moved onto the new screen and goes away once it has faded out
        assertTrue(to.getActors().peek() instanceof DisposableImage);
        run(to, 0.4f);
        assertEquals(0, to.getActors().size);
    }

    @Test
    public void loadingScreenInitialisesAndShowsTheNextScreenOnceAssetsAreLoaded() {
        LoadingScreen loading = new LoadingScreen();
        loading.onInit();
        Screen home = new Screen();
        Screen pending = new Screen();
        loading.setNextScreen(home, pending);
        launcher.setScreen(loading);
        // the next screen's assets are queued when it is made
        Assets.getInstance().preload("common/ic_progress.png");
        Assets.getInstance().preload("common/bg_tips_white.png");
        loading.act(0.05f);
        assertEquals("nothing handed over while assets load", 0, home.inits);
        for (int i = 0; i < 200 && home.inits == 0; i++) {
            Assets.getInstance().update();
            loading.act(0.05f);
        }
        assertEquals(1, home.inits);
        assertEquals(1, pending.inits);
        run(loading, 0.4f);
        assertSame(home, launcher.getCurrentScreen());
    }

    @Test
    public void keyboardLiftsTheFocusedFieldAboveItAndDropsBack() {
        Screen screen = new Screen();
        screen.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        Actor field = new Actor();
        field.setBounds(100, 50, 300, 60);
        screen.addActor(field);
        launcher.setScreen(screen);
        screen.setKeyboardFocus(field);
        float keyboardTop = Gdx.graphics.getHeight() / 2f;
        launcher.onKeyBoardChanged(true, keyboardTop);
        float keyboardTopInStage = screen.screenToStageCoordinates(new Vector2(0, keyboardTop)).y;
        assertEquals(keyboardTopInStage, field.localToStageCoordinates(new Vector2()).y, 0.5f);
        launcher.onKeyBoardChanged(false, 0);
        assertEquals(0, screen.getRoot().getY(), 0f);
    }
}
