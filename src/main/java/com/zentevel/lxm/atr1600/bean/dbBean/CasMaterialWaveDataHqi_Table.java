/*
 * Maps CasMaterialWaveDataHqi objects to the SQLite table CasMaterialWaveDataHqi for DBFlow. It
 * uses the same seven columns and cas key as CasMaterialWaveData_Table, but in a separate table.
 * The Property fields serve query building, the bind methods fill the numbered placeholders of the
 * SQL strings at the end of the class, and loadFromCursor rebuilds an object by column name. The
 * order in ALL_COLUMN_PROPERTIES, the insert column list and the bind indices must stay in line;
 * changing one without the others puts values into the wrong columns.
 */
package com.zentevel.lxm.atr1600.bean.dbBean;

import com.dbflow5.StringUtils;
import com.dbflow5.adapter.ModelAdapter;
import com.dbflow5.config.DBFlowDatabase;
import com.dbflow5.database.DatabaseStatement;
import com.dbflow5.database.DatabaseWrapper;
import com.dbflow5.database.FlowCursor;
import com.dbflow5.query.OperatorGroup;
import com.dbflow5.query.SQLite;
import com.dbflow5.query.property.IProperty;
import com.dbflow5.query.property.Property;

public final class CasMaterialWaveDataHqi_Table extends ModelAdapter<CasMaterialWaveDataHqi> {
  /** Primary Key Property */
  public static final Property<String> cas = new Property<String>(CasMaterialWaveDataHqi.class, "cas");

  public static final Property<Integer> isStandardData = new Property<Integer>(CasMaterialWaveDataHqi.class, "isStandardData");

  public static final Property<Integer> version = new Property<Integer>(CasMaterialWaveDataHqi.class, "version");

  public static final Property<String> namecn = new Property<String>(CasMaterialWaveDataHqi.class, "namecn");

  public static final Property<String> keyPointJson = new Property<String>(CasMaterialWaveDataHqi.class, "keyPointJson");

  public static final Property<String> data = new Property<String>(CasMaterialWaveDataHqi.class, "data");

  public static final Property<Integer> isNeedReSendToServer = new Property<Integer>(CasMaterialWaveDataHqi.class, "isNeedReSendToServer");

  /**
   * Matches placeholders 1 to 7 of the insert, save and update queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{isStandardData,version,cas,namecn,keyPointJson,data,isNeedReSendToServer};

  public CasMaterialWaveDataHqi_Table(DBFlowDatabase database) {
    super(database);
  }

  @Override
  public final Class<CasMaterialWaveDataHqi> getTable() {
    return CasMaterialWaveDataHqi.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // A bare name is wrapped in backticks before matching, so keyPointJson and `keyPointJson` both
    // resolve; the match is case-sensitive.
    switch (StringUtils.quoteIfNeeded(columnName)) {
      case "`isStandardData`": {
        return isStandardData;
      }
      case "`version`": {
        return version;
      }
      case "`cas`": {
        return cas;
      }
      case "`namecn`": {
        return namecn;
      }
      case "`keyPointJson`": {
        return keyPointJson;
      }
      case "`data`": {
        return data;
      }
      case "`isNeedReSendToServer`": {
        return isNeedReSendToServer;
      }
      default: {
        // Reached for any name that is not one of the seven columns.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CasMaterialWaveDataHqi model) {
    // Positions follow the insert column list; a null string is bound as SQL NULL.
    statement.bindLong(1, model.isStandardData);
    statement.bindLong(2, model.version);
    statement.bindStringOrNull(3, model.cas);
    statement.bindStringOrNull(4, model.namecn);
    // keyPointJson and the resend flag are private on the model, so they are read through getters;
    // the other values are package-private fields.
    statement.bindStringOrNull(5, model.getKeyPointJson());
    statement.bindStringOrNull(6, model.data);
    statement.bindLong(7, model.getIsNeedReSendToServer());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CasMaterialWaveDataHqi model) {
    statement.bindLong(1, model.isStandardData);
    statement.bindLong(2, model.version);
    statement.bindStringOrNull(3, model.cas);
    statement.bindStringOrNull(4, model.namecn);
    statement.bindStringOrNull(5, model.getKeyPointJson());
    statement.bindStringOrNull(6, model.data);
    statement.bindLong(7, model.getIsNeedReSendToServer());
    // Binds the WHERE cas=? after the seven SET values. The same cas goes to both, so the update
    // rewrites the row keyed by the model's current cas and never moves a row to a new key.
    statement.bindStringOrNull(8, model.cas);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CasMaterialWaveDataHqi model) {
    // Fills the single placeholder of the delete query.
    statement.bindStringOrNull(1, model.cas);
  }

  @Override
  public final CasMaterialWaveDataHqi loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    CasMaterialWaveDataHqi model = new CasMaterialWaveDataHqi();
    // A NULL or missing column gives 0 for ints and null for strings.
    model.isStandardData = cursor.getIntOrDefault("isStandardData");
    model.version = cursor.getIntOrDefault("version");
    model.cas = cursor.getStringOrDefault("cas");
    model.namecn = cursor.getStringOrDefault("namecn");
    model.setKeyPointJson(cursor.getStringOrDefault("keyPointJson"));
    model.data = cursor.getStringOrDefault("data");
    // Overwrites the default set at construction with the stored value, which is 0 if the column
    // is NULL.
    model.setIsNeedReSendToServer(cursor.getIntOrDefault("isNeedReSendToServer"));
    return model;
  }

  @Override
  public final boolean exists(CasMaterialWaveDataHqi model, DatabaseWrapper wrapper) {
    // Counts rows matching the model's cas and returns true if there is at least one.
    return SQLite.selectCountOf().from(CasMaterialWaveDataHqi.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CasMaterialWaveDataHqi model) {
    OperatorGroup clause = OperatorGroup.clause();
    // A single equality on cas makes up the whole key clause.
    clause.and(cas.eq(model.cas));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // The UNIQUE ON CONFLICT REPLACE clause on the key column makes a plain insert with a cas that
    // already exists replace the old row. IF NOT EXISTS makes running this again a no-op.
    return "CREATE TABLE IF NOT EXISTS `CasMaterialWaveDataHqi`(`isStandardData` INTEGER, `version` INTEGER, `cas` TEXT UNIQUE ON CONFLICT REPLACE, `namecn` TEXT, `keyPointJson` TEXT, `data` TEXT, `isNeedReSendToServer` INTEGER, PRIMARY KEY(`cas`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CasMaterialWaveDataHqi` WHERE `cas`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CasMaterialWaveDataHqi`(`isStandardData`,`version`,`cas`,`namecn`,`keyPointJson`,`data`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // Uses the insert bindings and writes the row whether or not its cas is already present.
    return "INSERT OR REPLACE INTO `CasMaterialWaveDataHqi`(`isStandardData`,`version`,`cas`,`namecn`,`keyPointJson`,`data`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    // The backticks let callers put the name straight into SQL.
    return "`CasMaterialWaveDataHqi`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CasMaterialWaveDataHqi` SET `isStandardData`=?,`version`=?,`cas`=?,`namecn`=?,`keyPointJson`=?,`data`=?,`isNeedReSendToServer`=? WHERE `cas`=?";
  }
}
