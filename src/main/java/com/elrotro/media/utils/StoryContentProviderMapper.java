/*
 * Keeps a process-wide map from class id to saved file path for downloaded tracks, read from the
 * app's own story content provider, and tells Observers each time it is rebuilt. queryStory does
 * the query and a cleanup of the storyDownload directory on a pool thread, then swaps in the new
 * map and notifies on the main thread. The constructor runs it once, and a ContentObserver on the
 * track URI reruns it on provider changes. Also holds a synchronized class-id-to-Track map and
 * writes vote flags back to the provider.
 */
package com.elrotro.media.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.elrotro.media.Track;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.Executor;

public class StoryContentProviderMapper extends Observable {

    private Context context;
    /**
     * Replaced as a whole, never edited in place, and assigned only on the main thread; it stays
     * empty until the first rescan finishes.
     */
    private HashMap<String, String> downloadStoryM = new HashMap<String, String>();
    public Map<String, Track> mTrackMap = Collections.synchronizedMap(new HashMap<String, Track>());
    static StoryContentProviderMapper instance = null;
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bound to the main-thread handler, so onChange runs on the main looper and only schedules
     * queryStory's background work.
     */
    ContentObserver storyContentObserver = new ContentObserver(mainHandler) {
        @Override
        public void onChange(boolean selfChange) {
            queryStory();
        }
    };

    private StoryContentProviderMapper(Context context) {
        this.context = context;
        queryStory();
        // Registered with notifyForDescendants set to true, so changes under any URI below the
        // track path also trigger a rescan.
        context.getContentResolver().registerContentObserver(Uri.parse("content://" + context.getPackageName() + ".story.provider/track"), true, storyContentObserver);
    }

    public void addTrackList(List<Track> trackList) {
        if (trackList != null) {
            try {
                for (Track track : trackList) {
                    // Keyed by class id, so a later track with the same class id replaces an
                    // earlier one. An exception, such as from a null element, ends the loop
                    // silently and keeps the tracks already added.
                    mTrackMap.put(track.getClass_id(), track);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Sets voted to 1 on rows matching both the class id and the banner type, passed as its
     * decimal string; any exception is swallowed.
     */
    public synchronized void syncThumsUp(int type, String class_id) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("voted", 1);
            context.getContentResolver().update(Uri.parse("content://" + context.getPackageName() + ".story.provider/track"), contentValues, "class_id = ? AND banner_type = ?",
                    new String[] {class_id, type+"" });
        } catch (Exception e) {

        }
    }

    void queryStory() {
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = context.getContentResolver().query(Uri.parse("content://" + context.getPackageName() + ".story.provider/track"), new String[]{"class_id", "save_path"}, null, null, null);
                // This runs on a pool thread and fills a fresh HashMap, which replaces the
                // shared one on the main thread.
                final HashMap<String, String> freshM = new HashMap<String, String>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String save_path = cursor.getString(1);
                        // Rows whose saved file is gone are left out, so a deleted file reads as
                        // not downloaded.
                        if (new File(save_path).exists()) {
                            freshM.put(cursor.getString(0), cursor.getString(1));
                        }
                    }
                }
                try {
                    File dir = context.getExternalFilesDir("storyDownload");
                    if (dir != null && dir.exists() && dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        for (File file : files) {
                            // Deletes 32-character-named files in storyDownload that no kept row
                            // points to; other files and subdirectories stay.
                            if (file.isFile() && file.getName().length() == 32 && !freshM.values().contains(file.getAbsolutePath())) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                }
                IOUtils.closeQuietly(cursor);
                // Assigning and notifying on the main thread lets observers such as fragments
                // touch views in update(), and means downloadStoryM is only ever written there.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        downloadStoryM = freshM;
                        StoryContentProviderMapper.this.setChanged();
                        StoryContentProviderMapper.this.notifyObservers(downloadStoryM);
                    }
                }, 0);
            }
        });
    }

    public HashMap<String, String> getDownloadStoryM() {
        return downloadStoryM;
    }

    /**
     * Built once under a class lock with the first context passed in; contexts passed in later
     * calls are not used.
     */
    public static StoryContentProviderMapper getInstance(Context context) {
        synchronized (StoryContentProviderMapper.class) {
            if (instance == null) {
                instance = new StoryContentProviderMapper(context);
            }
        }
        return instance;
    }
}
