/*
 * Reads and writes five-column records on the btree at root page 1, opened non-ephemeral and
 * writable when p2 is true. The columns are type, key, status, an integer and name, in that order.
 * Inserts take the next rowid from getPosition, and updates overwrite a given rowid through the
 * same write path.
 */
package org.am.db.table;

import org.am.db.sql.core.Catalog;
import org.am.db.sql.core.Value;
import org.am.db.sql.core.record.CursorFactory;
import org.am.db.sql.SqlException;

public class TableCursor extends BaseCursor implements RecordStore{

    public TableCursor(Catalog connection, boolean p2) throws SqlException {
        super(connection, 1, p2, false);
    }

    
    public String getType() throws SqlException {
        return getString(0);
    }

    
    public String getKey() throws SqlException {
        return getString(1);
    }

    
    public String getStatus() throws SqlException {
        return getString(2);
    }

    
    /**
     * Column 3 holds the pageNo passed to insertRecord or updateRecord; it is read as a long and
     * narrowed to int, and a NULL reads as 0.
     */
    public int getRowCount() throws SqlException {
        return (int) getLong(3);
    }

    
    public String getName() throws SqlException {
        return getString(4);
    }

    /**
     * The five values are encoded into one record and written with the base seek, which receives
     * the record's size as its flags argument; the encoder is closed after the write.
     */
    private void writeRow(long rowId, String type, String key, String status, int pageNo, String name) throws SqlException {
        RowState state = CursorFactory.create(getDatabase(), type, key, status, pageNo, name);
        Value value = state.getSource();
        seek(null, rowId, value, value.getSize(), 0, false);
        state.close();
    }

    public long insertRecord(String type, String key, String status, int pageNo, String name) throws SqlException {
        long rowId = getPosition();
        writeRow(rowId,type,key,status,pageNo,name);
        return rowId;
    }

    public void updateRecord(long rowId, String type, String key, String status, int pageNo, String name) throws SqlException {
        writeRow(rowId,type,key,status,pageNo,name);
    }

    /**
     * Moves to rowId unless the cursor already sits there, deletes that row and returns true;
     * returns false, deleting nothing, when no row has rowId.
     */
    public boolean deleteRecord(long rowId) throws SqlException {
        boolean deleted = true;

        if (getId() != rowId) {
            // A null key with rowId moves by rowid; a negative result calls hasNext before rowId
            // is checked again.
            int result = currentCursor().moveTo(null, rowId, false);
            if (result < 0) {
                hasNext();
            }
            if (getId() != rowId) {
                deleted = false;
            }
        }
        if (deleted) {
            deleteRow();
        }
        return deleted;
    }

    public long getId() throws SqlException {
        return currentCursor().getRowid();
    }
}
