// Replacement for DBFlow's com.dbflow5.query.SQLite, called members only.
package com.dbflow5.query;

public class SQLite {

    /** SELECT COUNT(*); the app reads it with hasData. */
    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
