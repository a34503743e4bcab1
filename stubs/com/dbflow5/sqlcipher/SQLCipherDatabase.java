// Replacement for DBFlow's SQLCipher database wrapper: a DatabaseWrapper over
// net.sqlcipher.database.SQLiteDatabase (in this build a stand-in that does not encrypt).
package com.dbflow5.sqlcipher;

import android.database.Cursor;

import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;

import net.sqlcipher.database.SQLiteDatabase;

public class SQLCipherDatabase implements DatabaseWrapper {

    private final SQLiteDatabase database;

    public SQLCipherDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        database.execSQL(sql, bindArgs);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }
}
