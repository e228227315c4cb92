/*
 * Wraps a cursor and keeps a running row count from the answers to isFirst and isLast while
 * countValid is false. savedRowid holds the value of currentRowCount at the last counted step.
 * isAtEnd can stop at a positive limit.
 */
package org.am.db.table;

import org.am.db.sql.SqlException;
import org.am.db.sql.api.Database;

public abstract class CountingCursor extends CursorWrapper {

    private long savedCount = -1;
    private long count = -1;
    private long savedRowid = -1;
    private long limit = 0;
    private boolean countValid;

    CountingCursor(Cursor cursor, Database transaction) throws SqlException {
        super(cursor, transaction);
    }

    public void adjustCounts() throws SqlException {
        savedCount--;
        count--;
        savedRowid = currentRowCount();
    }

    public boolean isFirst() throws SqlException {
        return recordFirst(super.isFirst());
    }

    public boolean isLast() throws SqlException {
        return recordNext(super.isLast());
    }

    /**
     * While counting, a true answer starts the count at 1, and a false answer resets it to 0 with
     * savedRowid set to -1.
     */
    protected boolean recordFirst(boolean value) throws SqlException {
        if(!countValid){
            if(value){
                count = 1;
                savedRowid = currentRowCount();
            }else{
                count = 0;
                savedRowid = -1;
            }
        }
        return value;
    }

    protected boolean recordNext(boolean value) throws SqlException {
        if(!countValid && value){
            count++;
            savedRowid = currentRowCount();
        }
        return value;
    }

    private long currentRowCount() throws SqlException {
        return super.isAtEnd() ? 0 : getLimit();
        }

    /**
     * With a limit of 5, the end is reported once count reaches 5, whatever the wrapped cursor
     * says.
     */
    public boolean isAtEnd() throws SqlException {
        if(limit > 0){
                return count >= limit;
            }
        return super.isAtEnd();
    }


}
