package com.elrotro.mgarden;

import android.app.Activity;
import android.content.Intent;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.lang.reflect.Field;
import javax.microedition.khronos.opengles.GL10;
import nogl.NoGL;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start, as a user starts it: the manifest's Application and launcher activity, the intent it
 * sends on to the libGDX host, then the GL thread's part (surface created, changed, frame after frame) with a
 * no-op GL. Prints the screen that shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * 900 frames of at least 10 ms each keep the GL thread running for at least 9 s.
     */
    static final int FRAMES = 900;

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the frame loop goes on.
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void start() throws Exception {
        // The app's back end, replaced by stubs/appserver on 127.0.0.1; every base URL points at it.
        System.out.println("SERVER " + appserver.AppServer.shared().url());
        actLikeTheSystem();
        // The launcher is loaded by the name the manifest uses, so the run starts what a user's
        // tap would.
        Class<? extends Activity> launcher = Class.forName("com.elrotro.mgarden.Launcher").asSubclass(Activity.class);
        Activity first = Robolectric.buildActivity(launcher).setup().get();
        System.out.println("APPLICATION " + first.getApplication().getClass().getName());
        // Same wait as LauncherTest.next: the launcher may hand over only after its looper runs.
        Intent next = Shadows.shadowOf(first).getNextStartedActivity();
        if (next == null) {
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
            next = Shadows.shadowOf(first).getNextStartedActivity();
        }
        System.out.println("LAUNCHER STARTS " + next);
        // Whatever class the launcher's intent names must be an AndroidApplication for the cast
        // below.
        Class<? extends Activity> host = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The host is built with the launcher's own intent, so it sees the same extras.
        AndroidApplication app = (AndroidApplication) Robolectric.buildActivity(host, next).setup().get();
        AndroidGraphics g = (AndroidGraphics) app.getGraphics();
        // The GL is set before the GL thread starts, so onSurfaceCreated finds it.
        g.setGL20(NoGL.create(GL20.class));
        // The GL thread: on a device it is not the main thread, which keeps serving the activity (the
        // video player, for one, is made there while the GL thread waits for it).
        Thread glThread = new Thread(() -> {
            GL10 gl10 = NoGL.create(GL10.class);
            g.onSurfaceCreated(gl10, null);
            g.onSurfaceChanged(gl10, 1280, 720);
            String last = "";
            for (int frame = 0; frame < FRAMES; frame++) {
                g.onDrawFrame(gl10);
                sleep(10);
                // Only changed screens are printed, so the output has one block per screen change
                // instead of 900.
                String screen = describe(app.getApplicationListener());
                if (!screen.equals(last)) {
                    System.out.println("FRAME " + frame + "\n" + screen);
                    last = screen;
                }
            }
        }, "GLThread");
        glThread.start();
        // The main thread serves its queue while the (simulated) clock moves on with real time.
        while (glThread.isAlive()) {
            ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /**
     * What Android itself does and Robolectric does not: binding the story player's service starts
     * it and hands over its binder, and media files report a length when prepared.
     */
    public static void actLikeTheSystem() {
        // This must run before the launcher starts, so the first bind and the first prepare
        // already get these answers.
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The service is created first, and its binder is handed to every bindService for that
        // component.
        android.os.IBinder player = Robolectric.buildService(com.elrotro.media.player.RemotePlaybackService.class)
                .create().get().onBind(new Intent());
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.elrotro.media.player.RemotePlaybackService.class), player);
        // Every media source reports a 1000 ms duration and prepares with no delay.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The stage that the listener shows, with its actors and their texts. */
    static String describe(ApplicationListener listener) {
        StringBuilder out = new StringBuilder();
        // The walk goes up through superclasses, because the stage field may be declared in a
        // parent class.
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Stage.class.isAssignableFrom(f.getType()) && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    Object stage;
                    try {
                        stage = f.get(listener);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    // Only non-null Stage instance fields whose name contains "screen" are listed.
                    // Other stages are skipped.
                    if (stage != null && f.getName().toLowerCase().contains("screen")) {
                        out.append("SCREEN ").append(f.getName()).append(" = ").append(stage.getClass().getName()).append('\n');
                        actors(((Stage) stage).getRoot(), "  ", out);
                    }
                }
            }
        }
        return out.toString();
    }

    /**
     * Depth first, indenting two more spaces per level. The name and a label's text are added only
     * when present.
     */
    static void actors(Actor a, String indent, StringBuilder out) {
        out.append(indent).append(a.getClass().getSimpleName());
        if (a.getName() != null) out.append(" '").append(a.getName()).append('\'');
        if (a instanceof Label) out.append(" \"").append(((Label) a).getText()).append('"');
        out.append('\n');
        if (a instanceof Group) for (Actor child : ((Group) a).getChildren()) actors(child, indent + "  ", out);
    }
}
