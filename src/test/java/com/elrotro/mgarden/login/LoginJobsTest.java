package com.elrotro.mgarden.login;

import appserver.AppServer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.elrotro.mgarden.screens.login.LoginStage;
import com.elrotro.mgarden.utils.lock.PreferenceStore;
import com.elrotro.mgarden.utils.netutils.UserInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The login screen's jobs, from the start command's login screen, against the replacement server:
 * the login-method chooser, phone login (and a refused one), registration with an SMS code, and
 * the password reset.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Every test uses this one number, so none may rely on a user for it that an earlier test
     * made. registerRefusesAWrongSmsCode expects the server to hold no user for it.
     */
    static final String PHONE = "13800138000";
    LoginHost host;
    LoginStage login;

    /**
     * JUnit makes a new instance per test, so each test starts on the login screen of its own
     * host.
     */
    @Before
    public void toLoginScreen() throws Exception {
        host = new LoginHost();
        login = host.loginScreen();
    }

    @After
    public void stop() {
        // The field stays null when the LoginHost constructor threw; the check keeps teardown from
        // adding a NullPointerException to that failure.
        if (host != null) host.stop();
    }

    AppServer.User serverUser(String phone, String password) {
        return host.serverUser(phone, password);
    }

    LoginView openChooser() throws Exception {
        return host.openChooser();
    }

    void openPhonePanel() throws Exception {
        host.openPhonePanel();
    }

    @Test
    public void chooserLeadsToPhoneAndRegisterPanels() throws Exception {
        LoginView chooser = openChooser();
        assertTrue(chooser.otherStep.isVisible());
        // Child 1 of the chooser's other step is the entry that opens the register panel; this
        // index depends on that child order.
        host.tap(chooser.otherStep.getChildren().get(1));
        // Both sides of the switch are waited for, because neither holds on the frame right after
        // the tap.
        host.until("the register panel", () -> login.registerPanel.getStage() == login);
        host.until("the chooser gone", () -> chooser.getStage() == null);
    }

    @Test
    public void phoneLoginLeavesTheLoginScreen() throws Exception {
        serverUser(PHONE, "secret1");
        openPhonePanel();
        LoginPage page = login.phonePanel;
        page.phoneField.textField.setText(PHONE);
        page.passwordField.textField.setText("secret1");
        host.tap(page.loginButton);
        // A null or empty token both count as not yet logged in.
        host.until("the logged-in user", () -> UserInfo.get() != null && UserInfo.get().getToken() != null && UserInfo.get().getToken().length() > 0);
        // The client must hold the very token the server issued, and keep the phone in the user
        // preferences under "phone".
        assertEquals(host.server.usersByPhone.get(PHONE).token, UserInfo.get().getToken());
        assertEquals(PHONE, PreferenceStore.getUserPreferences().getString("phone", ""));
        host.until("the next screen", () -> host.screen() != login);
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        serverUser(PHONE, "secret1");
        openPhonePanel();
        LoginPage page = login.phonePanel;
        page.phoneField.textField.setText(PHONE);
        page.passwordField.textField.setText("wrong12");
        host.tap(page.loginButton);
        // After the server's message shows, the screen stays the login screen and the server holds
        // no token for the user.
        host.until("the refusal", () -> host.toasts.contains("手机号或密码错误"));
        assertSame(login, host.screen());
        assertNull(host.server.usersByPhone.get(PHONE).token);
    }

    @Test
    public void shortPasswordIsNotSent() throws Exception {
        serverUser(PHONE, "secret1");
        openPhonePanel();
        LoginPage page = login.phonePanel;
        page.phoneField.textField.setText(PHONE);
        page.passwordField.textField.setText("123");
        host.tap(page.loginButton);
        // A fixed number of frames and no wait for a reply: this refusal is local. The null token
        // shows the request never reached the server.
        host.frames(10);
        assertTrue(host.toasts.toString(), host.toasts.contains("密码太短"));
        assertNull(host.server.usersByPhone.get(PHONE).token);
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        LoginView chooser = openChooser();
        host.tap(chooser.otherStep.getChildren().get(1));
        RegisterPanel panel = login.registerPanel;
        // The panel's actions must have finished before its fields and buttons are used.
        host.until("the register panel", () -> panel.getStage() == login && panel.getActions().size == 0);
        panel.phoneInput.textField.setText(PHONE);
        host.tap(LoginHost.label(panel, "获取验证码"));
        // The server records each code it sends under the phone; the test reads it back there as a
        // user would from the SMS.
        host.until("the SMS code", () -> host.server.smsCodes.get(PHONE) != null);
        panel.passwordInput.textField.setText("secret1");
        LoginHost.find(panel, com.elrotro.mgarden.utils.ui.VerifyCodeField.class).phoneField.setText(host.server.smsCodes.get(PHONE));
        host.tap(panel.registerButton);
        host.until("the post-register panel", () -> login.menuBar.getStage() == login);
        AppServer.User user = host.server.usersByPhone.get(PHONE);
        assertNotNull(user);
        // The server keeps the password exactly as sent.
        assertEquals("secret1", user.password);
        assertEquals(user.token, UserInfo.get().getToken());
        Label shown = login.menuBar.phoneLabel;
        assertTrue(shown.getText().toString().contains(PHONE));
        // The enter button is tapped only once the menu bar's actions have finished.
        host.until("the menu bar in place", () -> login.menuBar.getActions().size == 0);
        host.tap(login.menuBar.enterButton);
        host.until("the next screen", () -> host.screen() != login);
    }

    @Test
    public void registerRefusesAWrongSmsCode() throws Exception {
        LoginView chooser = openChooser();
        host.tap(chooser.otherStep.getChildren().get(1));
        RegisterPanel panel = login.registerPanel;
        host.until("the register panel", () -> panel.getStage() == login && panel.getActions().size == 0);
        panel.phoneInput.textField.setText(PHONE);
        panel.passwordInput.textField.setText("secret1");
        // No code was requested in this test, so this code cannot match one the server sent.
        // Registration must fail and leave no user.
        LoginHost.find(panel, com.elrotro.mgarden.utils.ui.VerifyCodeField.class).phoneField.setText("0000");
        host.tap(panel.registerButton);
        host.until("the refusal", () -> host.toasts.contains("验证码错误"));
        assertNull(host.server.usersByPhone.get(PHONE));
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() throws Exception {
        serverUser(PHONE, "secret1");
        openPhonePanel();
        host.tap(LoginHost.label(login.phonePanel, "忘记密码?"));
        // The reset has two steps: rightPanel takes phone and SMS code, then leftPanel takes the
        // new password twice.
        LoginPanel step1 = login.rightPanel;
        host.until("the phone and code step", () -> step1.getStage() == login && step1.getActions().size == 0);
        step1.phoneInput.textField.setText(PHONE);
        host.tap(LoginHost.label(step1, "获取验证码"));
        host.until("the SMS code", () -> host.server.smsCodes.get(PHONE) != null);
        step1.codeInput.phoneField.setText(host.server.smsCodes.get(PHONE));
        host.tap(step1.nextButton);
        ResetPasswordPanel step2 = login.leftPanel;
        host.until("the new password step", () -> step2.getStage() == login && step2.getActions().size == 0);
        step2.passwordInput.textField.setText("newpass1");
        step2.confirmInput.textField.setText("newpass1");
        host.tap(step2.submitLabel);
        host.until("the new password", () -> "newpass1".equals(host.server.usersByPhone.get(PHONE).password));
        // After the reset the phone panel comes back, and a login with the new password must give
        // the client the server's new token.
        host.until("back on the phone panel", () -> login.phonePanel.getStage() == login && login.phonePanel.getActions().size == 0);
        LoginPage page = login.phonePanel;
        page.phoneField.textField.setText(PHONE);
        page.passwordField.textField.setText("newpass1");
        host.tap(page.loginButton);
        host.until("the logged-in user", () -> UserInfo.get() != null && host.server.usersByPhone.get(PHONE).token != null
                && host.server.usersByPhone.get(PHONE).token.equals(UserInfo.get().getToken()));
    }

    @Test
    public void resetStepRefusesMismatchedPasswords() throws Exception {
        serverUser(PHONE, "secret1");
        // The password step is opened directly with the phone and code set by hand. The mismatch
        // must be refused before anything changes on the server.
        ResetPasswordPanel step2 = login.leftPanel;
        login.showPopup(step2);
        host.until("the new password step", () -> step2.getActions().size == 0);
        step2.setPhoneAndCode(PHONE, "1234");
        step2.passwordInput.textField.setText("newpass1");
        step2.confirmInput.textField.setText("newpass2");
        host.tap(step2.submitLabel);
        host.frames(5);
        assertTrue(host.toasts.toString(), host.toasts.contains("两次输入密码不一致"));
        assertEquals("secret1", host.server.usersByPhone.get(PHONE).password);
    }
}
