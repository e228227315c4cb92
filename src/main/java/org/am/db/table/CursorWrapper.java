/*
 * Adapts a Cursor to the Statement interface by running each cursor call inside transaction.run
 * through a callback and unboxing the Boolean it returns.
 */
package org.am.db.table;

import org.am.db.sql.ErrorCode;
import org.am.db.sql.SqlException;
import org.am.db.sql.api.Database;
import org.am.db.sql.api.DatabaseCallback;
import org.am.db.sql.api.Statement;

public abstract class CursorWrapper implements Statement {

    protected final Database transaction;
    protected final Cursor cursor;

    /**
     * Throws MISUSE unless the database is already in a transaction, so every wrapper is built
     * inside one.
     */
    CursorWrapper(Cursor cursor, Database transaction) throws SqlException {
        if(!transaction.isInTransaction()){
            throw new SqlException(ErrorCode.MISUSE,"Cursor requires active transaction");
        }

        this.cursor = cursor;
        this.transaction = transaction;
    }

    /**
     * Closes the cursor inside the transaction's run; the callback's null result is ignored.
     */
    public void closeCursor() throws SqlException {
        transaction.run(new DatabaseCallback(){
            public Object execute(Database connection) throws SqlException {
                cursor.close();
                return null;
            }
        });
    }

    /**
     * isAtEnd answers with the cursor's isOpen, isFirst with isEmpty and isLast with hasNext;
     * CountingCursor counts rows from these answers.
     */
    public boolean isAtEnd() throws SqlException {
        return ((Boolean)transaction.run(new DatabaseCallback(){
            public Object execute(Database connection) throws SqlException {
                return cursor.isOpen();
            }
        })).booleanValue();
    }
    
    public boolean isFirst() throws SqlException {
        return ((Boolean)transaction.run(new DatabaseCallback(){
            public Object execute(Database connection) throws SqlException {
                return cursor.isEmpty();
            }
        })).booleanValue();
    }    

    public boolean isLast() throws SqlException {
        return ((Boolean)transaction.run(new DatabaseCallback(){
            public Object execute(Database connection) throws SqlException {
                return cursor.hasNext();
            }
        })).booleanValue();
    }

}
