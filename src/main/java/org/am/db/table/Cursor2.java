/*
 * Declares the row navigation contract: opening and closing a cursor, seeking over a value range
 * with an ordinal, bounds and a direction, stepping with hasNext, and reading columns as strings
 * or longs by index.
 */
package org.am.db.table;

import org.am.sql.engine.SqlException;
import org.am.sql.engine.ast.Value;

/**
 * Navigates a list of rows.
 */
public interface Cursor2 {

	void close() throws SqlException;

	String getString(int col) throws SqlException;

	void seek(Value from, long ordinal, Value to, int lower, int upper, boolean reverse) throws SqlException;

	void open() throws SqlException;

	void reset();

	boolean isOpen() throws SqlException;

	long getLong(int col) throws SqlException;

	boolean hasNext() throws SqlException;

	boolean isEmpty() throws SqlException;

	long getPosition() throws SqlException;

}
