package com.elrotro.mgarden.scene.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import appserver.AppServer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.lock.ClassManager;
import com.elrotro.mgarden.utils.ui.BaseStage2;
import com.elrotro.mgarden.utils.netutils.ClassResult;
import com.elrotro.mgarden.utils.ui.SkeletonGroup;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A lesson button bound to the server's catalogue downloads its class package, unpacks it
 * and then starts the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CourseDownloadTest {
    AppServer server;
    HomeRig rig;

    @Before
    public void setUp() throws Exception {
        server = AppServer.shared();
        rig = new HomeRig();
        rig.signUp(server, "13700000043");
    }

    @Test
    public void aClassDownloadsAndItsButtonChangesState() throws Exception {
        ClassManager.getInstance().fetchClassList(ClassManager.ClassType.NM, null);
        rig.until(() -> ClassManager.getInstance().getLessonMap(ClassManager.ClassType.NM).containsKey("l00nm001"));

        BaseStage2 page = new BaseStage2() {
            @Override
            public void onInit() {
            }
        };
        rig.show(page);
        ClazzButton button = new ClazzButton(new SkeletonGroup("classes/sz/anims/anniu.json"), 1, "MA", "classes/sz/imgs/math.atlas", -45, 0, 1);
        button.setName("l00nm001");
        page.addActor(button);
        button.bindClassInfo(ClassManager.ClassType.NM, null, 0);
        assertEquals(ClazzButton.ButtonState.BUY_UNDOWNLOAD_UNLOCK, button.getState());

        button.onTapped();
        rig.until(() -> button.getState() == ClazzButton.ButtonState.BUY_DOWNLOAD_UNLOCK_LATEST);
        assertTrue(new File(rig.root, "classes/l00nm001/l00nm001.dex").exists());
        assertTrue(rig.calls.isEmpty());

        button.onTapped();
        assertEquals("startClass l00nm001", rig.calls.get(0));
    }

    @Test
    public void aFailedClassDownloadSaysSo() throws Exception {
        // the lesson map outlives a test: wait for this fetch's own answer
        ClassManager.getInstance().getLessonMap(ClassManager.ClassType.PH).clear();
        ClassManager.getInstance().fetchClassList(ClassManager.ClassType.PH, null);
        rig.until(() -> ClassManager.getInstance().getLessonMap(ClassManager.ClassType.PH).containsKey("l00ph001"));
        ClassResult.ClassInfo info = ClassManager.getInstance().getLessonMap(ClassManager.ClassType.PH).get("l00ph001");
        String url = info.getZip_url();
        // nothing listens there: the connection is refused
        info.setZip_url("http://127.0.0.1:1/l00ph001.zip");
        try {
            BaseStage2 page = new BaseStage2() {
                @Override
                public void onInit() {
                }
            };
            rig.show(page);
            Actor content = new Actor();
            content.setSize(200, 200);
            ClassTile tile = new ClassTile(content, ClassManager.ClassType.PH);
            tile.setName("l00ph001");
            page.addActor(tile);
            tile.refresh(ClassManager.ClassType.PH, null, 0);
            assertEquals(ClassTile.ClassState.BUY_UNDOWNLOAD_UNLOCK, tile.getState());

            tile.onTapped();
            rig.until(() -> HomeRig.all(page.getRoot(), ClassDownloadWidget.class).isEmpty());
            Group toast = page.getRoot().findActor("Toast");
            assertNotNull(toast);
            assertEquals("网络异常", ((Label) toast.getChildren().first()).getText().toString());
        } finally {
            info.setZip_url(url);
        }
    }

    /** Fetching the PH list reads the saved Unity common entry; saving the common info after it leaves the plain one alone. */
    @Test
    public void phListKeepsTheUnityCommonOutOfThePlainOne() throws Exception {
        Preferences saved = Gdx.app.getPreferences("class");
        saved.putString("commonUnity", "{\"class_id\":\"common\",\"zip_version\":\"97\",\"dex_version\":\"97\"}");
        saved.flush();
        ClassManager.getInstance().getLessonMap(ClassManager.ClassType.PH).clear();
        ClassManager.getInstance().fetchClassList(ClassManager.ClassType.PH, null);
        rig.until(() -> ClassManager.getInstance().getLessonMap(ClassManager.ClassType.PH).containsKey("l00ph001"));

        ClassManager.getInstance().saveCommon();
        assertFalse(Gdx.app.getPreferences("class").getString("common").contains("97"));
    }
}
