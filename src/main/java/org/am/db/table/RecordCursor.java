/*
 * Contract for cursors over whole records, where seek, writeRow and updateRow take a
 * ConflictClause, updateRow takes new values by column name, and getIndexInfo exposes index
 * details.
 */
package org.am.db.table;

import java.util.Map;

import org.am.db.sql.SqlException;
import org.am.db.sql.ast.ConflictClause;
import org.am.db.sql.ast.IndexInfo;

public interface RecordCursor extends Cursor {

    void deleteRow() throws SqlException;

    long seek(ConflictClause conflictClause, Object... key) throws SqlException;
    
    void updateRow(ConflictClause conflictClause, Map<String, Object> values) throws SqlException;

    long getKey() throws SqlException;

    void writeRow(ConflictClause conflictClause, Object... values) throws SqlException;

    IndexInfo getIndexInfo();
}
