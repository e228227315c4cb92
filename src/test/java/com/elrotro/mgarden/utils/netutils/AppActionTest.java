package com.elrotro.mgarden.utils.netutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import appserver.AppServer;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.elrotro.mgarden.home.HomeRig;
import com.elrotro.mgarden.utils.lock.AppSettings;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * App actions against the replacement server: the review ("show status") check that iOS makes at start,
 * the app activation, and the subject list kept per user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppActionTest {
    AppServer server;
    HomeRig rig;
    UserInfo user;

    @Before
    public void setUp() throws Exception {
        server = AppServer.startForApp();
        rig = new HomeRig();
        user = rig.signUp(server, "13700000012");
        Field settings = AppSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void reviewEndsOnIosWhenTheServerSaysSoAndAPendingVisitorLoginIsCleared() throws Exception {
        Application android = Gdx.app;
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[]{Application.class},
                (p, m, a) -> m.getName().equals("getType") ? Application.ApplicationType.iOS : m.invoke(android, a));
        try {
            // on iOS a fresh install is under review until the server says otherwise
            AppSettings settings = AppSettings.getInstance();
            settings.setPending(true);
            AppAction.checkShowStatus();
            rig.until(() -> !settings.isPending());
            assertFalse(settings.isIosExamine());
            assertFalse(settings.isServerExamine());
            assertNull(UserInfo.get().getToken());
            assertEquals("", PreferenceStore.getUserPreferences().getString("token", ""));
        } finally {
            Gdx.app = android;
        }
    }

    @Test
    public void activationReachesTheServer() throws Exception {
        AppAction.activateApp("1");
        rig.until(() -> server.activations.size() == 1);
        assertEquals("1", server.activations.get(0).get("activateType"));
    }

    @Test
    public void subjectsAreKeptForTheUserAndAStaleSessionKeepsNone() throws Exception {
        // the sign-in fetched them
        rig.until(() -> Gdx.app.getPreferences("subject").getString(user.getUid(), null) != null);
        assertEquals("MA,EN,LO,RZ,PY,XZ,SOEN", Gdx.app.getPreferences("subject").getString(user.getUid()));

        com.badlogic.gdx.Preferences subjects = Gdx.app.getPreferences("subject");
        subjects.clear();
        subjects.flush();
        UserInfo.get().setToken("stale");
        HomeRig.Reply<AppAction.ShowSubjectResult> probe = new HomeRig.Reply<AppAction.ShowSubjectResult>() {};
        AppAction.syncSubjects();
        // the same request with a reply kept, to know when the server has answered
        NetApi.postForResult("myt_market/clazzAction_getShowSubject.do",
                AccountsTest.form("uid", user.getUid(), "token", "stale"), probe);
        rig.until(() -> probe.refused != null);
        rig.frames(5);
        assertNull(Gdx.app.getPreferences("subject").getString(user.getUid(), null));
    }
}
