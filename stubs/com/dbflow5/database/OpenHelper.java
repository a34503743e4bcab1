// Replacement for DBFlow's open-helper type: what a DatabaseConfig's creator
// returns; it opens the database file on first use.
package com.dbflow5.database;

public interface OpenHelper {

    DatabaseWrapper getDatabase();

    void close();
}
