// Replacement for DBFlow's com.dbflow5.config.DBFlowDatabase: one database,
// its table adapters and its open helper. It is itself a DatabaseWrapper over the open file.
package com.dbflow5.config;

import android.database.Cursor;

import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.OpenHelper;
import com.dbflow5.transaction.ITransaction;
import com.dbflow5.transaction.Transaction;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DBFlowDatabase implements DatabaseWrapper {

    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private DatabaseConfig config;
    private OpenHelper openHelper;

    protected <T> void addModelAdapter(ModelAdapter<T> adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getTable(), this);
        modelAdapters.put(adapter.getTable(), adapter);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    synchronized void applyConfig(DatabaseConfig config) {
        this.config = config;
    }

    /**
     * This stub reads only the configured name, so it gives null when the builder set none and
     * throws before applyConfig; DBFlow falls back to the database class's simple name when no
     * name is configured.
     */
    public String getDatabaseName() {
        return config.databaseName;
    }

    /** The name of the file the open helper opens, in its context's database folder. */
    public String getDatabaseFileName() {
        // The extension is fixed here, whereas DBFlow appends the config's extension name, which
        // is ".db" unless one is set.
        return getDatabaseName() + ".db";
    }

    public Collection<ModelAdapter<?>> getModelAdapters() {
        return modelAdapters.values();
    }

    @SuppressWarnings("unchecked")
    <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    /** Opens the file on first use, through the helper the config's creator makes. */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (openHelper == null) {
            openHelper = config.openHelperCreator.createHelper(this, config.callback);
        }
        return openHelper.getDatabase();
    }

    synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
    }

    /** Runs the transaction on this thread, committed if it returns normally. */
    public <R> R executeTransaction(ITransaction<R> transaction) {
        DatabaseWrapper database = getWritableDatabase();
        database.beginTransaction();
        try {
            R result = transaction.execute(this);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /** The returned transaction runs, on DBFlow's single background thread, when executed. */
    public <R> Transaction<R> beginTransactionAsync(ITransaction<R> transaction) {
        return new Transaction<>(this, transaction);
    }

    @Override
    public void execSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        getWritableDatabase().execSQL(sql, bindArgs);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return getWritableDatabase().rawQuery(sql, selectionArgs);
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        return getWritableDatabase().compileStatement(sql);
    }

    @Override
    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }
}
