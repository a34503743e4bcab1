/*
 * Maps CasMaterialInfo objects to and from the SQLite table CasMaterialInfo for the DBFlow
 * library, with the cas text column as the key. The static Property fields name the seven columns
 * for query building. The bind methods fill the numbered placeholders of the SQL strings at the
 * end of the class, and loadFromCursor rebuilds an object from a row by column name. The column
 * order in ALL_COLUMN_PROPERTIES, the insert column list and the bind indices all match, so a
 * column added or moved must change all three together. The model field name is stored in the
 * column namecn.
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

public final class CasMaterialInfo_Table extends ModelAdapter<CasMaterialInfo> {
  /** Primary Key Property */
  public static final Property<String> cas = new Property<String>(CasMaterialInfo.class, "cas");

  public static final Property<Integer> isStandardData = new Property<Integer>(CasMaterialInfo.class, "isStandardData");

  public static final Property<Integer> version = new Property<Integer>(CasMaterialInfo.class, "version");

  public static final Property<String> namecn = new Property<String>(CasMaterialInfo.class, "namecn");

  public static final Property<String> materialType = new Property<String>(CasMaterialInfo.class, "materialType");

  public static final Property<String> specificInfo = new Property<String>(CasMaterialInfo.class, "specificInfo");

  public static final Property<Integer> isNeedReSendToServer = new Property<Integer>(CasMaterialInfo.class, "isNeedReSendToServer");

  /**
   * This order matches placeholders 1 to 7 of the insert and save queries, not the order the
   * fields are declared above.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{isStandardData,version,cas,namecn,materialType,specificInfo,isNeedReSendToServer};

  public CasMaterialInfo_Table(DBFlowDatabase database) {
    super(database);
  }

  @Override
  public final Class<CasMaterialInfo> getTable() {
    return CasMaterialInfo.class;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks and leaves a quoted one as is, so both cas and
    // `cas` reach the same case. The match is exact and case-sensitive, so CAS falls to default.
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
        // Any name that is not one of the seven columns ends here.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CasMaterialInfo model) {
    // Index i binds the i-th column of the insert and save queries. Ints go through bindLong, and
    // strings go through bindStringOrNull, so a null field is stored as SQL NULL.
    statement.bindLong(1, model.isStandardData);
    statement.bindLong(2, model.version);
    statement.bindStringOrNull(3, model.cas);
    // The model holds this value in a field called name, while the column is namecn;
    // loadFromCursor maps it back the other way.
    statement.bindStringOrNull(4, model.name);
    statement.bindStringOrNull(5, model.materialType);
    statement.bindStringOrNull(6, model.specificInfo);
    // This value is read through the model's getter, while the other values are read straight from
    // its fields.
    statement.bindLong(7, model.getIsNeedReSendToServer());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CasMaterialInfo model) {
    statement.bindLong(1, model.isStandardData);
    statement.bindLong(2, model.version);
    statement.bindStringOrNull(3, model.cas);
    statement.bindStringOrNull(4, model.name);
    statement.bindStringOrNull(5, model.materialType);
    statement.bindStringOrNull(6, model.specificInfo);
    statement.bindLong(7, model.getIsNeedReSendToServer());
    // Index 8 is the WHERE cas=? of the update query. It comes from the same field as index 3, so
    // an update only touches the row whose cas equals the model's current value. Changing cas on
    // the model and then updating does not rename the old row.
    statement.bindStringOrNull(8, model.cas);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CasMaterialInfo model) {
    // Fills the single cas placeholder of the delete query.
    statement.bindStringOrNull(1, model.cas);
  }

  @Override
  public final CasMaterialInfo loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    CasMaterialInfo model = new CasMaterialInfo();
    // When a column is NULL or absent from the cursor, getIntOrDefault gives 0 and
    // getStringOrDefault gives null, so a partial projection still builds a model.
    model.isStandardData = cursor.getIntOrDefault("isStandardData");
    model.version = cursor.getIntOrDefault("version");
    model.cas = cursor.getStringOrDefault("cas");
    model.name = cursor.getStringOrDefault("namecn");
    model.materialType = cursor.getStringOrDefault("materialType");
    model.specificInfo = cursor.getStringOrDefault("specificInfo");
    // The value goes in through the setter and replaces whatever the constructor set; a NULL
    // column gives 0.
    model.setIsNeedReSendToServer(cursor.getIntOrDefault("isNeedReSendToServer"));
    return model;
  }

  @Override
  public final boolean exists(CasMaterialInfo model, DatabaseWrapper wrapper) {
    // Runs a count query filtered by the primary clause; the result is true when some row has the
    // model's cas.
    return SQLite.selectCountOf().from(CasMaterialInfo.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CasMaterialInfo model) {
    OperatorGroup clause = OperatorGroup.clause();
    // cas is the only key column, so the clause holds exactly one condition.
    clause.and(cas.eq(model.cas));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // cas is both PRIMARY KEY and UNIQUE ON CONFLICT REPLACE, so a plain insert with a cas that
    // already exists replaces that row instead of failing. IF NOT EXISTS makes running this again
    // on an existing database a no-op.
    return "CREATE TABLE IF NOT EXISTS `CasMaterialInfo`(`isStandardData` INTEGER, `version` INTEGER, `cas` TEXT UNIQUE ON CONFLICT REPLACE, `namecn` TEXT, `materialType` TEXT, `specificInfo` TEXT, `isNeedReSendToServer` INTEGER, PRIMARY KEY(`cas`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CasMaterialInfo` WHERE `cas`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CasMaterialInfo`(`isStandardData`,`version`,`cas`,`namecn`,`materialType`,`specificInfo`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // Uses the same bindings as the insert and writes the row whether or not its cas is already
    // stored.
    return "INSERT OR REPLACE INTO `CasMaterialInfo`(`isStandardData`,`version`,`cas`,`namecn`,`materialType`,`specificInfo`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    // The name is returned with backticks so it can go into SQL as it is.
    return "`CasMaterialInfo`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CasMaterialInfo` SET `isStandardData`=?,`version`=?,`cas`=?,`namecn`=?,`materialType`=?,`specificInfo`=?,`isNeedReSendToServer`=? WHERE `cas`=?";
  }
}
