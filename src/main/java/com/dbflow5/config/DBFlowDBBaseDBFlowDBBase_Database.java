/*
 * Registers five table adapters with the given DatabaseHolder, covering action saves, detection
 * records and their data, system config and users. It also reports the DBFlowDBBase database's
 * fixed settings: foreign keys, backup and consistency checks are all off, and the version comes
 * from DBFlowDBBase.VERSION.
 */
package com.dbflow5.config;

import com.zentevel.lxm.atr1600.bean.dbBean.ActionSaveBean_Table;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordBean_Table;
import com.zentevel.lxm.atr1600.bean.dbBean.DetectionRecordDataBean_Table;
import com.zentevel.lxm.atr1600.bean.dbBean.SystemConfigBean_Table;
import com.zentevel.lxm.atr1600.bean.dbBean.UserBean_Table;
import com.zentevel.lxm.atr1600.dbflow.DBFlowDBBase;

public final class DBFlowDBBaseDBFlowDBBase_Database extends DBFlowDBBase {
  public DBFlowDBBaseDBFlowDBBase_Database(DatabaseHolder holder) {
    addModelAdapter(new ActionSaveBean_Table(this), holder);
    addModelAdapter(new DetectionRecordBean_Table(this), holder);
    addModelAdapter(new DetectionRecordDataBean_Table(this), holder);
    addModelAdapter(new SystemConfigBean_Table(this), holder);
    addModelAdapter(new UserBean_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return DBFlowDBBase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    // Returns false, so any code that checks this setting treats the database as having no foreign
    // key support.
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final int getDatabaseVersion() {
    // Reads the version from DBFlowDBBase, so both classes report the same number.
    return DBFlowDBBase.VERSION;
  }
}
