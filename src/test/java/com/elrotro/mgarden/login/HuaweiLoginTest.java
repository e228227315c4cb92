package com.elrotro.mgarden.login;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import appserver.AppServer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Huawei ID login on a Huawei channel build: the chooser's Huawei button, the HMS sign-in (the stand-in signs in
 * only the account this test names), the server's third-party login and the screen after login; and the user
 * refusing HMS's consent screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiLoginTest {
    LoginHost host;
    LoginStage login;

    @Before
    public void huaweiChannelLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The channel metadata must be set before LoginHost starts the app, so the app reads
        // "huawei" from its first start.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Without meta-data in the manifest, metaData is null.
        if (info.applicationInfo.metaData == null) info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("CHANNEL", "huawei");
        host = new LoginHost();
        login = host.loginScreen();
    }

    @After
    public void stop() {
        // Clears the Huawei account so a later test gets no sign-in.
        HuaweiId.signInForTest(null);
        if (host != null) host.stop();
    }

    Actor huaweiButton(LoginView chooser) {
        assertNotNull("the Huawei step", chooser.huaweiStep);
        assertTrue(chooser.huaweiStep.isVisible());
        // The first child of the Huawei step is the button.
        return chooser.huaweiStep.getChildren().get(0);
    }

    @Test
    public void huaweiIdLogsInThroughTheServer() throws Exception {
        HuaweiId.signInForTest(new SignInHuaweiId("hw-open-1", "华为宝宝", "", "hw-at", 1, 0));
        host.touch(huaweiButton(host.openChooser()));
        host.until("the screen after login", () -> host.screen() != login && !(host.screen() instanceof LoginStage));
        AppServer.User user = null;
        for (AppServer.User u : host.server.usersByUid.values()) {
            // The server keys a Huawei user as "3:" + openid. The same 3 is stored below as the
            // login type.
            if ("3:hw-open-1".equals(u.thirdKey)) user = u;
        }
        assertNotNull("the server's third-party user", user);
        assertEquals("华为宝宝", user.alias);
        assertEquals(user.token, UserInfo.get().getToken());
        assertEquals(3, PreferenceStore.getSettingsPreferences().getInteger("otherTypeLoginType"));
    }

    ShadowActivity.IntentForResult consentScreen() {
        ShadowActivity.IntentForResult consent = null;
        // Up to 200 rounds. A round that finds no started activity runs a frame so the sign-in can
        // progress. Other started activities are taken off the queue and skipped.
        for (int i = 0; i < 200 && consent == null; i++) {
            ShadowActivity.IntentForResult next = shadowOf((Activity) host.app).getNextStartedActivityForResult();
            if (next == null) host.frame();
            else if (HuaweiId.CONSENT_ACTION.equals(next.intent.getAction())) consent = next;
        }
        assertNotNull("HMS's consent screen", consent);
        return consent;
    }

    /** Consent refused: the login screen stays, and a second touch on the Huawei button asks again; given, the account signs in. */
    @Test
    public void refusedConsentStaysOnTheLoginScreenAndCanBeAskedAgain() throws Exception {
        // Here HMS asks for consent first, and the account signs in only when consent is given.
        HuaweiId.cancelForTest(new SignInHuaweiId("hw-open-2", "华为同意", "", "hw-at-2", 2, 0));
        LoginView chooser = host.openChooser();
        host.touch(huaweiButton(chooser));
        ShadowActivity.IntentForResult consent = consentScreen();
        // The refusal reaches the app's activity as RESULT_CANCELED.
        shadowOf((Activity) host.app).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals("用户未授权", ShadowToast.getTextOfLatestToast());
        host.frames(10);
        assertSame(login, host.screen());
        for (AppServer.User u : host.server.usersByUid.values()) {
            assertTrue(u.thirdKey == null);
        }
        // The same chooser is touched again. After a refusal its Huawei button must still answer.
        host.touch(huaweiButton(chooser));
        consent = consentScreen();
        // Consent is given with an empty result intent.
        shadowOf((Activity) host.app).receiveResult(consent.intent, Activity.RESULT_OK, new android.content.Intent());
        ShadowLooper.idleMainLooper();
        host.until("the hub", () -> host.screen() instanceof com.elrotro.mgarden.popup.HomeScreen);
        assertEquals("华为同意", host.server.usersByUid.get(UserInfo.get().getUid()).alias);
    }
}
