package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import appserver.AppServer;

import com.elrotro.access.ChapterGroup;
import com.elrotro.access.MainStage;
import com.elrotro.mgarden.scene.download.ClazzButton;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.AppManagerAndroid;
import com.elrotro.mgarden.utils.GameActivity;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.platform.Platform;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * For a signed-in user the server lists l00lz001 under its course type (LZ); a class
 * button bound to that catalogue downloads and unpacks the class, then starts it through the app's
 * own AppManagerAndroid.startClass: the intent carries the catalogue's class info, and the lesson
 * host in GameActivity shows the lesson menu from the downloaded files.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseStartTest {

    @Test
    public void theAppStartsL00lz001WithItsCatalogueInfo() throws Exception {
        AppServer server = AppServer.shared();
        HomeRig rig = new HomeRig();
        rig.signUp(server, "13700000801");
        Platform.init(new AppManagerAndroid());
        // the device is on Wi-Fi, so the class downloads without asking
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) rig.host.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        // what the course page does when it opens: it asks the server for its type's classes
        ClassManager.getInstance().fetchClassList(ClassManager.ClassType.LZ, null);
        rig.until(() -> ClassManager.getInstance().getLessonMap(ClassManager.ClassType.LZ).containsKey("l00lz001"));

        // the class's button, bound to the catalogue: a tap downloads and unpacks the class, the
        // next one starts it
        BaseStage2 page = new BaseStage2() {
            @Override
            public void onInit() {
            }
        };
        rig.show(page);
        ClazzButton button = new ClazzButton(new SkeletonGroup("classes/sz/anims/anniu.json"), 1, "MA", "classes/sz/imgs/math.atlas", -45, 0, 1);
        button.setName("l00lz001");
        page.addActor(button);
        button.bindClassInfo(ClassManager.ClassType.LZ, null, 0);
        assertEquals(ClazzButton.ButtonState.BUY_UNDOWNLOAD_UNLOCK, button.getState());
        rig.tap(button);
        rig.until(() -> button.getState() == ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_LATEST);
        assertTrue(new File(Platform.get().getAppManager().getAbsPath() + "classes/l00lz001/SystemConfiguration.json").exists());
        rig.tap(button);
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(rig.host).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull("class info", intent.getStringExtra("classInfo"));

        LessonRun run = new LessonRun(intent);
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof MainStage
                && LessonRun.find(run.stage().getRoot(), ChapterGroup.class) != null));
    }
}
