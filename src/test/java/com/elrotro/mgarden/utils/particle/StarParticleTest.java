package com.elrotro.mgarden.utils.particle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.ui.Assets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The touch stars: a one-shot emitter from the star .plist emits for its duration, removes itself
 * when its last star has faded and goes back to its pool for the next touch; a looping one stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StarParticleTest {

    @Test
    public void oneShotStarsReturnToThePoolLoopingOnesStay() throws Exception {
        HomeRig rig = new HomeRig();
        Stage stage = new Stage(new com.badlogic.gdx.utils.viewport.ScreenViewport(), new com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch());
        // The stage is shown so its actors act on each frame.
        rig.show(stage);
        Texture star = Assets.getInstance().get("main/imgs/star.png");
        TexturePool pool = new TexturePool(2, 4, "main/imgs/star.plist", star);

        StarParticle touch = (StarParticle) pool.obtain();
        touch.setActive(true);
        stage.addActor(touch);
        // The one-shot emitter must take itself off the stage once its last star has faded.
        rig.until(() -> touch.getStage() == null);
        // One free object means it went back to the pool. The same instance from obtain shows it
        // is reused, not rebuilt.
        assertEquals(1, pool.getFree());
        assertSame(touch, pool.obtain());

        StarParticle sky = new StarParticle("main/imgs/star.plist", star);
        sky.setLooping(true);
        stage.addActor(sky);
        // Frames run on real time, with short sleeps so each frame advances the clock. A looping
        // emitter must still be on the stage after 1.5 seconds.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            rig.frames(1);
            Thread.sleep(5);
        }
        assertNotNull(sky.getStage());
    }
}
