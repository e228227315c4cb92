package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import appserver.AppServer;

import com.elrotro.access.ChapterGroup;
import com.elrotro.access.MainStage;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.AppManagerAndroid;
import com.elrotro.mgarden.utils.GameActivity;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.platform.Platform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Jobs M45, 1: a signed-in user's course of l00lz001 is listed by the server, the app's own
 * AppManagerAndroid.startClass starts it: the intent carries the catalogue's class info, and the
 * lesson host in GameActivity shows the lesson menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseStartTest {

    @Test
    public void theAppStartsL00lz001WithItsCatalogueInfo() throws Exception {
        AppServer server = AppServer.shared();
        HomeRig rig = new HomeRig();
        rig.signUp(server, "13700000801");
        Platform.init(new AppManagerAndroid());
        // what the course page does when it opens: it asks the server for its type's classes
        ClassManager.getInstance().fetchClassList(ClassManager.ClassType.LZ, null);
        rig.until(() -> ClassManager.getInstance().getLessonMap(ClassManager.ClassType.LZ).containsKey("l00lz001"));

        Platform.get().getAppManager().startClass("l00lz001");
        ShadowLooper.idleMainLooper();
        Intent intent = Shadows.shadowOf(rig.host).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull("class info", intent.getStringExtra("classInfo"));

        LessonRun run = new LessonRun(intent);
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof MainStage
                && LessonRun.find(run.stage().getRoot(), ChapterGroup.class) != null));
    }
}
