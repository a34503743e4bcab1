// Replacement for the ORM's com.cybenia.database.DatabaseWrapper (a DBFlow-style ORM): the
// operations the ORM runs on an open database. The app only passes it around.
package com.cybenia.database;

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
