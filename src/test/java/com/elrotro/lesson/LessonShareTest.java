package com.elrotro.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import appserver.AppServer;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.elrotro.access.MainStage;
import com.elrotro.mgarden.WhitespaceActivity;
import com.elrotro.widget.FinishWindow;
import com.elrotro.widget.FinishWindowLO;
import com.elrotro.widget.SpineGroup;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The finish window of a chapter that is not the lesson's last offers sharing; a touch on
 * the share button asks the back end for the chapter's share picture and opens the app's share
 * popup with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LessonShareTest {
    static final String UID = "10014";

    @Test
    public void shareButtonOpensTheSharePopupWithTheServersPicture() throws Exception {
        AppServer server = AppServer.shared();
        AppServer.User user = new AppServer.User();
        user.uid = UID;
        user.token = "token-" + UID;
        server.usersByUid.put(UID, user);

        LessonRun run = new LessonRun(com.elrotro.mgarden.utils.GameActivity.class, "l00lo002", UID);
        assertTrue(run.where(), run.framesUntil(900, () -> run.stage() instanceof MainStage
                && run.stage().getRoot().findActor("ch1") != null
                && run.stage().getRoot().getTouchable() == Touchable.enabled
                && run.stage().getRoot().getActions().size == 0));
        run.tap(run.stage().getRoot().findActor("ch1"));
        assertTrue(run.where(), run.framesUntil(1500, () -> LessonRun.find(run.stage().getRoot(), FinishWindowLO.class) != null
                && LessonRun.find(run.stage().getRoot(), FinishWindowLO.class).isShow()));
        FinishWindowLO window = LessonRun.find(run.stage().getRoot(), FinishWindowLO.class);
        java.lang.reflect.Field shareField = FinishWindow.class.getDeclaredField("share");
        shareField.setAccessible(true);
        SpineGroup share = (SpineGroup) shareField.get(window);
        // The buttons take touches once the window has come in.
        assertTrue(run.where(), run.framesUntil(600, () -> {
            if (share.getStage() == null) return false;
            com.badlogic.gdx.math.Vector2 c = share.localToStageCoordinates(new com.badlogic.gdx.math.Vector2(share.getWidth() / 2, share.getHeight() / 2));
            com.badlogic.gdx.scenes.scene2d.Actor hit = run.stage().hit(c.x, c.y, true);
            return hit != null && hit.isDescendantOf(share);
        }));
        run.tap(share);

        AtomicReference<Intent> started = new AtomicReference<>();
        assertTrue("share popup, shares " + user.shares, run.framesUntil(600, () -> {
            Intent next = Shadows.shadowOf(run.app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(WhitespaceActivity.class.getName())) started.set(next);
            return started.get() != null;
        }));
        HashMap<?, ?> params = (HashMap<?, ?>) started.get().getSerializableExtra("shareParamsM");
        assertNotNull(params);
        assertEquals(server.url() + "files/share/l00lo002_ch1.png", params.get("studyReportUrl"));
        assertTrue(user.shares.contains("lesson:l00lo002_ch1"));
    }
}
