// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase. It stores WITHOUT encryption: it
// opens plain SQLite files through android.database.sqlite, and every passphrase is accepted and
// ignored. Only the members the app and the ORM replacement (stubs/com/dbflow5) call.
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

public class SQLiteDatabase {

    /** Only passed as null by the callers; the stand-in never uses it. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native libraries here; the stand-in has none to load. */
    public static void loadLibs(Context context) {
    }

    /** The password is ignored: the file is opened, or created, as plain SQLite. */
    public static SQLiteDatabase openOrCreateDatabase(String path, String password, CursorFactory factory) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(path, null));
    }

    public int getVersion() {
        return db.getVersion();
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        db.execSQL(sql, bindArgs);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        return db.compileStatement(sql);
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public void close() {
        db.close();
    }
}
