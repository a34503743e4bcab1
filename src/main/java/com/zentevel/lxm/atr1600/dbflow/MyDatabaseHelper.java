/*
 * Opens a SQLCipher database through the standard open-helper lifecycle. When the file is new it
 * creates one Book table with a text name and an integer pages column; a version upgrade runs no
 * statements.
 */
package com.zentevel.lxm.atr1600.dbflow;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    public static final String CREATE_TABLE =
                    "create table Book("
                    + "name text, "
                    + "pages integer)";
    public MyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
