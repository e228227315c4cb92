/*
 * Exposes a set of SQLite tables through content URIs, mapping each path under the
 * com.elrotro.mgarden.provider authority to a table through one shared UriMatcher. Every CRUD
 * method turns the URI into a match code, runs the matching SQLiteDatabase call on the helper
 * built in onCreate, and then sends change notifications on derived URIs such as the path plus
 * "/update" or "/delete". Insert and update fill in bookkeeping columns (play_id, time,
 * modification_time, is_need_sync, isNeedSync) before writing. The /init paths are handled only by
 * insert and update, so query, delete and getType throw for them.
 */
package com.elrotro.mgarden.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

public class LogContentProvider extends ContentProvider {

    /**
     * Static, so every provider instance in the process shares one helper; onCreate builds it only
     * while it is still null.
     */
    static LogDatabaseHelper logDbHelper;

    /**
     * An unregistered path matches as NO_MATCH (-1), and every switch in this class sends that
     * code to its default branch, which throws IllegalArgumentException.
     */
    static final UriMatcher uriMatcher;

    static {

        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "rec_class", 12);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "rec_ch", 13);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "rec_wrong", 21);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "ch_coin", 20);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "analyze_data", 14);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "update_class", 10);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "update_ch", 11);

        // The /init paths get their own codes (110, 100, 274), so insert and update can write the
        // same tables without the sync marking or the notifications used for ordinary writes.
        uriMatcher.addURI("com.elrotro.mgarden.provider", "update_ch/init", 110);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "update_class/init", 100);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "baby_info", 8);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "prop_config", 273);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "prop_log", 272);

        uriMatcher.addURI("com.elrotro.mgarden.provider", "prop_log/init", 274);

    }


    @Override
    public boolean onCreate() {

        // Keeps a second provider instance from replacing the shared helper. Constructing an
        // SQLiteOpenHelper does not open the file, so the first query or write pays for creating
        // or upgrading the database.
        if (null == logDbHelper) {

            logDbHelper = new LogDatabaseHelper(getContext());

        }

        // Always true once the helper is assigned, so the provider reports a successful load.
        return null != logDbHelper;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Projection, selection and sortOrder go to SQLite unchanged, and groupBy and having are
        // always null.
        SQLiteDatabase db = logDbHelper.getReadableDatabase();

        Cursor cursor;

        // Each case only picks a table name. The path never carries a row id, so callers filter
        // through selection, e.g. selection "uid=?" with selectionArgs {"42"}.
        switch (uriMatcher.match(uri)) {

            case 12:

                cursor = db.query("rec_class", projection, selection, selectionArgs, null, null, sortOrder);

                break;

            case 13:

                cursor = db.query("rec_ch", projection, selection, selectionArgs, null, null, sortOrder);

                break;

            case 21:

                cursor = db.query("rec_wrong", projection, selection, selectionArgs, null, null, sortOrder);

                break;

            case 20:

                cursor = db.query("ch_coin", projection, selection, selectionArgs, null, null, sortOrder);

                break;

            case 14:

                cursor = db.query("analyze_data", projection, selection, selectionArgs, null, null, sortOrder);

                break;

            case 10:

                cursor = db.query("update_class", projection, selection, selectionArgs, null, null, sortOrder);

                break;

            case 11:

                cursor = db.query("update_ch", projection, selection, selectionArgs, null, null, sortOrder);

                break;

            case 8:

                cursor = db.query("baby_info", projection, selection, selectionArgs, null, null,
                        sortOrder);

                break;

            case 273:

                cursor = db.query("prop_config", projection, selection, selectionArgs, null, null, sortOrder);

                break;

            case 272:

                cursor = db.query("prop_log", projection, selection, selectionArgs, null, null, sortOrder);

                break;

            default:

                // The /init paths also reach this branch, because query has no cases for 100, 110
                // or 274.
                throw new IllegalArgumentException("Undefined URI: " + uri);

        }


        return cursor;
    }

    @Override
    public String getType(Uri uri) {

        // Every table path reports the same directory MIME type, since no registered path
        // addresses a single row.
        switch (uriMatcher.match(uri)) {

            case 8:

            case 10:

            case 11:

            case 12:

            case 13:

            case 21:

            case 20:

            case 14:
            case 273:
            case 272:

                return "vnd.android.cursor.dir/com.elrotro.provider";

            // The /init codes are not listed, so getType throws for them as well.
            default:

                throw new IllegalArgumentException("Unknown URI" + uri);

        }

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Stays -1 unless an insert runs and succeeds. SQLiteDatabase.insert also returns -1 on
        // failure, such as a NOT NULL or UNIQUE violation, and -1 makes this method return null.
        long row = -1;

        SQLiteDatabase db = logDbHelper.getWritableDatabase();

        // When true, the final block does not notify the bare request URI. It is set for the /init
        // paths and for a failed ordinary update_class or update_ch insert.
        boolean isInit = false;

        switch (uriMatcher.match(uri)) {

            case 12:

                // play_id is NOT NULL in the rec_* tables, so a random UUID string is supplied
                // when the caller omits it; a play_id the caller passes is kept.
                if (!values.containsKey("play_id")) {

                    values.put("play_id", UUID.randomUUID().toString());

                }

                row = db.insert("rec_class", null, values);

                break;

            case 13:

                if (!values.containsKey("play_id")) {

                    values.put("play_id", UUID.randomUUID().toString());

                }

                row = db.insert("rec_ch", null, values);

                break;

            case 21:

                if (!values.containsKey("play_id")) {

                    values.put("play_id", UUID.randomUUID().toString());

                }

                row = db.insert("rec_wrong", null, values);

                break;

            case 20:

                // A ch_coin row is written only when u_ch_coin is present and greater than zero.
                // For example, u_ch_coin = 0 or a missing key leaves row at -1, so nothing is
                // notified and null is returned.
                if (values.containsKey("u_ch_coin")) {

                    if (values.getAsInteger("u_ch_coin") > 0) {

                        row = db.insert("ch_coin", null, values);

                    }

                }

                break;

            case 14:

                row = db.insert("analyze_data", null, values);

                break;

            case 10:

                // Ordinary writes mark the row as pending sync and stamp the current time in
                // milliseconds, replacing any values the caller put under these two keys.
                values.put("is_need_sync", 1);

                values.put("modification_time", System.currentTimeMillis());

                row = db.insert("update_class", null, values);

                // On success an extra notification goes to the path plus "/update", e.g.
                // .../update_class/update. On failure row is -1, so the final block is skipped
                // regardless of isInit.
                isInit = -1 == row;

                if (!isInit)
                    getContext().getContentResolver().notifyChange(uri.buildUpon().appendPath("update").build(), null);

                break;

            case 11:

                values.put("is_need_sync", 1);

                values.put("modification_time", System.currentTimeMillis());

                row = db.insert("update_ch", null, values);

                isInit = -1 == row;

                if (!isInit)
                    getContext().getContentResolver().notifyChange(uri.buildUpon().appendPath("update").build(), null);

                break;

            case 100:

                // The init variant stamps modification_time but leaves is_need_sync to the caller
                // or to the column default of 1, and it skips the path-level notification.
                values.put("modification_time", System.currentTimeMillis());
                isInit = true;


                row = db.insert("update_class", null, values);

                break;

            case 110:

                values.put("modification_time", System.currentTimeMillis());
                isInit = true;
                row = db.insert("update_ch", null, values);
                break;

            case 8:

                row = db.insert("baby_info", null, values);

                break;

            case 273:

                row = db.insert("prop_config", null, values);

                break;

            case 272:

                row = db.insert("prop_log", null, values);

                break;

            case 274:
                // Rows seeded through prop_log/init are stored as already synced (isNeedSync 0),
                // unlike the column default of 1. Code 274 writes the prop_log table.
                values.put("isNeedSync", 0);

                row = db.insert("prop_log", null, values);
                isInit = true;
                break;

            default:

                throw new IllegalArgumentException("Undefined URI: " + uri);


        }

        Uri _uri = null;

        // Worked example: a successful insert into .../update_class that gets rowid 5 notifies
        // .../update_class/update, then .../update_class, then .../update_class/5. The same insert
        // through .../update_class/init notifies only .../update_class/init/5.
        if (-1 != row) {

            if (!isInit)
                getContext().getContentResolver().notifyChange(uri, null);

            getContext().getContentResolver().notifyChange(ContentUris.withAppendedId(uri, row), null);

            _uri = ContentUris.withAppendedId(uri, row);

        }

        return _uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase db = logDbHelper.getWritableDatabase();

        int row;

        // A null selection makes SQLiteDatabase.delete remove every row of the chosen table. The
        // returned count decides the notification below.
        switch (uriMatcher.match(uri)) {

            case 12:

                row = db.delete("rec_class", selection, selectionArgs);

                break;

            case 13:

                row = db.delete("rec_ch", selection, selectionArgs);

                break;

            case 21:

                row = db.delete("rec_wrong", selection, selectionArgs);

                break;

            case 20:

                row = db.delete("ch_coin", selection, selectionArgs);

                break;

            case 14:

                row = db.delete("analyze_data", selection, selectionArgs);

                break;

            case 10:

                row = db.delete("update_class", selection, selectionArgs);

                break;

            case 11:

                row = db.delete("update_ch", selection, selectionArgs);

                break;

            case 8:

                row = db.delete("baby_info", selection, selectionArgs);

                break;

            case 273:

                row = db.delete("prop_config", selection, selectionArgs);

                break;

            case 272:

                row = db.delete("prop_log", selection, selectionArgs);

                break;

            default:

                throw new IllegalArgumentException("Undefined URI: " + uri);

        }

        // Only a delete that removed at least one row notifies, and it uses the path plus
        // "/delete". Observers of the bare table URI receive it only if they registered with
        // notifyForDescendants.
        if (0 < row) {

            getContext().getContentResolver().notifyChange(uri.buildUpon().appendPath("delete").build(), null);

        }

        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        SQLiteDatabase db = logDbHelper.getWritableDatabase();

        int row;

        // As in insert, the path picks the table and bookkeeping columns are stamped first, so
        // callers can pass only the fields that changed.
        switch (uriMatcher.match(uri)) {

            case 12:

                // The three rec_* tables get their time column reset to the current milliseconds
                // on every update.
                values.put("time", System.currentTimeMillis());

                row = db.update("rec_class", values, selection, selectionArgs);

                break;

            case 13:

                values.put("time", System.currentTimeMillis());

                row = db.update("rec_ch", values, selection, selectionArgs);

                break;

            case 21:

                values.put("time", System.currentTimeMillis());

                row = db.update("rec_wrong", values, selection, selectionArgs);

                break;

            case 20:

                row = db.update("ch_coin", values, selection, selectionArgs);

                break;

            case 14:

                row = db.update("analyze_data", values, selection, selectionArgs);

                break;

            case 10:

                // Ordinary updates flag rows for sync again. The /init variants at 100 and 110
                // only refresh modification_time, so is_need_sync keeps its stored value unless
                // the caller passes one.
                values.put("is_need_sync", 1);

                values.put("modification_time", System.currentTimeMillis());

                row = db.update("update_class", values, selection, selectionArgs);

                break;

            case 11:

                values.put("is_need_sync", 1);

                values.put("modification_time", System.currentTimeMillis());

                row = db.update("update_ch", values, selection, selectionArgs);

                break;

            case 100:

                values.put("modification_time", System.currentTimeMillis());

                row = db.update("update_class", values, selection, selectionArgs);

                break;

            case 110:

                values.put("modification_time", System.currentTimeMillis());

                row = db.update("update_ch", values, selection, selectionArgs);

                break;

            case 8:

                row = db.update("baby_info", values, selection, selectionArgs);

                break;

            case 273:

                row = db.update("prop_config", values, selection, selectionArgs);

                break;

            case 272:
            case 274://两表插入的一样，这边处理方式也一样
                // A caller-supplied isNeedSync takes precedence; for example, passing 0 through
                // either path keeps a row marked as synced.
                if (!values.containsKey("isNeedSync")){
                    values.put("isNeedSync",1); //如果有改变就标记为要提交
                }

                row = db.update("prop_log", values, selection, selectionArgs);
                break;

            default:

                throw new IllegalArgumentException("Undefined URI: " + uri);

        }

        // The notification goes only to the path plus "/update" and only when a row changed, e.g.
        // .../prop_log/init becomes .../prop_log/init/update.
        if (0 < row) {

            getContext().getContentResolver().notifyChange(uri.buildUpon().appendPath("update").build(), null);

        }

        return row;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        try {

            // Only paths that begin with /assets/ are served from the app's assets; for example,
            // the path /assets/audio/a.mp3 opens the asset audio/a.mp3.
            if (uri.getPath().startsWith("/assets/")) {

                AssetManager am = getContext().getAssets();

                // AssetManager.openFd throws IOException for an asset it cannot expose as a
                // descriptor, such as a compressed entry. That exception is swallowed, and the
                // call falls through to the base implementation.
                return am.openFd(uri.getPath().replace("/assets/", ""));

            }

        } catch (IOException e) {

            // do nothing.

        }

        // Reached for every other path and after a failed openFd; the base ContentProvider decides
        // the outcome.
        return super.openAssetFile(uri, mode);

    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // The base bulkInsert calls insert once per ContentValues. Each row therefore gets its own
        // stamping and notifications, and no shared transaction is opened.
        return super.bulkInsert(uri, values);
    }

}
