package com.dbflow5.config;

/**
 * Registers the app's two databases. FlowManager.init loads this class by name; each database's
 * constructor registers its tables with this holder.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    putDatabase(new CasMaterialDBBaseCasMaterialDBBase_Database(this));
    putDatabase(new DBFlowDBBaseDBFlowDBBase_Database(this));
  }
}
