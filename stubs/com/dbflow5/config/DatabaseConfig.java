// Replacement for DBFlow's com.dbflow5.config.DatabaseConfig: how one
// database is opened (its file name, open-helper creator and callback).
package com.dbflow5.config;

import com.dbflow5.database.DatabaseCallback;
import com.dbflow5.database.OpenHelper;

public final class DatabaseConfig {

    public interface OpenHelperCreator {
        OpenHelper createHelper(DBFlowDatabase database, DatabaseCallback callback);
    }

    final Class<?> databaseClass;
    final OpenHelperCreator openHelperCreator;
    final String databaseName;
    final DatabaseCallback callback;

    private DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
        openHelperCreator = builder.openHelperCreator;
        databaseName = builder.databaseName;
        callback = builder.callback;
    }

    public static Builder builder(Class<?> databaseClass, OpenHelperCreator openHelperCreator) {
        return new Builder(databaseClass, openHelperCreator);
    }

    public static final class Builder {
        private final Class<?> databaseClass;
        private final OpenHelperCreator openHelperCreator;
        private String databaseName;
        private DatabaseCallback callback;

        Builder(Class<?> databaseClass, OpenHelperCreator openHelperCreator) {
            this.databaseClass = databaseClass;
            this.openHelperCreator = openHelperCreator;
        }

        /** The file name without its ".db" extension. */
        public Builder databaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public Builder helperListener(DatabaseCallback callback) {
            this.callback = callback;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
