/*
 * Defines the SensorsData.sqlite database at version 1, with a single data table created on first
 * open. onUpgrade is empty, so raising dbVersion alone changes no schema.
 */
package com.elrotro.mgarden.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SensorsDataDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Uses the authority com.elrotro.mgarden.sensors_data_cp, which is separate from the
     * com.elrotro.mgarden.provider authority matched by LogContentProvider.
     */
    public static Uri CONTENT_URI = Uri.parse("content://com.elrotro.mgarden.sensors_data_cp");

    static String dbName = "SensorsData.sqlite";
    static String tableName = "data";
    static int dbVersion = 1;

    public SensorsDataDatabaseHelper(Context context) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // actionId and appChannel are NOT NULL and have no defaults, so every insert must supply
        // them. eventTime defaults to the local time formatted as YYYY-MM-DD HH:MM:SS, and uid and
        // appVer default to 0 and 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName +
                "(_id INTEGER PRIMARY KEY," +
                "uid INTEGER DEFAULT 0," +
                "actionId TEXT NOT NULL," +
                "eventTime TEXT NOT NULL DEFAULT (strftime('%Y-%m-%d %H:%M:%S',datetime('now','localtime')))," +
                "appChannel TEXT NOT NULL," +
                "appVer INTEGER DEFAULT 1," +
                "uuid TEXT NOT NULL" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
