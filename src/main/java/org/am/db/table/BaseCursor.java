/*
 * Wraps one btree rooted at a fixed page with a stack of cursor states, and the top state is the
 * one that every read, seek, insert and delete goes through. Query methods bracket their work with
 * open, which saves the btree cursor state, and reset, which restores it in a finally block.
 * Column values are decoded lazily through a CursorFactory built over the current btree cursor.
 * That factory, the per-column value array and the full-record array form a cache that clearCache
 * drops whenever the position or the state stack changes. Rowids for new rows come from
 * generateRowid.
 */
package org.am.db.table;

import java.util.List;
import java.util.Random;
import java.util.Stack;

import org.am.db.sql.DatabaseHandle;
import org.am.db.sql.ErrorCode;
import org.am.db.sql.SqlException;
import org.am.db.sql.core.BtreeCursor;
import org.am.db.sql.core.BtreeFlags;
import org.am.db.sql.core.Catalog;
import org.am.db.sql.core.CursorUtil;
import org.am.db.sql.core.ScreenTransition;
import org.am.db.sql.core.Value;
import org.am.db.sql.core.record.CursorFactory;
import org.am.db.sql.core.record.IndexSet;

public class BaseCursor implements Cursor {

    // BaseCursor variables
    private Object[] cachedRecord;
    /**
     * One slot per column, sized from the factory's limit when getState builds it; a null slot
     * means the column is either not read yet or SQL NULL.
     */
    private Object[] cachedValues;
    /**
     * Decoder for the row at the current position; null until getState builds it, and null again
     * after clearCache closes it.
     */
    private CursorFactory cachedPage;
    protected boolean writable;
    protected boolean ephemeral;
    protected int rootPage;
    protected Catalog connection;

    // stack of cursor states, the top one is the current state
    private Stack<CursorState> cursorStack;
    /**
     * Last candidate tried by the random search in generateRowid; the next search starts from it.
     */
    private long lastRowid = 0;

    public BaseCursor(Catalog connection, int rootPage, boolean writable, boolean ephemeral) throws SqlException {
        init(connection,rootPage,writable,ephemeral);
    }

    private void init(Catalog connection,int rootPage, boolean writable, boolean ephemeral) throws SqlException {
        cursorStack = new Stack<CursorState>();
        this.connection = connection;
        this.rootPage = rootPage;
        this.writable = writable;
        this.ephemeral = ephemeral;

        // The state pushed here is the bottom of the stack, which popState never removes, so
        // currentState always has a top to return.
        pushState();
        // The result is discarded; the call runs one hasEntries check between a save and a restore
        // of the btree cursor and clears the cache.
        isEmpty();
    }

    private CursorState currentState(){
        assert(!cursorStack.isEmpty());
        return cursorStack.peek();
    }

    protected BtreeCursor currentCursor(){ return currentState().getCursor(); }

    protected IndexSet currentIndexSet(){
        return currentState().getIndexSet();
    }

    /**
     * Ephemeral cursors get a fresh IndexSet initialised from the catalog and passed to openBtree;
     * non-ephemeral ones open with a null set. onOpen runs after the push so overrides see the new
     * state as current, including when it is reached from this class's constructor before a
     * subclass's own fields are assigned.
     */
    public void pushState() throws SqlException {
        IndexSet indexSet = null;
        if(ephemeral){
            indexSet = new IndexSet();
            indexSet.init(connection.getTransaction().getSchema().getCatalog());
        }
        BtreeCursor cursor = connection.openBtree(rootPage, writable, ephemeral ? indexSet : null);
        cursorStack.push(new CursorState(cursor, indexSet));
        clearCache();
        onOpen();
    }

    protected void onOpen() throws SqlException {

    }

    /**
     * Pops and closes the top state only when another lies beneath it; with one state left it
     * returns false and changes nothing.
     */
    public boolean popState() throws SqlException {
        boolean popped = false;
        if(cursorStack.size() > 1){
            cursorStack.pop().close();
            clearCache();
            popped = true;
        }
        return popped;
    }

    /**
     * Pops every extra state, then closes the bottom state's btree cursor while leaving that state
     * on the stack.
     */
    public void close() throws SqlException {
        while(popState()){}
        clearCache();
        currentState().close();
    }

    public void reset() {
        currentCursor().restoreState();
    }

    public void open() throws SqlException {
        currentCursor().saveState();
    }

    public boolean isOpen() throws SqlException {
        ensureValid();
        return currentCursor().isOpen();
    }

    /**
     * Saves the cursor state, returns the answer of restoreIfNeeded, and restores the saved state
     * whether that call returns or throws.
     */
    public boolean ensureValid() throws SqlException {
        currentCursor().saveState();
        try {
            return currentCursor().restoreIfNeeded();
        } finally {
            currentCursor().restoreState();
        }
    }

    public boolean isEmpty() throws SqlException {
        open();
        try {
            clearCache();
            return !currentCursor().hasEntries();
        }finally{
            reset();
        }
    }

    /**
     * hasNext is true when the btree cursor is not on its last entry, and previous is true when it
     * is not on its first; both clear the cache first so no value decoded before the call is
     * served afterwards.
     */
    public boolean hasNext() throws SqlException {
        open();
        try {
            clearCache();
            ensureValid();
            return !currentCursor().isLast();
        }finally{
            reset();
        }
    }

    public boolean previous() throws SqlException {
        open();
        try {
            clearCache();
            ensureValid();
            return !currentCursor().isFirst();
        }finally{
            reset();
        }
    }

    /**
     * Builds the CursorFactory only when isOpen reports false and none is cached, and sizes
     * cachedValues from its limit; when isOpen reports true the result is null, so every column
     * read then yields null or 0.
     */
    public RowState getState() throws SqlException {
        RowState state = null;
        if(!isOpen()){
            if(cachedPage == null){
                open();
                try {
                    cachedPage = new CursorFactory(currentCursor(), ephemeral, connection.getTransaction().getSchema().getIndexSet());
                }finally{
                    reset();
                }
                cachedValues = new Object[cachedPage.getLimit()];
            }
            state = cachedPage;
        }
        return state;
    }

    public DatabaseHandle getDatabase() throws SqlException {
        return currentCursor().getTransaction().getSchema().getCatalog();
    }

    /**
     * True only for a non-null state and 0 <= index < limit; with a limit of 5, index 5 is
     * rejected.
     */
    protected static boolean isValidIndex(RowState state, int index) throws SqlException {
        return index >=0 && state != null && index < state.getLimit();
    }

    protected ScreenTransition getColumn(int column) throws SqlException {
        ScreenTransition field = null;
        RowState state = getState();
        if(state != null && isValidIndex(state, column)){
            List<ScreenTransition> fields = state.getFields();
            if(fields != null){
                field =  fields.get(column);
            }
        }
        return field;
    }

    /**
     * Serves a non-null cached value, otherwise decodes through readValue and caches only non-null
     * results, so NULL columns are decoded again on every call.
     */
    public Object getCachedValue(int column) throws SqlException {
        Object value;
        if(cachedValues != null && column < cachedValues.length){
            value = cachedValues[column];
            if(value != null){
                return value;
            }
        }
        value = readValue(column);
        if(value != null){
            cachedValues[column] = value;
        }
        return value;
    }

    /**
     * Maps the field's storage type to a Java value: INTEGER through getInteger, FLOAT through
     * getFloat, TEXT passed through CursorUtil.toText with the database handle, and BLOB as
     * returned. A missing field, SQL NULL or any other type gives null.
     */
    public Object readValue(int column) throws SqlException {
        Object value = null;
        ScreenTransition field = getColumn(column);
        if(field != null && !field.isNull()){
            switch(field.getType()){
                case INTEGER:
                    value = field.getInteger();
                    break;
                case FLOAT:
                    value = field.getFloat();
                    break;
                case TEXT:
                    value = CursorUtil.toText(field.getText(getDatabase()), getDatabase());
                    break;
                case BLOB:
                    value = field.getBlob();
                    break;
            }
        }
        return value;
    }

    public String getString(int column) throws SqlException {
        ScreenTransition field = getColumn(column);
        Object value = field != null && !field.isNull() ? CursorUtil.toText(field.getText(getDatabase()), getDatabase()) : null;
        return (String) value;
    }

    /**
     * SQL NULL and a missing column both read as 0, so the two cannot be told apart from the
     * result.
     */
    public long getLong(int column) throws SqlException {
        ScreenTransition field = getColumn(column);
        return field != null && !field.isNull() ? field.getInteger() : 0;
    }

    /**
     * The returned array is the cache itself, not a copy, so it stays shared until clearCache
     * drops it; the result is null when getState gives no row.
     */
    public Object[] getAllValues() throws SqlException {
        if(cachedRecord != null){
            return cachedRecord;
        }
        RowState state = getState();
        if(state == null){
            return null;
        }
        int count = state.getLimit();
        for(int column = 0; column < count; column++){
            cachedValues[column] = getCachedValue(column);
        }
        cachedRecord = cachedValues;
        return cachedValues;
    }

    public long getPosition() throws SqlException {
        return generateRowid(0);
    }

    /**
     * The flags must have INTKEY set and ZERODATA clear, otherwise the call throws CORRUPT. An
     * empty tree yields 1; otherwise the result is the rowid at the btree cursor's position plus
     * one. A nonzero sf acts as a floor: with r at 42 and sf at 100, r becomes 101. If the rowid
     * is already Integer.MAX_VALUE, a nonzero sf raises FULL, and so does an sf equal to that
     * maximum.
     */
    public long generateRowid(long sf) throws SqlException {
        open();
        try {
            long r;
            int c = 0;
            if ((currentCursor().getFlags() & (BtreeFlags.INTKEY.getMask() | BtreeFlags.ZERODATA.getMask())) != BtreeFlags.INTKEY.getMask()) {
                throw new SqlException(ErrorCode.CORRUPT);
            }
            assert ((currentCursor().getFlags() & BtreeFlags.INTKEY.getMask()) != 0);
            assert ((currentCursor().getFlags() & BtreeFlags.ZERODATA.getMask()) == 0);

            // the new rowid follows the last one; once the maximum is reached a free rowid is searched at random
            if(currentCursor().isEmptyTree()){
                r = 1;
            }else{
                r = currentCursor().getRowid();
                boolean randomNeeded = false;
                if (r == Integer.MAX_VALUE) {
                    randomNeeded = true;
                }else{
                    r++;
                }

                if (sf != 0) {
                    if (sf == Integer.MAX_VALUE || randomNeeded) {
                        throw new SqlException(ErrorCode.FULL);
                    }
                    if (r <= sf) {
                        r = sf + 1;
                    }
                }
                // The first probe is lastRowid + 1 when lastRowid fits in 24 bits; later probes
                // are random ints, masked to 24 bits while fewer than five probes have been
                // counted. Zero candidates are skipped and not counted. After 100 counted probes
                // for which moveToTree returns 0, the method throws FULL.
                if(randomNeeded){
                    r = lastRowid;
                    Random random = new Random();
                    int count = 0;
                    assert(sf == 0);
                    /* Only use this logic if the sf argument is zero */
                    do {
                        if (count ==0 && (r & 0xffffff) == r) {
                            r++;
                        } else {
                            r = random.nextInt();
                            if (count<5) {
                                r &= 0xffffff;
                            }
                        }
                        if (r != 0) {
                            c = currentCursor().moveToTree(null, r, false);
                            count++;
                        }
                    } while (count <100 && c == 0);
                    // Stored even when the search fails, so the next search begins after this
                    // candidate.
                    lastRowid = r;

                    if (c == 0) {
                        throw new SqlException(ErrorCode.FULL);
                    }
                }
            }
            return r;
        } finally{
            reset();
        }
    }

    /**
     * Closes the cached factory before dropping all three cache fields; methods that move the
     * cursor or change rows call this.
     */
    protected void clearCache() {
        if(cachedPage != null){
            cachedPage.close();
        }

        cachedPage = null;
        cachedRecord = null;
        cachedValues = null;
    }

    /**
     * Clears the cache, then writes a row by handing every argument unchanged to the btree
     * cursor's insertRow.
     */
    public void seek(Value p2, long rowid, Value p4, int pfflags, int seekResult, boolean memFlags) throws SqlException {
        clearCache();
        currentCursor().insertRow(p2, rowid, p4, pfflags, seekResult, memFlags);
    }

    public void deleteRow() throws SqlException {
        clearCache();
        currentCursor().deleteEntry();
    }

    /**
     * Pairs a btree cursor with the IndexSet it was opened with, which is null for non-ephemeral
     * cursors; close closes only the btree cursor.
     */
    protected static class CursorState {

        private BtreeCursor cursor;
        private IndexSet indexSet;

        public CursorState(BtreeCursor cursor, IndexSet indexSet) {
            this.cursor = cursor;
            this.indexSet = indexSet;
        }

        public BtreeCursor getCursor() {
            return cursor;
        }

        public IndexSet getIndexSet() {
            return indexSet;
        }

        public void close() throws SqlException {
            if(cursor != null){
                cursor.close();
            }
        }
    }
}
