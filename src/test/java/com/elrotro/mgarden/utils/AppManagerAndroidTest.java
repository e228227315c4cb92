package com.elrotro.mgarden.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.starter.android.StarterActivity;
import com.elrotro.starter.android.UnityBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Android side of the platform bridge, as the game's screens
 * call it from the libGDX host, starts the Unity player for a lesson or the pets, the story player,
 * the picture-book app (by its deep link), the pen app's market page and the H5 course and message
 * centres; a Unity message opens the story catalogue through the app's own handler.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerAndroidTest {

    @Test
    public void launchersStartTheirActivitiesForTheSignedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        HomeRig.Host host = Robolectric.buildActivity(HomeRig.Host.class).setup().get();
        UserInfo user = new UserInfo();
        user.setUid("760001");
        user.setToken("tok-760001");
        user.setPhone("13800000760");
        UserInfo.init(user);
        // as the libGDX host does at its start
        AppManagerAndroid manager = new AppManagerAndroid();
        com.elrotro.mgarden.utils.platform.Platform.init(manager);

        manager.startClassByUnity("l00ph001");
        shadowOf(Looper.getMainLooper()).idle();
        Intent unity = shadowOf(host).getNextStartedActivity();
        assertEquals(StarterActivity.class.getName(), unity.getComponent().getClassName());
        assertEquals("l00ph001", unity.getStringExtra("classId"));
        assertEquals("760001", unity.getStringExtra("userId"));
        assertEquals("tok-760001", unity.getStringExtra("token"));
        assertEquals("2130837938", unity.getStringExtra("unityLauncher"));
        manager.startPetsByUnity();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mypets", shadowOf(host).getNextStartedActivity().getStringExtra("classId"));

        assertTrue(manager.launcherStory(host));
        shadowOf(Looper.getMainLooper()).idle();
        Intent story = shadowOf(host).getNextStartedActivity();
        assertEquals("com.elrotro.media.ui.StoryActivity", story.getComponent().getClassName());
        assertEquals("760001", story.getStringExtra("uid"));
        assertEquals("tok-760001", story.getStringExtra("token"));

        assertTrue(manager.launcherMBK(host));
        shadowOf(Looper.getMainLooper()).idle();
        Intent mbk = shadowOf(host).getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(mbk, 0);
        assertEquals("com.elrotro.appstore.pb.ui.LauncherActivity", target.activityInfo.name);
        assertEquals("tok-760001", mbk.getStringExtra("token"));

        assertTrue(manager.launcherRYWAppDownload(host));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.calnefen.rydrawing", shadowOf(host).getNextStartedActivity().getDataString());

        // The course centre and message centre open in the H5 shell with the user's page.
        manager.gotoCourseCenter(host);
        shadowOf(Looper.getMainLooper()).idle();
        Intent center = shadowOf(host).getNextStartedActivity();
        assertEquals("com.elrotro.mgarden.ui.CourseCenterActivity", center.getComponent().getClassName());
        assertTrue(center.getStringExtra("url").startsWith("https://www.lessons.example:443/app_market/CourseCenter/CourseHome.html"));
        manager.gotoMessageCenter(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.elrotro.mgarden.ui.MessageCenterActivity",
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Unity asks for the story catalogue: the app's handler opens it for the stored account.
        SharedPrefs.putString(app, "SP_UID_KEY", "760001");
        SharedPrefs.putString(app, "SP_TOKEN_KEY", "tok-760001");
        UnityBridge.Instance().sendMessage("launcherEd", "{\"storyId\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent ed = shadowOf(app).getNextStartedActivity();
        assertEquals("com.elrotro.appstore.pstory.MainActivity",
                app.getPackageManager().resolveActivity(ed, 0).activityInfo.name);
        assertEquals("760001", ed.getStringExtra("uid"));
        assertEquals("{\"storyId\":\"1\"}", ed.getStringExtra("data"));
    }
}
