/*
 * Exposes a named catalog table as a relation. The constructor checks that the table exists in the
 * catalog's schema and throws otherwise. openCursor builds a scan over a query on that table
 * inside a database callback.
 */
package org.am.db.table;

import org.am.db.engine.ErrorCode;
import org.am.db.engine.SqlException;
import org.am.db.engine.api.Callback;
import org.am.db.engine.api.Cursor;
import org.am.db.engine.api.Database;
import org.am.db.engine.api.Relation;
import org.am.db.engine.catalog.Catalog;
import org.am.db.engine.schema.IndexInfo;

public class TableRelation implements Relation {
    private final Database database;
    private Catalog catalog;
    private String tableName;
    private boolean readOnly;

    public TableRelation(Database database,
                         Catalog catalog,
                         String tableName,
                         boolean readOnly) throws SqlException {
        this.database = database;
        this.catalog = catalog;
        this.tableName = tableName;
        this.readOnly = readOnly;

        // Make sure the table exists
        if (findTable() == null) {
            throw new SqlException(ErrorCode.ERROR, "Table not found: " + tableName);
        }
    }

    /**
     * Looks the name up in the catalog's current schema on each call; a null result means the
     * table is absent.
     */
    public IndexInfo findTable() throws SqlException {
        return catalog.getSchema().findTable(tableName);
    }

    @Override
    public Cursor openCursor() throws SqlException {
        return (Cursor) database.execute(new Callback() {
            @Override
            public Object apply(Database db) throws SqlException {
                // The scan uses the database handed to the callback, not the stored field, and the
                // query carries the readOnly flag.
                return new TableScan(
                        new TableQuery(catalog, tableName, readOnly), db);
            }
        });
    }
}
