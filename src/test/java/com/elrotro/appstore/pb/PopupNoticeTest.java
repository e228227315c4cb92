package com.elrotro.appstore.pb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.MainActivity;
import com.elrotro.appstore.pb.view.PopupDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Three seconds after the home shows, the server's notice image loads and opens as a popup; a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupNoticeTest {

    Application app;

    @Before
    public void setUp() throws Exception {
        PbTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        PbTestSupport.host(app);
        PbTestSupport.fresco(app);
        PbTestSupport.player(app);
        PbTestSupport.signIn(app, PbTestSupport.newPhone());
    }

    @Test
    public void theServersNoticeShowsAndATapOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PbTestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof PopupDialog);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof PopupDialog);
        assertTrue(popup.isShowing());
        // the window follows the decoded image's ratio (the served PNG is square)
        assertEquals(popup.getWindow().getAttributes().width, popup.getWindow().getAttributes().height);

        popup.findViewById(R.id.SimpleDraweeView).performClick();
        assertFalse(popup.isShowing());
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals("com.elrotro.appstore.H5WebViewActivityLandscape", page.getAction());
        assertTrue(page.getStringExtra("url").startsWith(PbTestSupport.server().url() + "myhtml/pb/popup.html"));
    }
}
