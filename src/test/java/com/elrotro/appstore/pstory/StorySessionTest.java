package com.elrotro.appstore.pstory;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Rules of pstory's launch: missing host data, an ended session, a partner token near its expiry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StorySessionTest extends PstoryTestBase {

    SharedPreferences prefs() {
        return app.getSharedPreferences("elrotro_sp", 0);
    }

    @Test
    public void endedSessionLogsOutAndCloses() throws Exception {
        authorise();
        // a later launch with a token the server no longer knows
        MainActivity stale = Robolectric.buildActivity(MainActivity.class, launchIntent().putExtra("token", "stale")).setup().get();
        // The logout waits for the server's refusal, so this polls.
        PstoryServer.waitFor(stale::isFinishing);
        assertTrue(stale.isFinishing());
        // Both the session token and the per-uid value are cleared.
        assertEquals("", prefs().getString("mt_token", ""));
        assertEquals("", prefs().getString("mt_uid" + server.uid, ""));
    }

    @Test
    public void emptyHostDataLogsOut() {
        // With an empty token no request is needed, so the activity finishes during setup and no
        // waiting is required.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launchIntent().putExtra("token", "")).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void authorisedUserSkipsTheAuthorisationUntilTheTokenNearlyExpires() throws Exception {
        authorise();
        String firstToken = prefs().getString("user_token" + server.uid, "");

        // token valid for weeks: straight to the grid with the same token
        MainActivity again = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
        final RecyclerView grid = again.findViewById(R.id.rcv_story);
        PstoryServer.waitFor(() -> grid.getAdapter().getItemCount() == 8);
        assertEquals(8, grid.getAdapter().getItemCount());
        // When the grid shows at once, the authorisation view is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, again.findViewById(R.id.layout_oauth_token).getVisibility());
        assertEquals(firstToken, prefs().getString("user_token" + server.uid, ""));

        // token that ends within a day: a new one is asked for
        String soon = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() + 3600 * 1000));
        // The expiry is one hour ahead, well inside the one-day margin. commit writes
        // synchronously, so the next launch reads it.
        prefs().edit().putString("expire_time" + server.uid, soon).commit();
        Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        // The renewed token replaces the old one under the same key.
        PstoryServer.waitFor(() -> !firstToken.equals(prefs().getString("user_token" + server.uid, "")));
        assertNotEquals(firstToken, prefs().getString("user_token" + server.uid, ""));
    }
}
