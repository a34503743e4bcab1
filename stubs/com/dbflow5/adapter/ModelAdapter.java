// Replacement for DBFlow's com.dbflow5.adapter.ModelAdapter: the base of the
// generated *_Table classes, which supply the SQL, the bindings and the cursor loading.
package com.dbflow5.adapter;

import com.dbflow5.config.DBFlowDatabase;
import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.FlowCursor;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.property.IProperty;
import com.dbflow5.query.property.Property;

public abstract class ModelAdapter<T> {

    private final DBFlowDatabase database;

    public ModelAdapter(DBFlowDatabase database) {
        this.database = database;
    }

    /** The database this table belongs to. */
    public DBFlowDatabase getDatabase() {
        return database;
    }

    public abstract Class<T> getTable();

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract T loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCreationQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getSaveStatementQuery();

    public abstract String getTableName();

    public abstract String getUpdateStatementQuery();

    /**
     * Updates the row with the model's key when one exists; otherwise, or when the update changed
     * nothing, writes it with the save statement (insert or replace).
     */
    public boolean save(T model, DatabaseWrapper wrapper) {
        if (exists(model, wrapper)) {
            DatabaseStatement update = wrapper.compileStatement(getUpdateStatementQuery());
            try {
                bindToUpdateStatement(update, model);
                if (update.executeUpdateDelete() > 0) {
                    return true;
                }
            } finally {
                update.close();
            }
        }
        DatabaseStatement save = wrapper.compileStatement(getSaveStatementQuery());
        try {
            bindToInsertStatement(save, model);
            return save.executeInsert() != -1;
        } finally {
            save.close();
        }
    }

    /** Deletes the row with the model's key; true if a row was deleted. */
    public boolean delete(T model, DatabaseWrapper wrapper) {
        DatabaseStatement delete = wrapper.compileStatement(getDeleteStatementQuery());
        try {
            bindToDeleteStatement(delete, model);
            return delete.executeUpdateDelete() > 0;
        } finally {
            delete.close();
        }
    }
}
