package com.elrotro.appstore.pb.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The countdown badge measures square on its first measure, before any layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownViewTest {

    @Test
    public void theFirstMeasureIsSquareAtTheLargerSide() {
        CountdownView badge = new CountdownView(RuntimeEnvironment.getApplication(), null);
        badge.setText("5");
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        badge.measure(unspecified, unspecified);
        assertEquals(badge.getMeasuredHeight(), badge.getMeasuredWidth());
    }
}
