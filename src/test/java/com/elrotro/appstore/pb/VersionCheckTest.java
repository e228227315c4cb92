package com.elrotro.appstore.pb;

import static org.junit.Assert.*;

import android.app.Application;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.AppVersionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 20: the version screen asks the server and, being up to date, offers no update. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionCheckTest {

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.signIn(app, PbTestSupport.newPhone());
    }

    @Test
    public void theCurrentVersionNeedsNoUpdate() throws Exception {
        AppVersionActivity version = Robolectric.buildActivity(AppVersionActivity.class).setup().get();
        version.findViewById(R.id.checkUpdateButton).performClick();
        PbTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        // the server's answer is shown as it comes; an up-to-date version opens no update dialog
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof com.elrotro.appstore.pb.view.UpdateDialog);
    }
}
