/*
 * Exposes one SQLite table, track, through a content provider whose only recognised path is track
 * under an authority built from the app package name plus .story.provider. onCreate creates the
 * open helper and registers that path with the shared UriMatcher. query, insert, update and delete
 * each match the incoming Uri, run the matching table operation, and throw IllegalStateException
 * for any other Uri. Writes that change at least one row notify observers through the
 * ContentResolver, so cursors watching those Uris can refresh.
 */
package com.elrotro.media.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 提供故事数据的Content Provider服务
 */
public class StoryContentProvider extends ContentProvider {

    /**
     * Match code the matcher returns for the track path; every data method switches on it.
     */
    static final int CODE_TRACK = 1;
    static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private StorySQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new StorySQLiteOpenHelper(getContext());
        matcher.addURI(getContext().getPackageName() + ".story.provider", "track", CODE_TRACK);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        switch (matcher.match(uri)) {
            case CODE_TRACK:
                // Grouping and having are not used; selection and its arguments go straight to
                // SQLite.
                cursor = db.query("track", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalStateException("No matching Uri is found！");
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Uri nUri = null;
        switch (matcher.match(uri)) {
            case CODE_TRACK:
                long id = db.insert("track", null, values);
                // SQLiteDatabase.insert returns -1 when the row could not be written; then no
                // notification is sent and null is returned.
                if (-1 != id) {
                    nUri = uri.buildUpon().appendPath(String.valueOf(id)).build();
                    getContext().getContentResolver().notifyChange(nUri, null);
                }
                break;
            default:
                throw new IllegalStateException("No matching Uri is found！");
        }
        return nUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int ret = 0;
        switch (matcher.match(uri)) {
            case CODE_TRACK:
                ret = db.delete("track", selection, selectionArgs);
                // Observers are notified on the request Uri only when at least one row was
                // removed.
                if(0 != ret) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                throw new IllegalStateException("No matching Uri is found！");
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int ret = 0;
        switch (matcher.match(uri)) {
            case CODE_TRACK:
                ret = db.update("track", values, selection, selectionArgs);
                if(0 != ret) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                throw new IllegalStateException("No matching Uri is found！");
        }
        return ret;
    }

    static class StorySQLiteOpenHelper extends SQLiteOpenHelper{

        public StorySQLiteOpenHelper(Context context) {
            // Schema version 2; when the stored version is lower, the framework calls onUpgrade
            // with the stored value as oldVersion.
            super(context, "story.sqlite3", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = TrackTable.CREATE_TABLE_SQL;

            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Only the step from version 1 to 2 is handled, adding three nullable TEXT columns;
            // any other version pair leaves the table as it is.
            if(1 == oldVersion && 2 == newVersion) {
                db.execSQL("ALTER TABLE track ADD numJoinStr TEXT;");
                db.execSQL("ALTER TABLE track ADD pointPraiseStr TEXT;");
                db.execSQL("ALTER TABLE track ADD typeStr TEXT;");
            }
        }
    }
}
