package com.elrotro.mgarden.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import com.badlogic.gdx.Gdx;
import com.elrotro.mgarden.login.LoginHost;
import com.elrotro.mgarden.utils.platform.Platform;
import java.util.Arrays;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Half a second after the login screen shows, the app asks once for the dangerous
 * permissions its manifest lists that are not granted yet.
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimePermissionsTest {
    LoginHost host;

    @After
    public void tearDown() {
        if (host != null) host.stop();
    }

    ShadowActivity game() {
        return shadowOf((Activity) Gdx.app);
    }

    @Test
    public void loginScreenAsksOnceForTheDangerousPermissionsNotGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = new LoginHost();
        host.loginScreen();
        host.until("the permission request", () -> game().getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = game().getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals("[android.permission.ACCESS_FINE_LOCATION, android.permission.WRITE_EXTERNAL_STORAGE]",
                new TreeSet<>(Arrays.asList(asked.requestedPermissions)).toString());

        // only the first time: asking again leaves it at that
        Platform.get().getAppManager().dynamicPermission(Gdx.app);
        host.frames(5);
        assertSame(asked, game().getLastRequestedPermission());
    }

    @Test
    public void nothingIsAskedWhenAllAreGranted() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = new LoginHost();
        host.loginScreen();
        host.frames(90);
        assertNull(game().getLastRequestedPermission());
    }
}
