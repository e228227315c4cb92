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
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** A tap on a home category is tracked as a module click (the build's manifest turns tracking on: SENSORS_DATA_ENABLE). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {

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

    static List<ShadowLog.LogItem> events() {
        return ShadowLog.getLogsForTag("SensorsDataAPI");
    }

    @Test
    public void aCategoryTapIsTracked() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PbTestSupport.await(() -> {
            RecyclerView l = main.findViewById(R.id.RecyclerView);
            return l != null && l.getAdapter() != null && l.getAdapter().getItemCount() > 10;
        });
        RecyclerView feed = main.findViewById(R.id.RecyclerView);

        PbTestSupport.row(feed, R.id.text, "情绪养成").performClick();
        assertEquals(1, events().size());
        String event = events().get(0).msg;
        assertTrue(event, event.startsWith("moduleClick "));
        assertTrue(event, event.contains("亲子绘本-情绪养成"));
    }
}
