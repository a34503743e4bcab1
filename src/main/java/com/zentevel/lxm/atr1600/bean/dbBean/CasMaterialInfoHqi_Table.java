/*
 * Maps CasMaterialInfoHqi records to the `CasMaterialInfoHqi` SQLite table, one row per cas value.
 * Static Property objects describe the seven columns for typed queries, and the bind methods copy
 * model fields into the numbered "?" slots of the insert, update and delete strings defined at the
 * end, so slot numbers must follow the column order in those strings. loadFromCursor works the
 * other way, building a model from a result row by column name. The model field name is stored in
 * a column called namecn, so queries must use the namecn Property rather than a "name" column.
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

public final class CasMaterialInfoHqi_Table extends ModelAdapter<CasMaterialInfoHqi> {
  public static final Property<Integer> isStandardData = new Property<>(CasMaterialInfoHqi.class, "isStandardData");

  public static final Property<Integer> version = new Property<>(CasMaterialInfoHqi.class, "version");

  public static final Property<String> cas = new Property<>(CasMaterialInfoHqi.class, "cas");

  /**
   * Column namecn holds the model's name field; getProperty("name") would throw, because only
   * "namecn" is recognised.
   */
  public static final Property<String> namecn = new Property<>(CasMaterialInfoHqi.class, "namecn");

  public static final Property<String> materialType = new Property<>(CasMaterialInfoHqi.class, "materialType");

  public static final Property<String> specificInfo = new Property<>(CasMaterialInfoHqi.class, "specificInfo");

  public static final Property<Integer> isNeedReSendToServer = new Property<>(CasMaterialInfoHqi.class, "isNeedReSendToServer");

  /**
   * Order matches the seven columns of the insert and save statements and the first seven slots of
   * the update.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{isStandardData,version,cas,namecn,materialType,specificInfo,isNeedReSendToServer};

  public CasMaterialInfoHqi_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CasMaterialInfoHqi> getTable() {
    return CasMaterialInfoHqi.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Bare and backtick-quoted names both resolve after quoting; anything else, including the
    // model field name "name", throws IllegalArgumentException.
    final String quoted = StringUtils.quoteIfNeeded(name);
    switch (quoted) {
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
      case "`materialType`": {
        return materialType;
      }
      case "`specificInfo`": {
        return specificInfo;
      }
      case "`isNeedReSendToServer`": {
        return isNeedReSendToServer;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CasMaterialInfoHqi model) {
    // Slots 1 to 7 follow the column list of the insert statement: isStandardData, version, cas,
    // namecn, materialType, specificInfo, isNeedReSendToServer; int fields are widened to long.
    statement.bindLong(1, model.isStandardData);
    statement.bindLong(2, model.version);
    statement.bindStringOrNull(3, model.cas);
    statement.bindStringOrNull(4, model.name);
    statement.bindStringOrNull(5, model.materialType);
    statement.bindStringOrNull(6, model.specificInfo);
    statement.bindLong(7, model.getIsNeedReSendToServer());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CasMaterialInfoHqi model) {
    statement.bindLong(1, model.isStandardData);
    statement.bindLong(2, model.version);
    statement.bindStringOrNull(3, model.cas);
    statement.bindStringOrNull(4, model.name);
    statement.bindStringOrNull(5, model.materialType);
    statement.bindStringOrNull(6, model.specificInfo);
    statement.bindLong(7, model.getIsNeedReSendToServer());
    // Slot 8 is the WHERE key and reuses the model's current cas, the same value as slot 3, so an
    // update only matches a row already stored under that cas.
    statement.bindStringOrNull(8, model.cas);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CasMaterialInfoHqi model) {
    statement.bindStringOrNull(1, model.cas);
  }

  @Override
  public final CasMaterialInfoHqi loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    CasMaterialInfoHqi model = new CasMaterialInfoHqi();
    model.isStandardData = cursor.getIntOrDefault("isStandardData");
    model.version = cursor.getIntOrDefault("version");
    model.cas = cursor.getStringOrDefault("cas");
    // The namecn column is read into the name field, mirroring slot 4 of the binders.
    model.name = cursor.getStringOrDefault("namecn");
    model.materialType = cursor.getStringOrDefault("materialType");
    model.specificInfo = cursor.getStringOrDefault("specificInfo");
    model.setIsNeedReSendToServer(cursor.getIntOrDefault("isNeedReSendToServer"));
    return model;
  }

  @Override
  public final boolean exists(CasMaterialInfoHqi model, DatabaseWrapper wrapper) {
    // The count is limited by the cas-only condition from getPrimaryConditionClause, so two
    // records with equal cas count as the same row whatever their other fields hold.
    return SQLite.selectCountOf().from(CasMaterialInfoHqi.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CasMaterialInfoHqi model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(cas.eq(model.cas));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // cas is both the primary key and UNIQUE ON CONFLICT REPLACE, so inserting a record whose cas
    // already exists replaces the whole stored row, including version and isStandardData. IF NOT
    // EXISTS keeps an existing table unchanged.
    return "CREATE TABLE IF NOT EXISTS `CasMaterialInfoHqi`(`isStandardData` INTEGER, `version` INTEGER, `cas` TEXT UNIQUE ON CONFLICT REPLACE, `namecn` TEXT, `materialType` TEXT, `specificInfo` TEXT, `isNeedReSendToServer` INTEGER, PRIMARY KEY(`cas`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CasMaterialInfoHqi` WHERE `cas`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CasMaterialInfoHqi`(`isStandardData`,`version`,`cas`,`namecn`,`materialType`,`specificInfo`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // INSERT OR REPLACE stores the record whether or not its cas is already present, replacing any
    // row with the same cas.
    return "INSERT OR REPLACE INTO `CasMaterialInfoHqi`(`isStandardData`,`version`,`cas`,`namecn`,`materialType`,`specificInfo`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`CasMaterialInfoHqi`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Every column, the key included, is rewritten from the model; the WHERE value is taken from
    // slot 8.
    return "UPDATE `CasMaterialInfoHqi` SET `isStandardData`=?,`version`=?,`cas`=?,`namecn`=?,`materialType`=?,`specificInfo`=?,`isNeedReSendToServer`=? WHERE `cas`=?";
  }
}
