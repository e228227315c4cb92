package com.elrotro.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.elrotro.media.network.Download;
import com.elrotro.media.network.MTDownloadManager;
import com.elrotro.media.utils.StoryContentProviderMapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

/** A story downloads through MTDownloadManager into the story provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoryDownloadTest {
    static final Uri TRACKS = Uri.parse("content://com.elrotro.mgarden.story.provider/track");
    static final byte[] AUDIO = "ID3-placeholder-audio-bytes".getBytes();
    Application app;
    HttpServer server;
    String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field f = StoryContentProviderMapper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/story/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith("ok.mp3");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? AUDIO.length : -1);
            try (OutputStream os = exchange.getResponseBody()) {
                if (found) os.write(AUDIO);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/story/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static Track track(String id, String url) {
        Track t = new Track();
        t.setId(id);
        t.setClass_id(id);
        t.setClass_name("story " + id);
        t.setUrl(url);
        return t;
    }

    /** Runs the main looper until the download with this tag has left the manager. */
    void await(MTDownloadManager manager, Object tag) throws InterruptedException {
        for (int i = 0; i < 200 && manager.isDownloading(tag); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertFalse(manager.isDownloading(tag));
    }

    @Test
    public void downloadedStoryIsStoredInProviderAndPlaysFromFile() throws Exception {
        MTDownloadManager manager = MTDownloadManager.getInstance(app);
        Track track = track("s1", base + "ok.mp3");
        Download download = new Download();
        download.setTrack(track);
        download.setTag(track.getId());
        download.setUrl(track.getUrl());
        assertSame(download, manager.putDownload(download));
        await(manager, "s1");

        try (Cursor c = app.getContentResolver().query(TRACKS, new String[]{"class_id", "save_path", "class_name"}, "class_id=?", new String[]{"s1"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            File saved = new File(c.getString(1));
            assertArrayEquals(AUDIO, Files.readAllBytes(saved.toPath()));
            assertEquals("story s1", c.getString(2));
        }
        assertEquals(1, track.getIsDownload());
        assertTrue(track.getUrl().startsWith("file:"));

        // the mapper sees the new row through the provider's change notification
        StoryContentProviderMapper mapper = StoryContentProviderMapper.getInstance(app);
        for (int i = 0; i < 100 && !mapper.getDownloadStoryM().containsKey("s1"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(mapper.getDownloadStoryM().containsKey("s1"));
    }

    @Test
    public void failedDownloadWritesNoRowAndReturnsToBeginStatus() throws Exception {
        MTDownloadManager manager = MTDownloadManager.getInstance(app);
        Track track = track("s2", base + "missing.mp3");
        Download download = new Download();
        download.setTrack(track);
        download.setTag(track.getId());
        download.setUrl(track.getUrl());
        final int[] seen = {0};
        download.bindView(new Download() {
            { setTag("s2"); }
            @Override
            public void notifyStatus(int status) {
                seen[0] = status;
            }
        });
        manager.putDownload(download);
        // a 404 keeps the call pending until it is removed by a cancel
        for (int i = 0; i < 100 && seen[0] != 1; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, seen[0]);
        try (Cursor c = app.getContentResolver().query(TRACKS, null, "class_id=?", new String[]{"s2"}, null)) {
            assertEquals(0, c.getCount());
        }
        manager.cancelByTag("s2");
        assertFalse(manager.isDownloading("s2"));
    }
}
