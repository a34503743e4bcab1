// Replacement for DBFlow's com.dbflow5.structure.BaseModel: the base of the
// app's table beans, saving and deleting through the bean's ModelAdapter.
package com.dbflow5.structure;

import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.config.FlowManager;
import com.dbflow5.database.DatabaseWrapper;

public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    /** Saves to the database the bean's table belongs to. */
    public boolean save() {
        ModelAdapter<BaseModel> adapter = getModelAdapter();
        return adapter.save(this, adapter.getDatabase());
    }

    /** Updates the row with this bean's key if there is one, otherwise inserts (or replaces) it. */
    public boolean save(DatabaseWrapper databaseWrapper) {
        return getModelAdapter().save(this, databaseWrapper);
    }

    /** Deletes the row with this bean's key; true if a row was deleted. */
    public boolean delete(DatabaseWrapper databaseWrapper) {
        return getModelAdapter().delete(this, databaseWrapper);
    }
}
