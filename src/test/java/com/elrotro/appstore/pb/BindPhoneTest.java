package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.AccountMainActivity;
import com.elrotro.appstore.pb.ui.AccountMainFragment;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.ui.bindphone.BP2Fragment;
import com.elrotro.appstore.pb.ui.bindphone.BP3Fragment;
import com.elrotro.appstore.pb.ui.bindphone.BPActivity;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.CodeButton;
import com.elrotro.appstore.pb.view.SuperEditText;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.jkb.vcedittext.VerificationCodeEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A Huawei account without a phone is sent to bind one (phone, SMS code, password), then signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindPhoneTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        CodeButton.lastSendTime = 0;
    }

    static Fragment shown(BPActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
    }

    /** The account entry, told by this test (as the Huawei SDK would) that a Huawei account signed in. */
    BPActivity huaweiSignIn(String openId) throws Exception {
        AccountMainActivity account = Robolectric.buildActivity(AccountMainActivity.class).setup().get();
        for (Fragment f : account.getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountMainFragment) {
                ((AccountMainFragment) f).onSignInSuccess(new SignInHuaweiId(openId, "华为用户", "", "at", 1, 0));
            }
        }
        PbTestSupport.await(() -> shadowOf(account).peekNextStartedActivity() != null);
        Intent bind = shadowOf(account).getNextStartedActivity();
        assertEquals(BPActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("", SpUtils.getString3(app, "SP_KEY_USER_TOKEN"));
        return Robolectric.buildActivity(BPActivity.class, bind).setup().get();
    }

    void typePhoneCodeAndPassword(BPActivity bind, String phone) {
        ((SuperEditText) bind.findViewById(R.id.phone)).getEditText().setText(phone);
        bind.findViewById(R.id.nextButton).performClick();
        try {
            PbTestSupport.await(() -> shown(bind) instanceof BP2Fragment && PbTestSupport.sms(phone) != null);
            ((VerificationCodeEditText) shown(bind).getView().findViewById(R.id.verificationCodeEditText)).setText(PbTestSupport.sms(phone));
            PbTestSupport.await(() -> shown(bind) instanceof BP3Fragment);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ((SuperEditText) shown(bind).getView().findViewById(R.id.password)).getEditText().setText("bind123");
        shown(bind).getView().findViewById(R.id.nextButton).performClick();
    }

    @Test
    public void aBoundPhoneSignsTheHuaweiAccountInAndLogsInWithPassword() throws Exception {
        BPActivity bind = huaweiSignIn("hw-" + System.nanoTime());
        String phone = PbTestSupport.newPhone();
        typePhoneCodeAndPassword(bind, phone);
        PbTestSupport.await(() -> shadowOf(bind).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals(phone, SpUtils.getString3(app, "SP_KEY_USER_PHONE"));
        assertFalse(SpUtils.getString3(app, "SP_KEY_USER_TOKEN").isEmpty());
        assertEquals(1, PbTestSupport.post("/user/anon/login", "phone=" + phone + "&password=bind123").getIntValue("result"));
    }

    @Test
    public void aPhoneOfAnotherAccountIsRefused() throws Exception {
        String taken = PbTestSupport.newPhone();
        PbTestSupport.register(taken, "other1");
        BPActivity bind = huaweiSignIn("hw-" + System.nanoTime());
        typePhoneCodeAndPassword(bind, taken);
        PbTestSupport.await(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bind).getNextStartedActivity());
        assertEquals("", SpUtils.getString3(app, "SP_KEY_USER_TOKEN"));
    }
}
