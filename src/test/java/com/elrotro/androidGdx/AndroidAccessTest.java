package com.elrotro.androidGdx;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A lesson's own app starts its game from the class id that its package name ends with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AndroidAccessTest {

    /** The app of a lesson, l00zz001, that has no game entry class. */
    public static class LessonApp extends AndroidAccess {
        @Override
        public String getPackageName() {
            return "com.elrotro.l00zz001";
        }
    }

    /** The class has no game: the screen closes instead of running with no game. */
    @Test
    public void aClassWithoutAGameClosesTheScreen() {
        LessonApp screen = Robolectric.buildActivity(LessonApp.class).create().get();
        assertTrue(screen.isFinishing());
    }
}
