package com.elrotro.mgarden.utils.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.elrotro.mgarden.GdxHost;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The learn/rest timer: what a start makes of the time saved by the last run. */
@RunWith(RobolectricTestRunner.class)
public class LearningControlTest {

    @Before
    public void host() throws Exception {
        GdxHost.start();
        // one timer per process: each test starts as a new process would
        Field instance = BaseLearningControl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static Preferences settings(boolean closed, int restLeft, long minutesAgo) {
        Preferences p = Gdx.app.getPreferences("settings");
        p.clear();
        p.putBoolean("isCloseLearningControl", closed);
        p.putInteger("learnTime", 15);
        p.putInteger("restTime", 10);
        p.putInteger("surplusLearnTime", 0);
        p.putInteger("surplusRestTime", restLeft);
        p.putLong("rtc", System.currentTimeMillis() - minutesAgo * 60_000);
        p.flush();
        return p;
    }

    @Test
    public void restThatIsNotOverYetKeepsLessonsLocked() {
        settings(false, 8, 3);
        assertFalse(BaseLearningControl.getInstance(Gdx.app).canLearn());
    }

    @Test
    public void restThatRanOutWhileAwayUnlocksLessons() {
        settings(false, 8, 9);
        assertTrue(BaseLearningControl.getInstance(Gdx.app).canLearn());
    }

    @Test
    public void closedTimerNeverLocksNorTellsObservers() {
        settings(true, 8, 0);
        BaseLearningControl control = BaseLearningControl.getInstance(Gdx.app);
        List<Object> told = new ArrayList<>();
        control.addObserver((o, arg) -> told.add(arg));
        assertTrue(control.canLearn());
        control.restNotification();
        control.restReminderNotification();
        assertEquals(0, told.size());
    }

    @Test
    public void openTimerTellsObserversToRest() {
        settings(false, 0, 0);
        BaseLearningControl control = BaseLearningControl.getInstance(Gdx.app);
        List<Object> told = new ArrayList<>();
        control.addObserver((o, arg) -> told.add(arg));
        control.restReminderNotification();
        control.restNotification();
        assertEquals(List.of(0, 1), told);
    }

    static int learnLeft(BaseLearningControl control) {
        synchronized (BaseLearningControl.class) {
            return control.surplusLearnTime;
        }
    }

    /** A timer that is off (as at first) starts counting the learn time when the parent switches it on. */
    @Test
    public void switchingTheTimerOnStartsTheCountdown() throws Exception {
        settings(true, 0, 0);
        BaseLearningControl control = BaseLearningControl.getInstance(Gdx.app);
        // the settings screen's switch
        BaseLearningControl.close(Gdx.app, false);
        for (int i = 0; i < 250 && learnLeft(control) == 15; i++) Thread.sleep(20);
        assertEquals(14, learnLeft(control));
    }

    /** The rest that began in the last learn minute goes on after a new start. */
    @Test
    public void restBegunBeforeARestartKeepsLessonsLocked() throws Exception {
        settings(false, 0, 0).putInteger("surplusLearnTime", 1).flush();
        BaseLearningControl control = BaseLearningControl.getInstance(Gdx.app);
        for (int i = 0; i < 250 && learnLeft(control) != 0; i++) Thread.sleep(20);
        assertFalse(control.canLearn());
        host();
        assertFalse(BaseLearningControl.getInstance(Gdx.app).canLearn());
    }
}
