// Replacement for DBFlow's com.dbflow5.database.FlowCursor: reads columns by
// name, giving the default (0, 0L, 0.0 or null) for a NULL value or a missing column.
package com.dbflow5.database;

import android.database.Cursor;

public class FlowCursor {

    private final Cursor cursor;

    public FlowCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    private int index(String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index != -1 && !cursor.isNull(index) ? index : -1;
    }

    public int getIntOrDefault(String columnName) {
        int index = index(columnName);
        return index == -1 ? 0 : cursor.getInt(index);
    }

    public long getLongOrDefault(String columnName) {
        int index = index(columnName);
        return index == -1 ? 0L : cursor.getLong(index);
    }

    public double getDoubleOrDefault(String columnName) {
        int index = index(columnName);
        return index == -1 ? 0.0 : cursor.getDouble(index);
    }

    public String getStringOrDefault(String columnName) {
        int index = index(columnName);
        return index == -1 ? null : cursor.getString(index);
    }
}
