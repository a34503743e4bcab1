// Replacement for DBFlow's com.dbflow5.config.DatabaseHolder: the base of the
// app's GeneratedDatabaseHolder, which registers every database; each database registers its
// tables here.
package com.dbflow5.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {

    private final Map<Class<?>, DBFlowDatabase> databases = new HashMap<>();
    private final Map<Class<?>, DBFlowDatabase> tableDatabases = new HashMap<>();

    protected void putDatabase(DBFlowDatabase database) {
        databases.put(database.getAssociatedDatabaseClassFile(), database);
    }

    void putDatabaseForTable(Class<?> table, DBFlowDatabase database) {
        tableDatabases.put(table, database);
    }

    DBFlowDatabase getDatabase(Class<?> databaseClass) {
        return databases.get(databaseClass);
    }

    DBFlowDatabase getDatabaseForTable(Class<?> table) {
        return tableDatabases.get(table);
    }

    Collection<DBFlowDatabase> getDatabases() {
        return databases.values();
    }
}
