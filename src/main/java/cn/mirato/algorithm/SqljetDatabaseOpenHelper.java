package cn.mirato.algorithm;

import com.badlogic.gdx.Gdx;

import org.tmatesoft.sqljet.core.SqlJetException;
import org.tmatesoft.sqljet.core.table.SqlJetDb;

import java.io.File;
import java.util.Observable;

/**
 * Holds the study-log database (log.sqlite in the game's local storage) opened with SQLJet, and
 * tells observers which progress table changed ("update_class" or "update_ch").
 */
public class SqljetDatabaseOpenHelper extends Observable {

    private static final SqljetDatabaseOpenHelper instance = new SqljetDatabaseOpenHelper();

    private static SqlJetDb db;

    private SqljetDatabaseOpenHelper() {
    }

    public static SqljetDatabaseOpenHelper getInstance() {
        return instance;
    }

    /**
     * The database, opened for writing on first use and kept open for the process.
     */
    public static synchronized SqlJetDb getHelper() {
        if (db == null || !db.isOpen()) {
            File file = Gdx.files.local("log.sqlite").file();
            try {
                db = SqlJetDb.open(file, true);
            } catch (SqlJetException e) {
                throw new IllegalStateException("cannot open " + file, e);
            }
        }
        return db;
    }

    /**
     * Marks the helper changed first, so every call reaches the observers.
     */
    @Override
    public void notifyObservers(Object table) {
        setChanged();
        super.notifyObservers(table);
    }
}
