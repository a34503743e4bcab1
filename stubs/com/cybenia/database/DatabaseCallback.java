// Replacement for the ORM's com.cybenia.database.DatabaseCallback (a DBFlow-style ORM): told when a
// database file is opened, created, upgraded or downgraded.
package com.cybenia.database;

public interface DatabaseCallback {

    void onOpen(DatabaseWrapper database);

    void onCreate(DatabaseWrapper database);

    void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion);

    void onDowngrade(DatabaseWrapper database, int oldVersion, int newVersion);
}
