// Replacement for DBFlow's com.dbflow5.sqlcipher.SQLCipherOpenHelper: opens
// the database's file (its name + ".db", in the context's database folder) through
// net.sqlcipher.database.SQLiteOpenHelper with the subclass's passphrase, creates the tables of
// every ModelAdapter, and tells the database's callback.
package com.dbflow5.sqlcipher;

import android.content.Context;

import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.config.DBFlowDatabase;
import com.dbflow5.database.DatabaseCallback;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.OpenHelper;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class SQLCipherOpenHelper extends SQLiteOpenHelper implements OpenHelper {

    private final DBFlowDatabase database;
    private final DatabaseCallback callback;
    private DatabaseWrapper openDatabase;

    public SQLCipherOpenHelper(Context context, DBFlowDatabase database, DatabaseCallback callback) {
        super(context, database.getDatabaseFileName(), null, database.getDatabaseVersion());
        this.database = database;
        this.callback = callback;
    }

    protected abstract String getCipherSecret();

    @Override
    public synchronized DatabaseWrapper getDatabase() {
        if (openDatabase == null) {
            openDatabase = new SQLCipherDatabase(getWritableDatabase(getCipherSecret()));
        }
        return openDatabase;
    }

    @Override
    public synchronized void close() {
        super.close();
        openDatabase = null;
    }

    /** Every statement is CREATE TABLE IF NOT EXISTS, so existing tables are kept. */
    private void createTables(DatabaseWrapper wrapper) {
        for (ModelAdapter<?> adapter : database.getModelAdapters()) {
            wrapper.execSQL(adapter.getCreationQuery());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DatabaseWrapper wrapper = new SQLCipherDatabase(db);
        createTables(wrapper);
        if (callback != null) {
            callback.onCreate(wrapper);
        }
    }

    /** Tables missing from the older file are created before the callback runs. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DatabaseWrapper wrapper = new SQLCipherDatabase(db);
        createTables(wrapper);
        if (callback != null) {
            callback.onUpgrade(wrapper, oldVersion, newVersion);
        }
    }

    /** Allowed: the file is then marked with the lower version. */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (callback != null) {
            callback.onDowngrade(new SQLCipherDatabase(db), oldVersion, newVersion);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        if (callback != null) {
            callback.onOpen(new SQLCipherDatabase(db));
        }
    }
}
