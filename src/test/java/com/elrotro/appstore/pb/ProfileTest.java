package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.SettingsActivity;
import com.elrotro.appstore.pb.util.SpUtils;
import com.elrotro.appstore.pb.view.AgeDialog;
import com.elrotro.appstore.pb.view.NicknameDialog;
import com.elrotro.appstore.pb.view.SexDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.widget.EditText;
import android.widget.TextView;

/** The settings screen changes the nickname, the child's sex and age on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileTest {

    Application app;
    JSONObject session;

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.fresco(app);
        session = PbTestSupport.signIn(app, PbTestSupport.newPhone());
    }

    @Test
    public void aNewNicknameIsSavedOnTheServerAndShown() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.nicknameLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NicknameDialog);
        ((EditText) dialog.findViewById(R.id.AppCompatEditText)).setText("小明");
        dialog.findViewById(R.id.okButton).performClick();

        PbTestSupport.await(() -> "小明".equals(SpUtils.getString3(app, "SP_KEY_USER_NICKNAME")));
        assertEquals("小明", SpUtils.getString3(app, "SP_KEY_USER_NICKNAME"));
        JSONObject user = PbTestSupport.post("/book/findUserByUserId",
                "uid=" + SpUtils.getString3(app, "SP_KEY_USER_ID") + "&token=" + SpUtils.getString3(app, "SP_KEY_USER_TOKEN")).getJSONObject("info");
        assertEquals("小明", user.getString("petName"));
    }

    @Test
    public void sexAndAgePickedInTheirDialogsAreSavedOnTheServer() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView sexText = settings.findViewById(R.id.sexLayout).findViewById(R.id.message);
        TextView ageText = settings.findViewById(R.id.ageLayout).findViewById(R.id.message);
        assertEquals("男孩", sexText.getText().toString());
        settings.findViewById(R.id.sexLayout).performClick();
        Dialog sex = ShadowDialog.getLatestDialog();
        assertTrue(sex instanceof SexDialog);
        sex.findViewById(R.id.sexGirl).performClick();
        // the girl moves to the middle
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        sex.findViewById(R.id.okButton).performClick();
        PbTestSupport.await(() -> "女孩".contentEquals(sexText.getText()));

        settings.findViewById(R.id.ageLayout).performClick();
        Dialog age = ShadowDialog.getLatestDialog();
        assertTrue(age instanceof AgeDialog);
        ((android.view.ViewGroup) age.findViewById(R.id.LabelsView)).getChildAt(2).performClick();
        age.findViewById(R.id.okButton).performClick();
        PbTestSupport.await(() -> "5岁".contentEquals(ageText.getText()));

        assertEquals("女孩", sexText.getText().toString());
        assertEquals("5岁", ageText.getText().toString());
        JSONObject user = PbTestSupport.post("/book/findUserByUserId",
                "uid=" + SpUtils.getString3(app, "SP_KEY_USER_ID") + "&token=" + SpUtils.getString3(app, "SP_KEY_USER_TOKEN")).getJSONObject("info");
        assertEquals(0, user.getIntValue("gender"));
        assertEquals(3, user.getIntValue("age"));
    }
}
