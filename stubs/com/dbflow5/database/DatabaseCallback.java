// Replacement for DBFlow's com.dbflow5.database.DatabaseCallback: told when a
// database file is opened, created, upgraded or downgraded.
package com.dbflow5.database;

public interface DatabaseCallback {

    void onOpen(DatabaseWrapper database);

    void onCreate(DatabaseWrapper database);

    void onUpgrade(DatabaseWrapper database, int oldVersion, int newVersion);

    void onDowngrade(DatabaseWrapper database, int oldVersion, int newVersion);
}
