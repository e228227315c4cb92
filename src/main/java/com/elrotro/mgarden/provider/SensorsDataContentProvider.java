/*
 * Stores event rows in one SQLite table through a content provider that ignores the URI path.
 * query, insert and delete all act on the single data table of SensorsDataDatabaseHelper, and
 * insert adds a fresh uuid to each row. update changes nothing and reports 0 rows.
 */
package com.elrotro.mgarden.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.UUID;

public class SensorsDataContentProvider extends ContentProvider {
    private SensorsDataDatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new SensorsDataDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query(SensorsDataDatabaseHelper.tableName, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "SensorsData";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long row = -1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Removing the UUID's four hyphens leaves a 32-character hexadecimal string for the NOT
        // NULL uuid column. Any uuid the caller supplied is overwritten.
        values.put("uuid", UUID.randomUUID().toString().replaceAll("-", ""));
        row = db.insert(SensorsDataDatabaseHelper.tableName, null, values);

        if (-1 == row) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return ContentUris.withAppendedId(uri, row);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Returns the number of deleted rows without sending a change notification.
        return db.delete(SensorsDataDatabaseHelper.tableName, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
