package com.elrotro.mgarden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The launch trampoline: a browser's link resolves to it, it keeps the link and hands over to the game. */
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
        // the link as a browser opens it: the system picks the activity whose filter takes it
        Intent view = new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("an activity for the link", target);
        assertEquals(Launcher.class.getName(), target.activityInfo.name);
        Launcher launcher = Robolectric.buildActivity(Launcher.class,
                view.setClassName(target.activityInfo.packageName, target.activityInfo.name)).setup().get();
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
