package com.elrotro.appstore.pstory;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** pstory starts from the main app's intent, authorises with the partner and shows the story grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoryHomeTest extends PstoryTestBase {

    @Test
    public void authoriseThenHomeGridLoadsFromServer() throws Exception {
        ResolveInfo target = app.getPackageManager().resolveActivity(new Intent("com.elrotro.mgarden.launcher.ed").setPackage(app.getPackageName()), 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
        // not yet authorised: the authorisation view shows
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_oauth_token).getVisibility());

        activity.findViewById(R.id.btn_oauth_login).performClick();
        final RecyclerView grid = activity.findViewById(R.id.rcv_story);
        PstoryServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 8);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_constraint).getVisibility());
        // 8 stories, 6 a page
        assertTrue(((TextView) activity.findViewById(R.id.txt_page_current_index)).getText().toString().endsWith("/2"));

        SharedPreferences prefs = app.getSharedPreferences("elrotro_sp", 0);
        assertTrue(prefs.getString("user_token" + server.uid, "").startsWith("ptk"));
        assertEquals("860000000000001", prefs.getString("device_id", ""));
    }
}
