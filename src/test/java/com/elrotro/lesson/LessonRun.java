package com.elrotro.lesson;

import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import cn.mirato.utils.BaseScreen;
import cn.mirato.utils.BaseStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import com.elrotro.mgarden.utils.RyDrawingManagerWrap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.opengles.GL10;

import nogl.NoGL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs a lesson the way the app does: the packs under classes/ (the common pack from the app's own
 * preset step, the lesson zip unzipped as its download does), the intent AppManagerAndroid.startClass
 * builds, the app's GameActivity (which loads the lesson host by name), then the GL thread's part frame after frame with a no-op GL.
 */
public class LessonRun {
    public final AndroidApplication app;
    public final ActivityController<? extends Activity> controller;
    private final AndroidGraphics graphics;
    private final GL10 gl10 = NoGL.create(GL10.class);

    public LessonRun(Class<? extends AndroidApplication> host, String classId, String uid) throws Exception {
        this(intent(host, classId, uid));
    }

    /** The intent AppManagerAndroid.startClass builds for the lesson. */
    static Intent intent(Class<? extends AndroidApplication> host, String classId, String uid) {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, host);
        intent.putExtra("uid", uid);
        intent.putExtra("token", "token-" + uid);
        intent.putExtra("phone", "13800000000");
        intent.putExtra("classPath", context.getExternalFilesDir("").getAbsolutePath() + File.separator + "classes" + File.separator);
        intent.putExtra("classId", classId);
        intent.putExtra("propPath", "");
        intent.putExtra("classInfo", "{\"class_id\":\"" + classId + "\",\"is_free\":true}");
        return intent;
    }

    /** Starts the activity the intent names, with the packs it asks for unzipped under its classPath. */
    @SuppressWarnings("unchecked")
    public LessonRun(Intent intent) throws Exception {
        // Robolectric's MediaPlayer plays nothing: voices and videos read as one second long,
        // background music (looped) as an hour.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) ->
                new ShadowMediaPlayer.MediaInfo(source(ds).contains("bgm") ? 3_600_000 : 1000, 0));
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String classPath = intent.getStringExtra("classPath");
        String classId = intent.getStringExtra("classId");
        // The common pack is installed by the main process's start (its preset step); a test
        // application that skips that start runs the step here, as the app's start would have.
        android.content.SharedPreferences installed = context.getSharedPreferences("class", Context.MODE_PRIVATE);
        if (!installed.contains("common") && context.getClass() != com.elrotro.mgarden.MGardenApplication.class) {
            com.elrotro.mgarden.MGardenApplication.syncPresetPacks(context);
        }
        for (int i = 0; i < 600 && !installed.contains("common"); i++) Thread.sleep(50);
        if (!installed.contains("common")) throw new AssertionError("the app's start installed no common pack");
        if (!new File(classPath + classId, "SystemConfiguration.json").exists()) {
            // not downloaded by the app before
            unzip(context, "preset/" + classId + ".zip", new File(classPath + classId));
        }
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(host, intent).setup();
        app = (AndroidApplication) controller.get();
        graphics = (AndroidGraphics) app.getGraphics();
        graphics.setGL20(NoGL.create(GL20.class));
        graphics.onSurfaceCreated(gl10, null);
        graphics.onSurfaceChanged(gl10, 1423, 800);
    }

    private static String source(DataSource ds) {
        try {
            java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return String.valueOf(f.get(ds));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The drawing pad as the app connects it: its manager in the app's process, then the device at address. */
    static RyDrawingManagerWrap connectPad(String address) {
        RyDrawingManagerWrap pad = RyDrawingManagerWrap.getInstance(RuntimeEnvironment.getApplication());
        pad.init();
        HashMap<String, String> device = new HashMap<>();
        device.put("name", "pad");
        device.put("address", address);
        pad.connectDevice(device);
        assertNotEquals(0, pad.getRyConnectionState());
        return pad;
    }

    static void unzip(Context context, String asset, File dir) throws Exception {
        unzip(openAsset(context, asset), dir);
    }

    static void unzip(InputStream in, File dir) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                File out = new File(dir, e.getName());
                out.getParentFile().mkdirs();
                try (FileOutputStream o = new FileOutputStream(out)) {
                    zip.transferTo(o);
                }
            }
        }
    }

    private static InputStream openAsset(Context context, String asset) throws Exception {
        try {
            return context.getAssets().open(asset);
        } catch (java.io.IOException e) {
            return new java.io.FileInputStream("src/main/assets/" + asset);
        }
    }

    /** One frame of 1/60 s game time: the GL thread draws, then the main thread runs its messages. */
    public void frame() {
        try {
            // The frame time is taken from the clock; setting the last frame 1/60 s back makes every
            // frame advance the game by the same step, however fast the test runs.
            java.lang.reflect.Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
            last.setAccessible(true);
            last.setLong(graphics, System.nanoTime() - 16_666_667L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(gl10);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Frames until the condition holds, giving up after max frames once as much real time has
     * passed as those frames stand for (background loads run on real time).
     */
    public boolean framesUntil(int max, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + max * 1000L / 60;
        for (int i = 0; i < max || System.currentTimeMillis() < end; i++) {
            if (condition.getAsBoolean()) return true;
            frame();
            ShadowLooper.idleMainLooper(17, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.yield();
        }
        return condition.getAsBoolean();
    }

    public BaseStage stage() {
        return BaseScreen.getScreen() == null ? null : BaseScreen.getScreen().currentStage();
    }

    /** A finger put down and lifted at the middle of the actor, as the stage gets it from Android. */
    public void tap(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        actor.getStage().stageToScreenCoordinates(p);
        BaseStage stage = (BaseStage) actor.getStage();
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /** A finger drawn across the stage from one point to another (stage coordinates), in ten moves. */
    public void drag(BaseStage stage, float fromX, float fromY, float toX, float toY) {
        Vector2 p = stage.stageToScreenCoordinates(new Vector2(fromX, fromY));
        stage.touchDown((int) p.x, (int) p.y, 0, 0);
        for (int i = 1; i <= 10; i++) {
            p = stage.stageToScreenCoordinates(new Vector2(fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10));
            stage.touchDragged((int) p.x, (int) p.y, 0);
            frame();
        }
        stage.touchUp((int) p.x, (int) p.y, 0, 0);
    }

    /**
     * The lesson menu of l00lz001 with chapters 1 to n-1 finished before (as the progress sync from
     * the server writes them), then a tap on chapter n; dragging the map first when n is 5.
     */
    public void openChapter(String uid, int n) {
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 1; i < n; i++) {
            android.content.ContentValues v = new android.content.ContentValues();
            v.put("uid", uid);
            v.put("u_cls_id", "L00LZ001");
            v.put("u_ch_id", "ch" + i);
            v.put("u_ch_is_comp", 1);
            v.put("u_ch_score_highest", 90);
            v.put("u_ch_total_times", 1);
            resolver.insert(android.net.Uri.parse("content://com.elrotro.mgarden.provider/update_ch"), v);
        }
        if (!framesUntil(900, () -> stage() instanceof com.elrotro.access.MainStage
                && stage().getRoot().findActor("ch5") != null
                && stage().getRoot().getTouchable() == com.badlogic.gdx.scenes.scene2d.Touchable.enabled
                && stage().getRoot().getActions().size == 0)) {
            throw new AssertionError("no lesson menu: " + where());
        }
        if (n == 5) {
            drag(stage(), 1200, 300, 400, 300);
            framesUntil(120, () -> false);
        }
        tap(stage().getRoot().findActor("ch" + n));
    }

    /** Frames until a stage of the type shows; fails with what shows instead. */
    public <T extends BaseStage> T await(Class<T> type, int max) {
        if (!framesUntil(max, () -> type.isInstance(stage()))) throw new AssertionError("no " + type.getSimpleName() + ": " + where());
        return type.cast(stage());
    }

    /** A field of the object, however private. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Whether a finger put on the middle of the actor now lands on it (or on one of its children). */
    public static boolean hittable(Actor actor) {
        if (actor.getStage() == null) return false;
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        if (p.x < 0 || p.y < 0 || p.x > actor.getStage().getWidth() || p.y > actor.getStage().getHeight()) return false;
        // the point the finger lands on: whole screen pixels, as tap sends them
        actor.getStage().stageToScreenCoordinates(p);
        p.set((int) p.x, (int) p.y);
        // a touch past the screen's last pixel (x = width or y = height) never reaches the stage
        if (p.x >= Gdx.graphics.getWidth() || p.y >= Gdx.graphics.getHeight()) return false;
        actor.getStage().screenToStageCoordinates(p);
        Actor hit = actor.getStage().hit(p.x, p.y, true);
        return hit != null && hit.isDescendantOf(actor);
    }

    /** The number of stars the finish window's star animation shows (one track a star). */
    public static int stars(com.elrotro.widget.FinishWindowStudy window) {
        cn.mirato.utils.BaseSpine star = field(window, "star");
        int stars = 0;
        for (int track = 0; track < 4; track++) {
            if (star.getState().getCurrent(track) != null) stars++;
        }
        return stars;
    }

    /** Frames until the study finish window shows with its stars, which it returns. */
    public com.elrotro.widget.FinishWindowStudy finishWindow(int max) {
        if (!framesUntil(max, () -> stage() != null
                && find(stage().getRoot(), com.elrotro.widget.FinishWindowStudy.class) != null
                && find(stage().getRoot(), com.elrotro.widget.FinishWindowStudy.class).isShow())) {
            throw new AssertionError("no finish window: " + where());
        }
        com.elrotro.widget.FinishWindowStudy window = find(stage().getRoot(), com.elrotro.widget.FinishWindowStudy.class);
        framesUntil(300, () -> false);
        return window;
    }

    public static <T extends Actor> T find(Group root, Class<T> type) {
        for (Actor a : root.getChildren()) {
            if (type.isInstance(a)) return type.cast(a);
            if (a instanceof Group) {
                T t = find((Group) a, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** What shows now: the current stage and its actors (for failure messages). */
    public String where() {
        return stage() == null ? "no stage" : stage().getClass().getName() + "\n" + describe(stage().getRoot(), "");
    }

    /** The actors under a group, one a line, indented by depth (for failure messages). */
    public static String describe(Actor a, String indent) {
        StringBuilder out = new StringBuilder(indent).append(a.getClass().getSimpleName());
        if (a.getName() != null) out.append(" '").append(a.getName()).append('\'');
        out.append('\n');
        if (a instanceof Group) for (Actor child : ((Group) a).getChildren()) out.append(describe(child, indent + "  "));
        return out.toString();
    }
}
