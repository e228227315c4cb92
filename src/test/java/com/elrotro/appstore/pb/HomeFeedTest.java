package com.elrotro.appstore.pb;

import static org.junit.Assert.*;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.elrotro.appstore.core.R;
import com.elrotro.appstore.pb.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home feed loads from the server replacement into the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeFeedTest {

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
    public void theHomeTabShowsBannerCategoriesPicksAdsAndTopics() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PbTestSupport.await(() -> {
            RecyclerView l = main.findViewById(R.id.RecyclerView);
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() > 10;
        });
        RecyclerView list = main.findViewById(R.id.RecyclerView);
        assertNotNull(list.getAdapter());
        // banner row + 8 categories and the "more" cell + 3 section titles + 6 picks + 1 ad + 3 topics
        assertEquals(23, list.getAdapter().getItemCount());
    }
}
