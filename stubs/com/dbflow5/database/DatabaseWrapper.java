// Replacement for DBFlow's com.dbflow5.database.DatabaseWrapper: the
// operations the ORM runs on an open database. The app only passes it around.
package com.dbflow5.database;

import android.database.Cursor;

public interface DatabaseWrapper {

    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs);

    Cursor rawQuery(String sql, String[] selectionArgs);

    DatabaseStatement compileStatement(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
