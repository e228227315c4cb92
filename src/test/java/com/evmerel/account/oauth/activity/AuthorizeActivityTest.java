package com.evmerel.account.oauth.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import com.evmerel.account.oauth.OauthCallback;
import com.evmerel.account.oauth.OauthResult;
import com.evmerel.account.oauth.constant.Constant;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** vivo account authorisation page: the redirect carries the code back to the caller; leaving aborts. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizeActivityTest {
    OauthResult result;

    ActivityController<AuthorizeActivity> open() {
        AuthorizeActivity.setOauthCallback(new OauthCallback() {
            @Override public void onStartLoading() { }
            @Override public void onResult(OauthResult r) { result = r; }
            @Override public void onEndLoading() { }
        });
        Intent intent = new Intent().putExtra("url", "https://passport.example/oauth/2.0/authorize")
                .putExtra("redirect_uri", "https://home.example");
        return Robolectric.buildActivity(AuthorizeActivity.class, intent).setup();
    }

    @Test
    public void redirectWithCodeReportsSuccess() {
        AuthorizeActivity activity = open().get();
        ViewGroup container = activity.findViewById(activity.getResources().getIdentifier("container", "id", activity.getPackageName()));
        WebView web = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertEquals("https://passport.example/oauth/2.0/authorize", Shadows.shadowOf(web).getLastLoadedUrl());

        assertFalse(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/?code=x"));
        assertNull(result);
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://home.example/?code=c42&scope=base"));
        assertEquals(Constant.STATUS.STATUS_SUCCESS, result.getStatusCode());
        assertEquals("c42", result.getCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutRedirectAborts() {
        AuthorizeActivity activity = open().get();
        activity.onBackPressed();
        assertEquals(Constant.STATUS.STATUS_USER_ABORT, result.getStatusCode());
        assertTrue(activity.isFinishing());
    }
}
