// Replacement for the ORM's com.cybenia.query.SQLite (a DBFlow-style ORM), called members only.
package com.cybenia.query;

public class SQLite {

    /** SELECT COUNT(*); the app reads it with hasData. */
    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
