package com.elrotro.mgarden.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import appserver.AppServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.platform.AppManager;
import com.elrotro.mgarden.utils.platform.Platform;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home hub asks the server for the app's version when it opens; a newer one brings
 * up the update dialog (without a close button when the update is forced), the same one nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateCheckTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    AppServer server;
    HomeRig rig;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** The replacement server, with the version its version check answers. */
    void serverSays(int version, int forceUpdate) throws Exception {
        JSONObject catalog = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/appserver/catalog.json")), StandardCharsets.UTF_8));
        catalog.getJSONObject("version").put("version", version);
        catalog.getJSONObject("version").put("forceUpdate", forceUpdate);
        File file = tmp.newFile("catalog.json");
        Files.write(file.toPath(), catalog.toJSONString().getBytes(StandardCharsets.UTF_8));
        Files.copy(Paths.get("stubs/appserver/pstory.json"), new File(tmp.getRoot(), "pstory.json").toPath());
        System.setProperty("appserver.catalog", file.getPath());
        try {
            server = AppServer.startForApp();
        } finally {
            System.clearProperty("appserver.catalog");
        }
        rig = new HomeRig();
        rig.signUp(server, "13700000011");
        rig.externalAtlas("login/img/login.atlas", "avatar_choice01", "avatar_choice02", "avatar_choice03",
                "avatar_choice04", "avatar_choice05", "avatar_choice06");
        // the installed app is version 88, as the Android side reports it
        AppManager device = Platform.get().getAppManager();
        Platform.init((AppManager) Proxy.newProxyInstance(AppManager.class.getClassLoader(), new Class<?>[]{AppManager.class},
                (p, m, a) -> m.getName().equals("versionCode") ? 88 : m.invoke(device, a)));
    }

    /** Opens the home hub and returns the update dialogs it shows once the server has answered. */
    List<UpdateDialog> openHome() throws Exception {
        HomeScreen home = new HomeScreen();
        rig.show(home);
        home.onInit();
        rig.until(() -> PreferenceStore.getLatestVersionPreferences().getString("version", null) != null);
        rig.frames(20);
        return HomeRig.all(home.getRoot(), UpdateDialog.class);
    }

    static List<String> texts(UpdateDialog dialog) {
        List<String> texts = new ArrayList<>();
        for (Label l : HomeRig.all(dialog, Label.class)) texts.add(l.getText().toString());
        return texts;
    }

    @Test
    public void newerVersionBringsUpTheUpdateDialog() throws Exception {
        serverSays(89, 0);
        List<UpdateDialog> shown = openHome();
        assertEquals(1, shown.size());
        assertTrue(texts(shown.get(0)).toString(), texts(shown.get(0)).contains("您有新版本可以更新,快去更新吧!"));
    }

    @Test
    public void forcedUpdateSaysSo() throws Exception {
        serverSays(89, 1);
        List<UpdateDialog> shown = openHome();
        assertEquals(1, shown.size());
        assertTrue(texts(shown.get(0)).toString(), texts(shown.get(0)).contains("必须更新才能继续玩哦"));
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        serverSays(88, 0);
        assertEquals(0, openHome().size());
    }
}
