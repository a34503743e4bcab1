// Replacement for DBFlow's com.dbflow5.config.FlowManager: loads the app's
// com.dbflow5.config.GeneratedDatabaseHolder and applies the configs; databases open on first use.
package com.dbflow5.config;

import com.dbflow5.adapter.ModelAdapter;

public final class FlowManager {

    private static DatabaseHolder holder;

    public static synchronized void init(FlowConfig flowConfig) {
        // A second init (a new Application in the same process) replaces the databases; the
        // previous ones are closed first.
        if (holder != null) {
            for (DBFlowDatabase database : holder.getDatabases()) {
                database.close();
            }
        }
        try {
            holder = (DatabaseHolder) Class.forName("com.dbflow5.config.GeneratedDatabaseHolder")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load com.dbflow5.config.GeneratedDatabaseHolder", e);
        }
        for (DatabaseConfig config : flowConfig.databaseConfigs) {
            holder.getDatabase(config.databaseClass).applyConfig(config);
        }
    }

    public static synchronized DBFlowDatabase getDatabase(Class<?> databaseClass) {
        return holder.getDatabase(databaseClass);
    }

    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return holder.getDatabaseForTable(table).getModelAdapter(table);
    }
}
