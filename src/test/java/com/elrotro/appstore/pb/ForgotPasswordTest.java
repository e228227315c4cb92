package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.LoginActivity;
import com.elrotro.appstore.pb.ui.forgetpassword.Forget2Fragment;
import com.elrotro.appstore.pb.ui.forgetpassword.Forget3Fragment;
import com.elrotro.appstore.pb.ui.forgetpassword.ForgetPasswordActivity;
import com.elrotro.appstore.pb.view.CodeButton;
import com.elrotro.appstore.pb.view.SuperEditText;
import com.jkb.vcedittext.VerificationCodeEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/** From the login screen, phone, SMS code and a new password replace the old password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForgotPasswordTest {

    Application app;
    AppServer server;
    String phone;

    @Before
    public void setUp() throws Exception {
        server = PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        CodeButton.lastSendTime = 0;
        phone = PbTestSupport.newPhone();
        PbTestSupport.register(phone, "old123");
    }

    static Fragment shown(ForgetPasswordActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
    }

    /** Opens the screen from the login screen's link, types the phone and waits for the SMS code. */
    ForgetPasswordActivity toCodeStep() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());

        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();
        ((SuperEditText) forget.findViewById(R.id.phone)).getEditText().setText(phone);
        forget.findViewById(R.id.nextButton).performClick();
        PbTestSupport.await(() -> shown(forget) instanceof Forget2Fragment && PbTestSupport.sms(phone) != null);
        return forget;
    }

    @Test
    public void theSmsCodeLetsANewPasswordReplaceTheOld() throws Exception {
        ForgetPasswordActivity forget = toCodeStep();
        ((VerificationCodeEditText) shown(forget).getView().findViewById(R.id.verificationCodeEditText)).setText(PbTestSupport.sms(phone));
        PbTestSupport.await(() -> shown(forget) instanceof Forget3Fragment);
        ((SuperEditText) shown(forget).getView().findViewById(R.id.password)).getEditText().setText("new456");
        shown(forget).getView().findViewById(R.id.nextButton).performClick();
        PbTestSupport.await(forget::isFinishing);

        assertTrue(forget.isFinishing());
        assertEquals(1, PbTestSupport.post("/user/anon/login", "phone=" + phone + "&password=new456").getIntValue("result"));
        assertEquals(0, PbTestSupport.post("/user/anon/login", "phone=" + phone + "&password=old123").getIntValue("result"));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheOldPasswordStays() throws Exception {
        ForgetPasswordActivity forget = toCodeStep();
        String wrong = "000000".equals(PbTestSupport.sms(phone)) ? "111111" : "000000";
        ((VerificationCodeEditText) shown(forget).getView().findViewById(R.id.verificationCodeEditText)).setText(wrong);
        PbTestSupport.await(() -> shown(forget) instanceof Forget3Fragment);
        ((SuperEditText) shown(forget).getView().findViewById(R.id.password)).getEditText().setText("new456");
        shown(forget).getView().findViewById(R.id.nextButton).performClick();
        PbTestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
        assertEquals(1, PbTestSupport.post("/user/anon/login", "phone=" + phone + "&password=old123").getIntValue("result"));
    }
}
