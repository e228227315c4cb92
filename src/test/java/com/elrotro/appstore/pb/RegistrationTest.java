package com.elrotro.appstore.pb;

import static org.junit.Assert.*;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.register.Register3Fragment;
import com.elrotro.appstore.pb.ui.register.Register4Fragment;
import com.elrotro.appstore.pb.ui.register.Register5Fragment;
import com.elrotro.appstore.pb.ui.register.RegisterActivity;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.SuperEditText;
import com.jkb.vcedittext.VerificationCodeEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/** Registration by phone, SMS code and password makes an account that can log in, with the age picked at its last step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrationTest {

    Application app;
    AppServer server;

    @Before
    public void setUp() throws Exception {
        server = PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
    }

    static Fragment shown(RegisterActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
    }

    @Test
    public void phoneCodePasswordAndAgeMakeAnAccountThatLogsIn() throws Exception {
        String phone = PbTestSupport.newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((SuperEditText) register.findViewById(R.id.phone)).getEditText().setText(phone);
        register.findViewById(R.id.nextButton).performClick();

        // step 2 asks the server for the SMS code; the code from the text message is typed in
        PbTestSupport.await(() -> {
            try {
                return server.smsCode(phone) != null && !server.smsCode(phone).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
        VerificationCodeEditText code = register.findViewById(R.id.verificationCodeEditText);
        code.setText(server.smsCode(phone));
        PbTestSupport.await(() -> shown(register) instanceof Register3Fragment);
        assertTrue(shown(register) instanceof Register3Fragment);
        assertFalse(SpUtils.getString3(app, "SP_KEY_USER_TOKEN").isEmpty());

        ((SuperEditText) shown(register).getView().findViewById(R.id.password)).getEditText().setText("abc123");
        shown(register).getView().findViewById(R.id.nextButton).performClick();
        PbTestSupport.await(() -> shown(register) instanceof Register4Fragment);
        assertTrue(shown(register) instanceof Register4Fragment);

        ((android.widget.EditText) shown(register).getView().findViewById(R.id.nikenameEditText)).setText("Mia");
        shown(register).getView().findViewById(R.id.nextButton).performClick();
        PbTestSupport.await(() -> shown(register) instanceof Register5Fragment);
        // the last step: the child is 4 (age level 2, not the 5 sent when nothing is picked)
        android.view.View four = shown(register).getView().findViewById(R.id.level2);
        four.performClick();
        shown(register).getView().findViewById(R.id.nextButton).performClick();
        String uid = SpUtils.getString3(app, "SP_KEY_USER_ID");
        PbTestSupport.await(() -> {
            try {
                return server.user(uid).getIntValue("age") != 0;
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(2, server.user(uid).getIntValue("age"));
        assertEquals("4岁", ((android.widget.TextView) four).getText().toString());

        assertEquals(1, PbTestSupport.post("/user/anon/login", "phone=" + phone + "&password=abc123").getIntValue("result"));
    }
}
