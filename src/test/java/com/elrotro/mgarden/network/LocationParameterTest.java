package com.elrotro.mgarden.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.baidu.location.LocationClient;
import com.elrotro.mgarden.AndroidLauncher;
import com.elrotro.mgarden.utils.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * Once the user grants location, the launcher starts the location client; the address it
 * reports is kept and goes with every request as the Location parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationParameterTest {

    @After
    public void noDeviceLocation() {
        LocationClient.setDeviceLocation(null);
    }

    @Test
    public void grantedLocationFillsTheRequestParameter() {
        Application app = RuntimeEnvironment.getApplication();
        LocationClient.setDeviceLocation("Haidian, Beijing");
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(app).grantPermissions(asked);
        int g = PackageManager.PERMISSION_GRANTED;
        launcher.onRequestPermissionsResult(1, asked, new int[]{g, g, g});

        assertEquals("Haidian, Beijing", SharedPrefs.getString(app, "location"));
        HashMap<String, String> params = new HashMap<>();
        HttpClient.addCommonParams(params);
        assertEquals("Haidian, Beijing", params.get("Location"));
        assertEquals("Haidian, Beijing", params.get("location"));
    }
}
