// Replacement for DBFlow's com.dbflow5.config.FlowConfig: the configs that
// FlowManager.init applies, one per database class.
package com.dbflow5.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlowConfig {

    final List<DatabaseConfig> databaseConfigs;

    private FlowConfig(Builder builder) {
        databaseConfigs = builder.databaseConfigs;
    }

    public static final class Builder {
        private final List<DatabaseConfig> databaseConfigs = new ArrayList<>();

        /** The context is not kept: each open helper gets its own from its creator. */
        public Builder(Context context) {
        }

        public Builder database(DatabaseConfig databaseConfig) {
            databaseConfigs.add(databaseConfig);
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
