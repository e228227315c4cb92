package com.elrotro.mgarden.provider;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study-log provider stores progress rows and flags them for the upload jobs. */
@RunWith(RobolectricTestRunner.class)
public class LogContentProviderTest {
    static final Uri BASE = Uri.parse("content://com.elrotro.mgarden.provider");
    LogContentProvider provider;

    @Before
    public void setUp() {
        LogContentProvider.logDbHelper = null;
        provider = Robolectric.setupContentProvider(LogContentProvider.class, "com.elrotro.mgarden.provider");
    }

    @Test
    public void normalWriteIsFlaggedForSyncAndInitWriteKeepsCallerFlag() {
        ContentValues v = new ContentValues();
        v.put("uid", "u1");
        v.put("u_cls_id", "l00lz001");
        v.put("is_need_sync", 0);
        assertNotNull(provider.insert(Uri.withAppendedPath(BASE, "update_class"), v));
        ContentValues init = new ContentValues();
        init.put("uid", "u1");
        init.put("u_cls_id", "l00lz002");
        init.put("is_need_sync", 0);
        assertNotNull(provider.insert(Uri.withAppendedPath(BASE, "update_class/init"), init));

        try (Cursor c = provider.query(Uri.withAppendedPath(BASE, "update_class"), null, null, null, "u_cls_id")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow("is_need_sync")));
            assertTrue(c.getLong(c.getColumnIndexOrThrow("modification_time")) > 0);
            c.moveToNext();
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("is_need_sync")));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void initPathIsNotQueryable() {
        provider.query(Uri.withAppendedPath(BASE, "update_class/init"), null, null, null, null);
    }
}
