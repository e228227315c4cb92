package com.elrotro.garden.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the installed lesson packs that ClazzColumns names; each write notifies its own URI.
 */
public class ClazzProvider extends ContentProvider {

    static final String TABLE = "clazz";

    SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "garden.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, apk_name TEXT, gameCover TEXT, pkgName TEXT,"
                        + " dexUrl TEXT, zipUrl TEXT, dexVersion INTEGER DEFAULT 0, zipVersion INTEGER DEFAULT 0, lessions INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd.elrotro.clazz";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long row = helper.getWritableDatabase().insert(TABLE, null, values);
        if (row == -1) {
            return null;
        }
        notify(ClazzColumns.URI_INSERT);
        return Uri.withAppendedPath(ClazzColumns.CONTENT_URI, values.getAsString("id"));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        if (rows > 0) {
            notify(ClazzColumns.URI_DELETE);
        }
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        if (rows > 0) {
            notify(ClazzColumns.URI_UPDATE);
        }
        return rows;
    }

    void notify(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
    }
}
