/*
 * Registers six CasMaterial table adapters with the given DatabaseHolder: the plain and Hqi
 * variants of the info, columns and wave-data tables. It also reports fixed settings for the
 * CasMaterialDBBase database: no foreign keys, no backup and no consistency checks, with the
 * version taken from CasMaterialDBBase.VERSION.
 */
package com.dbflow5.config;

import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoColumnsHqi_Table;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoColumns_Table;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfoHqi_Table;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialInfo_Table;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveDataHqi_Table;
import com.zentevel.lxm.atr1600.bean.dbBean.CasMaterialWaveData_Table;
import com.zentevel.lxm.atr1600.dbflow.CasMaterialDBBase;

public final class CasMaterialDBBaseCasMaterialDBBase_Database extends CasMaterialDBBase {
  /**
   * Each adapter is constructed with this database instance and then added together with the
   * holder.
   */
  public CasMaterialDBBaseCasMaterialDBBase_Database(DatabaseHolder holder) {
    addModelAdapter(new CasMaterialInfoColumnsHqi_Table(this), holder);
    addModelAdapter(new CasMaterialInfoColumns_Table(this), holder);
    addModelAdapter(new CasMaterialInfoHqi_Table(this), holder);
    addModelAdapter(new CasMaterialInfo_Table(this), holder);
    addModelAdapter(new CasMaterialWaveDataHqi_Table(this), holder);
    addModelAdapter(new CasMaterialWaveData_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return CasMaterialDBBase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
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
    // Reads CasMaterialDBBase.VERSION directly, so the number reported here always matches that
    // constant.
    return CasMaterialDBBase.VERSION;
  }
}
