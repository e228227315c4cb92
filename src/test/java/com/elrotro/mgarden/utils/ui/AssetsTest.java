package com.elrotro.mgarden.utils.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.elrotro.mgarden.GdxHost;
import com.elrotro.mgarden.R.R;
import com.esotericsoftware.spine.SkeletonData;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's asset facade over the packaged start-path assets (no GPU: a no-op GL). */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    @Before
    public void host() {
        GdxHost.start();
    }

    @After
    public void release() {
        Assets.getInstance().dispose();
    }

    @Test
    public void loadingGroupIsQueuedThenLoadedStepByStep() {
        Assets assets = Assets.getInstance();
        assets.load(R.loading.class);
        assertFalse(assets.isDone());
        int steps = 0;
        while (!assets.update()) {
            steps++;
            assertTrue(assets.getProgress() < 1f);
        }
        assertTrue(steps > 0);
        assertEquals(1f, assets.getProgress(), 0f);
        // Spine skeletons come with their animations, atlases with their regions.
        SkeletonData walker = assets.get(R.loading.anim.WAI_JSON);
        assertNotNull(walker.findAnimation("idle"));
        TextureAtlas atlas = assets.get(R.loading.anim.WAI_ATLAS);
        assertNotNull(atlas.findRegion("body"));
        // Particle plists are plain files read by the particles themselves, not queued.
        assertFalse(assets.getKeepPaths().contains(R.loading.imgs.STAR_NEW_PLIST, false));
        assertTrue(assets.getKeepPaths().contains(R.loading.imgs.STAR_NEW_PNG, false));
    }

    @Test
    public void singleFileIsLoadedOnTheSpotAndSharedUntilUnloaded() {
        Assets assets = Assets.getInstance();
        Texture first = assets.load(R.common.IC_LOADING_PNG);
        assertSame(first, assets.get(R.common.IC_LOADING_PNG));
        assets.unload(R.common.class);
        assertFalse(assets.getKeepPaths().contains(R.common.IC_LOADING_PNG, false));
    }

    @Test
    public void downloadedCopyWinsOverPackagedAsset() {
        Assets assets = Assets.getInstance();
        assertEquals(Files.FileType.Internal, assets.resolve(R.common.IC_TIPS_BACK_PNG).type());
        FileHandle downloaded = Gdx.files.external(R.common.IC_TIPS_BACK_PNG);
        Gdx.files.internal(R.common.IC_TIPS_BACK_PNG).copyTo(downloaded);
        assertEquals(Files.FileType.External, assets.resolve(R.common.IC_TIPS_BACK_PNG).type());
        assertEquals(downloaded.file(), assets.getFile(R.common.IC_TIPS_BACK_PNG).file());
    }
}
