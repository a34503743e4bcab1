// Replacement for the ORM's open-helper type (a DBFlow-style ORM): what a DatabaseConfig's creator
// returns; it opens the database file on first use.
package com.cybenia.database;

public interface OpenHelper {

    DatabaseWrapper getDatabase();

    void close();
}
