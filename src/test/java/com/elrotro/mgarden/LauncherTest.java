package com.elrotro.mgarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The launch trampoline (job 2): it keeps the deep link it was opened with and hands over to the game. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    static Intent next(Launcher launcher) {
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            next = Shadows.shadowOf(launcher).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void deepLinkIsKeptForTheGameAndTheGameIsStarted() {
        Uri link = Uri.parse("elrotro://com.elrotro.mgarden/open?uri=" + Uri.encode("https://www.kidsapp.example/x.html"));
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        assertEquals(link, Launcher.launchUri);
        Intent next = next(launcher);
        assertEquals(AndroidLauncher.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void plainStartLeavesNoDeepLink() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertNull(Launcher.launchUri);
        assertEquals(AndroidLauncher.class.getName(), next(launcher).getComponent().getClassName());
    }
}
