package com.elrotro.appstore.pb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.elrotro.appstore.pb.base.AppContext;
import com.elrotro.appstore.pb.util.SpUtils;

import java.time.Duration;

import appserver.AppServer;

/** Shared set-up of the picture-book tests: the server replacement, the host context, the looper. */
final class PbTestSupport {

    static AppServer server;

    private PbTestSupport() {
    }

    /** Starts the server replacement once and points the picture-book ApiClient at it. */
    static synchronized AppServer server() throws Exception {
        // Created lazily once per process and shared by every test. synchronized so concurrent
        // callers get the same instance.
        if (server == null) {
            server = AppServer.shared();
        }
        return server;
    }

    /** POSTs a form to the server replacement and returns its JSON reply. */
    static com.alibaba.fastjson.JSONObject post(String path, String form) throws Exception {
        // path must start with "/": it is dropped because url() already ends in one. A reply of
        // 400 or above makes getInputStream throw.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server().url() + path.substring(1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Form values are sent unencoded, so callers pass only values without '&', '=' or spaces.
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** Registers phone with password through the picture-book endpoints; returns its LoginInfo. */
    static com.alibaba.fastjson.JSONObject register(String phone, String password) throws Exception {
        // The code must be requested first, because registration reads the code the server sent.
        // The password is then set with the session that registration returned.
        post("/user/anon/getVerificationCode", "phone=" + phone);
        com.alibaba.fastjson.JSONObject info = post("/user/vcode/register", "phone=" + phone + "&verificationCode=" + server().smsCode(phone)).getJSONObject("info");
        post("/user/updateUserPassword", "uid=" + info.getString("uid") + "&token=" + info.getString("token") + "&password=" + password);
        return info;
    }

    /** Registers phone and signs it in as the picture-book user (what the login screen stores). */
    static com.alibaba.fastjson.JSONObject signIn(Application app, String phone) throws Exception {
        register(phone, "secret9");
        com.alibaba.fastjson.JSONObject info = post("/user/anon/login", "phone=" + phone + "&password=secret9").getJSONObject("info");
        SpUtils.putString(app, "SP_KEY_USER_ID", info.getString("uid"));
        SpUtils.putString(app, "SP_KEY_USER_TOKEN", info.getString("token"));
        SpUtils.putString(app, "SP_KEY_USER_PHONE", phone);
        return info;
    }

    static void fresco(Application app) {
        // Fresco is initialised only once per process; later calls keep the first configuration.
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            // Points nativeLibraryDir at a directory that exists before Fresco starts.
            app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
            // the JVM has no Fresco native libraries: its buffers live on the Java heap and it decodes with
            // Android's own BitmapFactory (tests that wait on a decoded image run in native graphics mode)
            com.facebook.drawee.backends.pipeline.Fresco.initialize(app, com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(app)
                    .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                    .experiment().setNativeCodeDisabled(true).build());
        }
    }

    /** The story player service, bound as the host would have it, with fresh player singletons. */
    static org.robolectric.android.controller.ServiceController<com.elrotro.media.player.RemotePlaybackService> player(Application app) throws Exception {
        // Clears the static "instance" of both singletons so that each test's player is built for
        // this test's application.
        for (Class<?> c : new Class<?>[]{com.elrotro.media.player.MTPlayerManager.class, com.elrotro.media.utils.StoryContentProviderMapper.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        org.robolectric.android.controller.ServiceController<com.elrotro.media.player.RemotePlaybackService> service =
                org.robolectric.Robolectric.buildService(com.elrotro.media.player.RemotePlaybackService.class).create();
        // The binder from onBind is registered for the component, so the app's bindService
        // connects to this service. The caller destroys the service.
        android.os.IBinder binder = service.get().onBind(new android.content.Intent(app, com.elrotro.media.player.RemotePlaybackService.class));
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.elrotro.media.player.RemotePlaybackService.class), binder);
        return service;
    }

    /** Lays a list out on a 1080x4000 area, so its rows exist (the test window is small). */
    static void layOut(android.view.View v) {
        // EXACTLY specs force the size regardless of the list's layout params.
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    private static int phones;

    /** A phone number no test has used in this process (the server is shared by all tests). */
    static synchronized String newPhone() {
        // Microseconds plus a counter, kept to 8 digits. For example, a value of 42 gives
        // "13700000042". The counter separates two calls made in the same microsecond.
        return String.format("137%08d", (System.nanoTime() / 1000 + phones++) % 100000000);
    }

    /** A fresh job queue (the host's MTJobManager) for this test's application. */
    static void jobs(Application app) throws Exception {
        java.lang.reflect.Field held = com.elrotro.appstore.pb.util.JobManagerHolder.class.getDeclaredField("jobManager");
        held.setAccessible(true);
        // The old manager is stopped before it is dropped, so it runs no more jobs into the next
        // test.
        if (held.get(null) != null) {
            ((com.birbit.android.jobqueue.JobManager) held.get(null)).stop();
        }
        held.set(null, null);
        java.lang.reflect.Field own = com.elrotro.mgarden.job.MTJobManager.class.getDeclaredField("ourInstance");
        own.setAccessible(true);
        own.set(null, null);
    }

    /** The first laid-out row of a list that holds a view with the given id (the list is laid out first). */
    static android.view.View row(android.support.v7.widget.RecyclerView list, int id) {
        // Rows exist only after layout. Returns null when no row holds the id.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(id) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first laid-out row of a list whose view with the given id shows the text. */
    static android.view.View row(android.support.v7.widget.RecyclerView list, int id, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View v = list.getChildAt(i).findViewById(id);
            // getText() is a CharSequence, hence contentEquals.
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The SMS code the server sent to phone, or null. */
    static String sms(String phone) {
        try {
            String code = server().smsCode(phone);
            // null, "" and the literal "null" all mean that no code was sent. An error also gives
            // null, so a poll keeps waiting.
            return code == null || code.isEmpty() || "null".equals(code) ? null : code;
        } catch (Exception e) {
            return null;
        }
    }

    static void host(Application app) {
        AppContext.context = app;
        SpUtils.putBoolean(app, "SP_KEY_IS_SHOW_USER_GUIDE", true);
        // the home's permissions were granted at an earlier start
        try {
            // Grants every permission the manifest requests.
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, with the network on other threads, until done() or about 5 s. */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds. Each round advances the looper clock 20 ms and sleeps 20 ms real
        // time so network threads progress, about 5 s in all. A timeout returns without failing.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Runs whatever was posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
