/*
 * Cursor over an index btree whose entries are encoded key values with the rowid appended as the
 * last field. Keys are encoded with CursorFactory.create into a Value, positioned with moveTo or
 * moveToTree, and compared with the current entry through a TreeCursor flagged with IGNORE_ROWID
 * and PREFIX_MATCH. insert writes the key plus the rowid, delete scans the entries equal to a key
 * for a given rowid, and seek returns the matching entry's rowid or 0. Both constructors open the
 * base cursor as ephemeral, so an index set exists for onOpen.
 */
package org.am.db.table;

import java.util.List;
import java.util.Set;

import org.am.db.sql.core.Catalog;
import org.am.db.sql.core.CursorUtil;
import org.am.db.sql.core.SeekFlag;
import org.am.db.sql.core.ScreenTransition;
import org.am.db.sql.core.Value;
import org.am.db.sql.core.record.CursorFactory;
import org.am.db.sql.core.record.IndexSet;
import org.am.db.sql.core.record.TreeCursor;
import org.am.db.sql.ast.ColumnSpec;
import org.am.db.sql.ast.ConstraintSpec;
import org.am.db.sql.ast.SortDirection;
import org.am.db.sql.ErrorCode;
import org.am.db.sql.SqlException;
import org.am.sql.ast.go.ColumnDef;

public class IndexCursor extends BaseCursor implements SeekableCursor {
    private ColumnSpec indexInfo;
    private List<String> columns;

    public IndexCursor(Catalog connection, String indexId, boolean writable) throws SqlException {
        // The base constructor's onOpen runs while indexInfo is still null and returns early; the
        // explicit onOpen call below runs it again with the index definition in place.
        super(connection, ((ColumnDef)connection.getSchema().findTable(indexId)).getOrdinal(), writable, true);
        indexInfo = connection.getSchema().findTable(indexId);
        onOpen();
    }

    public IndexCursor(Catalog connection, String indexId, List<String> columnList, boolean writable) throws SqlException {
        // columns is assigned before the second onOpen call, so the list's size takes precedence
        // over the constraint count.
        super(connection, ((ColumnDef)connection.getSchema().findTable(indexId)).getOrdinal(), writable, true);
        indexInfo = connection.getSchema().findTable(indexId);
        columns = columnList;
        onOpen();
    }

    /**
     * The flag becomes the forward argument of seekInternal, with continue_ and reverse both
     * false; the btree cursor state is saved before the call and restored after it.
     */
    public long seek(boolean seek, Object... key) throws SqlException {
        open();
        try {
            return seekInternal(seek, false, false, key);
        } finally {
            reset();
        }
    }

    /**
     * The key is encoded and its factory closed at once, keeping only the Value. A forward call
     * steps with hasNext, or with previous when reverse is set. Otherwise it seeks the key and
     * adjusts only when it lands on the wrong side: c < 0 going forward, or c > 0 in reverse. The
     * entry it lands on counts as found when continue_ is set or when compareRecord returns 0; its
     * last field is returned, and otherwise the result is 0.
     */
    private long seekInternal(boolean forward, boolean continue_, boolean reverse, Object... key) throws SqlException {
        long rowid = 0L;
        RowState state;
        Value value = null;
        state = CursorFactory.create(connection.getTransaction().getSchema().getCatalog(), key);
        value = state.getSource();
        state.close();
        if (forward) {
            if (!reverse) hasNext();
            else previous();
        } else {
            int c = seekKey(value, reverse);
            if (c != 0) {
                if (!reverse) {
                    if (c < 0) {
                        hasNext();
                    }
                } else {
                    if (c > 0) {
                        previous();
                    }
                }
            }
        }

        state = getState();
        if(state != null && (continue_ || compareRecord(value, state.getSource()) == 0)){
            rowid = lastRowid(state);
        }
        return rowid;
    }

    /**
     * Forward seeks use moveTo with the key and its size. Reverse seeks build a TreeCursor over
     * the key with INCRKEY set, then release and close it in finally whether the move returns or
     * throws. The key must be non-null, because its size is read first.
     */
    private int seekKey(Value key, boolean reverse) throws SqlException {
        int c;
        clearCache();
        int keySize = key.getSize();
        if (!reverse) {
            c = currentCursor().moveTo(key, keySize, false);
        } else {
            TreeCursor keyTree = null;
            if (key != null) {
                assert(keySize == keySize);
                keyTree = currentIndexSet().openTree(keySize, key);
                if (keyTree == null) {
                    throw new SqlException(ErrorCode.NOMEM);
                }
                Set<SeekFlag> flags = keyTree.getFlags();
                flags.add(SeekFlag.INCRKEY);   // force last entry with current key
            }
            try {
                c = currentCursor().moveToTree(keyTree, keySize, false);
            } finally {
                if (key != null) {
                    TreeCursor.release(keyTree);
                }
                if (keyTree != null) {
                    keyTree.close();
                }
            }
        }
        return c;
    }

    /**
     * Builds a TreeCursor over key with IGNORE_ROWID and PREFIX_MATCH added and compares value
     * against it; callers treat 0 as a match for the current entry. The tree is closed even if the
     * comparison throws.
     */
    private int compareRecord(Value key, Value value) throws SqlException {
        TreeCursor keyTree = currentIndexSet().openTree(key.getSize(), key);
        Set<SeekFlag> flags = keyTree.getFlags();
        flags.add(SeekFlag.IGNORE_ROWID);
        flags.add(SeekFlag.PREFIX_MATCH);
        try {
            return keyTree.compareKey(value.getSize(), value);
        } finally {
            keyTree.close();
        }
    }

    /**
     * Throws INTERNAL when there is no index set. An explicit column list sets the set's size to
     * the list's length. Otherwise there is one slot per constraint, and slot i is marked
     * descending when constraint i has direction DESC.
     */
    protected void onOpen() throws SqlException {
        if(currentIndexSet() == null){
            throw new SqlException(ErrorCode.INTERNAL);
        }

        if(indexInfo == null){
            return;
        }

        if(columns != null){
            currentIndexSet().setSize(columns.size());
        }else if(indexInfo.getConstraints() != null){
            currentIndexSet().setSize(indexInfo.getConstraints().size());
            int i = 0;
            for (ConstraintSpec column : indexInfo.getConstraints()) {
                IndexSet indexSet = currentIndexSet();
                int i1 = i + 1;
                indexSet.setDescending(i, column.getDirection() == SortDirection.DESC);
                i = i1;
            }
        }

    }

    /**
     * The rowid is appended after the values, so values ("a", 5) with rowid 9 store the key ("a",
     * 5, 9), which is the layout lastRowid reads back. The entry carries a zero-length zero blob,
     * and append is passed through to insertRow.
     */
    public void insert(long rowid, boolean append, Object... values) throws SqlException {
        open();
        try {
            RowState state = CursorFactory.create(connection.getTransaction().getSchema().getCatalog(), CursorUtil.concat( values, new Object[]{ rowid } ));
            Value value = state.getSource();

            currentCursor().insertRow(value, value.getSize(), CursorUtil.zeroBlob(0), 0, 0, append);
            // Cleared after the write so no row decoded before it is served afterwards.
            clearCache();
            state.close();
        } finally {
            reset();
        }
    }

    /**
     * Seeks to the key and, if it lands before it, steps with hasNext. It then walks forward while
     * compareRecord reports a match. The first entry whose last field equals rowid is deleted, the
     * cursor seeks the key again, and the method returns true. It returns false when the matching
     * run ends or when hasNext reports no further entry.
     */
    public boolean delete(long rowid, Object... values) throws SqlException {
        boolean found = false;
        open();
        try {
            RowState state = CursorFactory.create(connection.getTransaction().getSchema().getCatalog(), values);
            Value key = state.getSource();
            state.close();
            int c = seekKey(key, false);
            if (c < 0) {
                hasNext();
            }
            while ((state = getState()) != null &&
                    compareRecord(key, state.getSource()) == 0) {
                if (lastRowid(state) == rowid) {
                    currentCursor().deleteEntry();
                    clearCache();
                    c = seekKey(key, false);
                    if (c < 0) {
                        hasNext();
                    }
                    found = true;
                    break;
                }
                if (!hasNext()) break;
            }
        } finally {
            reset();
        }
        return found;
    }

    /**
     * Takes the last field as the rowid, following insert's layout; the result is 0 when there is
     * no row or the row has no fields.
     */
    private long lastRowid(RowState state) {
        long rowid = 0;
        if (state != null) {
            List<ScreenTransition> fields = state.getFields();
            if (fields != null && fields.size() != 0) {
                ScreenTransition field = fields.get(fields.size() - 1);
                rowid = field.getInteger();
            }
        }
        return rowid;
    }
}
