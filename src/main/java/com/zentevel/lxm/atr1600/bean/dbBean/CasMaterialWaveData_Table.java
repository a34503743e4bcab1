/*
 * Maps CasMaterialWaveData objects to and from the SQLite table CasMaterialWaveData for DBFlow,
 * keyed by the cas text column. The Property fields name the seven columns for building queries.
 * The bind methods fill the positional placeholders of the SQL strings defined at the bottom, and
 * loadFromCursor reads a row back into a new object by column name. The order in
 * ALL_COLUMN_PROPERTIES, the insert column list and the bind indices is the same, so adding or
 * reordering a column means editing all three.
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

public final class CasMaterialWaveData_Table extends ModelAdapter<CasMaterialWaveData> {
  /** Primary Key Property */
  public static final Property<String> cas = new Property<String>(CasMaterialWaveData.class, "cas");

  public static final Property<Integer> isStandardData = new Property<Integer>(CasMaterialWaveData.class, "isStandardData");

  public static final Property<Integer> version = new Property<Integer>(CasMaterialWaveData.class, "version");

  public static final Property<String> namecn = new Property<String>(CasMaterialWaveData.class, "namecn");

  public static final Property<String> keyPointJson = new Property<String>(CasMaterialWaveData.class, "keyPointJson");

  public static final Property<String> data = new Property<String>(CasMaterialWaveData.class, "data");

  public static final Property<Integer> isNeedReSendToServer = new Property<Integer>(CasMaterialWaveData.class, "isNeedReSendToServer");

  /**
   * Listed in the placeholder order of the insert and save queries: isStandardData first, then
   * version, cas, namecn, keyPointJson, data and isNeedReSendToServer.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{isStandardData,version,cas,namecn,keyPointJson,data,isNeedReSendToServer};

  public CasMaterialWaveData_Table(DBFlowDatabase database) {
    super(database);
  }

  @Override
  public final Class<CasMaterialWaveData> getTable() {
    return CasMaterialWaveData.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks to an unquoted name and keeps a quoted one, so data and `data`
    // reach the same case. Names are compared exactly, so a different letter case falls to
    // default.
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
        // Thrown for any name outside the seven known columns.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CasMaterialWaveData model) {
    // Index i binds the i-th column of the insert and save queries. bindStringOrNull stores a null
    // field as SQL NULL, and ints are widened to long.
    statement.bindLong(1, model.isStandardData);
    statement.bindLong(2, model.version);
    statement.bindStringOrNull(3, model.cas);
    statement.bindStringOrNull(4, model.namecn);
    // keyPointJson is private on the model and is read through its getter; the same goes for the
    // resend flag below.
    statement.bindStringOrNull(5, model.getKeyPointJson());
    statement.bindStringOrNull(6, model.data);
    statement.bindLong(7, model.getIsNeedReSendToServer());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CasMaterialWaveData model) {
    statement.bindLong(1, model.isStandardData);
    statement.bindLong(2, model.version);
    statement.bindStringOrNull(3, model.cas);
    statement.bindStringOrNull(4, model.namecn);
    statement.bindStringOrNull(5, model.getKeyPointJson());
    statement.bindStringOrNull(6, model.data);
    statement.bindLong(7, model.getIsNeedReSendToServer());
    // Index 8 fills the WHERE cas=? of the update query from the same field as index 3. The update
    // therefore targets the row holding the model's current cas, and setting a new cas on the
    // model does not rename an old row.
    statement.bindStringOrNull(8, model.cas);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CasMaterialWaveData model) {
    // Fills the single cas placeholder of the delete query.
    statement.bindStringOrNull(1, model.cas);
  }

  @Override
  public final CasMaterialWaveData loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    CasMaterialWaveData model = new CasMaterialWaveData();
    // getIntOrDefault returns 0 and getStringOrDefault returns null when a column is NULL or
    // absent, so a cursor over only some columns still yields a model.
    model.isStandardData = cursor.getIntOrDefault("isStandardData");
    model.version = cursor.getIntOrDefault("version");
    model.cas = cursor.getStringOrDefault("cas");
    model.namecn = cursor.getStringOrDefault("namecn");
    model.setKeyPointJson(cursor.getStringOrDefault("keyPointJson"));
    model.data = cursor.getStringOrDefault("data");
    // The setter replaces the constant the model starts with; a NULL column gives 0.
    model.setIsNeedReSendToServer(cursor.getIntOrDefault("isNeedReSendToServer"));
    return model;
  }

  @Override
  public final boolean exists(CasMaterialWaveData model, DatabaseWrapper wrapper) {
    // Runs a count query with the key clause; the result is true when a row with this cas is
    // present.
    return SQLite.selectCountOf().from(CasMaterialWaveData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CasMaterialWaveData model) {
    OperatorGroup clause = OperatorGroup.clause();
    // cas is the only key column, so one equality makes up the whole clause.
    clause.and(cas.eq(model.cas));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // cas is PRIMARY KEY with UNIQUE ON CONFLICT REPLACE, so a plain insert with an existing cas
    // replaces that row instead of raising an error. IF NOT EXISTS makes repeated runs harmless.
    return "CREATE TABLE IF NOT EXISTS `CasMaterialWaveData`(`isStandardData` INTEGER, `version` INTEGER, `cas` TEXT UNIQUE ON CONFLICT REPLACE, `namecn` TEXT, `keyPointJson` TEXT, `data` TEXT, `isNeedReSendToServer` INTEGER, PRIMARY KEY(`cas`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CasMaterialWaveData` WHERE `cas`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CasMaterialWaveData`(`isStandardData`,`version`,`cas`,`namecn`,`keyPointJson`,`data`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // INSERT OR REPLACE uses the same seven bindings as the insert and works whether or not the
    // cas is already stored.
    return "INSERT OR REPLACE INTO `CasMaterialWaveData`(`isStandardData`,`version`,`cas`,`namecn`,`keyPointJson`,`data`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    // Quoted with backticks so it can be used directly in SQL text.
    return "`CasMaterialWaveData`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CasMaterialWaveData` SET `isStandardData`=?,`version`=?,`cas`=?,`namecn`=?,`keyPointJson`=?,`data`=?,`isNeedReSendToServer`=? WHERE `cas`=?";
  }
}
