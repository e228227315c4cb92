/*
 * Finishes a downloaded zip archive. onAsyncSucceed runs on the download thread: it posts an
 * installing status to the main thread, extracts the archive into a folder under the games
 * directory named after this task's tag, and records the lesson in the local class table. The
 * archive is deleted whether extraction and the database write succeed or throw. A false result
 * from unZip becomes an IOException, so FileResponceCallback reports a failure and restores the
 * begin status.
 */
package com.elrotro.garden.network.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.elrotro.garden.GApplication;
import com.elrotro.garden.db.ClazzColumns;
import com.elrotro.garden.utils.IOUtils;

import java.io.File;
import java.io.IOException;

public class ZipDownload extends Download {

    @Override
    public void onAsyncSucceed(@NonNull Handler handler, @NonNull final File file) throws IOException {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyStatus(STATUS_INSTALLING);
            }
        });
        try {
            // The tag is converted with string concatenation, so a null tag gives a folder named
            // "null".
            boolean success = IOUtils.unZip(file, new File(GApplication.PATH_PARENT_GAMES, getTag() + ""));
            if (!success) {
                throw new IOException("解压失败！");
            }
            //更新本地数据库
            updateDB();
        } finally {
            file.delete();
        }
    }

    /**
     * Upserts the lesson row keyed by class id. An existing row has every listed field except id
     * rewritten; otherwise a new row is inserted with the id included.
     */
    void updateDB() {//本地已存在则更新，否则新增
        ContentResolver mContentResolver = GApplication.instance.getContentResolver();
        Cursor cursor = mContentResolver.query(ClazzColumns.URI_QUERY, null, "id=?", new String[]{bean.getClass_id()}, null);
        ContentValues values = new ContentValues();
        if (cursor.moveToNext()) {//已经存在
            values.put("apk_name", bean.getApk_name());
            values.put("gameCover", bean.getGame_cover());
            values.put("pkgName", bean.getPkg_name());
            values.put("dexUrl", bean.getDex_url());
            values.put("zipUrl", bean.getZip_url());
            values.put("dexVersion", Integer.valueOf(bean.getDex_version()));
            values.put("zipVersion", Integer.valueOf(bean.getZip_version()));
            values.put("lessions", Integer.valueOf(bean.getLessions()));
            mContentResolver.update(ClazzColumns.URI_UPDATE, values, "id=?", new String[]{bean.getClass_id()});
        } else {//不存在就新增
            values.put("apk_name", bean.getApk_name());
            values.put("id", bean.getClass_id());
            values.put("gameCover", bean.getGame_cover());
            values.put("pkgName", bean.getPkg_name());
            values.put("dexUrl", bean.getDex_url());
            values.put("zipUrl", bean.getZip_url());
            values.put("dexVersion", Integer.valueOf(bean.getDex_version()));
            values.put("zipVersion", Integer.valueOf(bean.getZip_version()));
            values.put("lessions", Integer.valueOf(bean.getLessions()));
            mContentResolver.insert(ClazzColumns.URI_INSERT, values);
        }
        // Closed only after the write, on the same path that succeeded.
        IOUtils.closeQuietly(cursor);
    }
}
