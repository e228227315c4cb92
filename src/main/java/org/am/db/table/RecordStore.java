/*
 * Adds record-level operations to Cursor2 navigation: row count, the store's name and id, and
 * insert, update and delete of records built from a key, type, namespace, integer identifier and
 * data string.
 */
package org.am.db.table;

import org.am.sql.engine.SqlException;

public interface RecordStore extends Cursor2 {
	public int getRowCount() throws SqlException;
	
	public String getName() throws SqlException;

	public long getId() throws SqlException;

	public long insertRecord(String message_key, String type, String namespace, int identifier, String data) throws SqlException;

	public void updateRecord(long id, String message_key, String type, String namespace, int identifier, String data) throws SqlException;

	public boolean deleteRecord(long id) throws SqlException ;

	public String getKey() throws SqlException;

	public String getType() throws SqlException;

	public String getStatus() throws SqlException;

}
