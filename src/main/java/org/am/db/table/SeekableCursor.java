/*
 * Contract for key-ordered cursors that seek by key, insert keys with a rowid, and delete by both.
 */
package org.am.db.table;

import org.am.db.sql.SqlException;

public interface SeekableCursor extends Cursor {

    long seek(boolean continue_, Object... key) throws SqlException;

    void insert(long rowid, boolean append, Object... values) throws SqlException;

    boolean delete(long rowid, Object... values) throws SqlException;
}
