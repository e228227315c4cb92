package com.elrotro.mgarden.provider;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SensorsData event store, reached by its manifest authority, keeps events until they are deleted. */
@RunWith(RobolectricTestRunner.class)
public class SensorsDataContentProviderTest {
    static final Uri EVENTS = Uri.parse("content://com.elrotro.mgarden.SensorsDataContentProvider/events");

    ContentValues event(String actionId) {
        ContentValues v = new ContentValues();
        v.put("uid", 770001);
        v.put("actionId", actionId);
        v.put("appChannel", "test");
        return v;
    }

    @Test
    public void eventsAreStoredWithAnIdAndTimeThenDeleted() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri first = resolver.insert(EVENTS, event("enterClass"));
        resolver.insert(EVENTS, event("pay_begin"));
        assertNotEquals(-1L, android.content.ContentUris.parseId(first));
        // An event without its action is refused.
        ContentValues bad = event("x");
        bad.remove("actionId");
        assertEquals(-1L, android.content.ContentUris.parseId(resolver.insert(EVENTS, bad)));

        try (Cursor c = resolver.query(EVENTS, null, "uid = ?", new String[]{"770001"}, "_id")) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("enterClass", c.getString(c.getColumnIndexOrThrow("actionId")));
            assertEquals(32, c.getString(c.getColumnIndexOrThrow("uuid")).length());
            assertFalse(c.getString(c.getColumnIndexOrThrow("eventTime")).isEmpty());
        }
        assertEquals(1, resolver.delete(EVENTS, "actionId = ?", new String[]{"enterClass"}));
        try (Cursor c = resolver.query(EVENTS, null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
