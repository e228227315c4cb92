package com.elrotro.mgarden.popup;

import static org.junit.Assert.assertEquals;

import appserver.AppServer;
import com.elrotro.mgarden.scene.download.LessonPage;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.lock.ClassManager.ClassType;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Levels: a logic stage chosen in the stage dialog is kept for the user and sent to the
 * server, and the chosen stage sets where the progress starts; completed classes of the course
 * can only raise it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StageLevelTest {
    AppServer server;
    HomeRig rig;
    String uid;

    @Before
    public void setUp() throws Exception {
        server = AppServer.shared();
        rig = new HomeRig();
        uid = rig.signUp(server, "13700000044").getUid();
    }

    @Test
    public void theChosenLogicStageIsKeptAndSentToTheServer() throws Exception {
        BaseStage2 page = new BaseStage2() {
            @Override
            public void onInit() {
            }
        };
        rig.show(page);
        final boolean[] dismissed = {false};
        PromptDialog dialog = new PromptDialog(ClassType.LO);
        dialog.setDismissCallback(() -> dismissed[0] = true);
        page.addActor(dialog);
        dialog.choose(1);
        rig.until(() -> dismissed[0]);
        assertEquals(PreferenceStore.bitTwo, PreferenceStore.getSettingsPreferences().getInteger(PreferenceStore.levelPrefKey + "LO" + uid, 0));
        rig.until(() -> "2".equals(server.user(uid).getJSONObject("levels").getString("LO")));
        assertEquals(12, LessonPage.calcProgressLevel(null, ClassType.LO));
    }

    @Test
    public void progressStartsAtTheSavedStageAndCountsOnlyThisCoursesDoneClasses() {
        PreferenceStore.getSettingsPreferences().putInteger(PreferenceStore.levelPrefKey + "MA" + UserInfo.get().getUid(), PreferenceStore.maLevel3).flush();
        assertEquals(10, LessonPage.calcProgressLevel(null, ClassType.MA));

        Map<String, List<Map<String, String>>> progress = new HashMap<>();
        progress.put("cls", Arrays.asList(cls("l00ma012", "1"), cls("l00ma020", "0"), cls("l00en030", "1"), cls("S01SOMA031", "1")));
        assertEquals(12, LessonPage.calcProgressLevel(progress, ClassType.MA));
        assertEquals(30, LessonPage.calcProgressLevel(progress, ClassType.EN));
        assertEquals(0, LessonPage.calcProgressLevel(progress, ClassType.RZ));
    }

    static Map<String, String> cls(String id, String done) {
        Map<String, String> m = new HashMap<>();
        m.put("u_cls_id", id);
        m.put("u_cls_is_comp", done);
        return m;
    }
}
