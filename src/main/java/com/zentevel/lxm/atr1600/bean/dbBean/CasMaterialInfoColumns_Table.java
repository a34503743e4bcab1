/*
 * Maps CasMaterialInfoColumns objects to the `CasMaterialInfoColumns` SQLite table with the same
 * three columns and key as the Hqi variant, differing only in model class and table name. Inserts,
 * updates and deletes bind model fields into the numbered "?" slots of the query strings defined
 * at the bottom, and loadFromCursor reads a row back by column name. The key, casmaterialTypeStr,
 * drives every row lookup, so any new column must be added in step to the Property fields,
 * ALL_COLUMN_PROPERTIES, getProperty, every binder, loadFromCursor and each SQL string.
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

public final class CasMaterialInfoColumns_Table extends ModelAdapter<CasMaterialInfoColumns> {
  public static final Property<String> casmaterialTypeStr = new Property<>(CasMaterialInfoColumns.class, "casmaterialTypeStr");

  public static final Property<String> specificColumns = new Property<>(CasMaterialInfoColumns.class, "specificColumns");

  public static final Property<Integer> isNeedReSendToServer = new Property<>(CasMaterialInfoColumns.class, "isNeedReSendToServer");

  /**
   * Column order here matches the column lists of the insert and save statements and the SET list
   * of the update.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{casmaterialTypeStr,specificColumns,isNeedReSendToServer};

  public CasMaterialInfoColumns_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CasMaterialInfoColumns> getTable() {
    return CasMaterialInfoColumns.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting first lets callers pass bare or backtick-quoted names; an unknown name throws
    // IllegalArgumentException instead of returning null.
    final String quoted = StringUtils.quoteIfNeeded(name);
    switch (quoted) {
      case "`casmaterialTypeStr`": {
        return casmaterialTypeStr;
      }
      case "`specificColumns`": {
        return specificColumns;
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
  public final void bindToInsertStatement(DatabaseStatement statement,
      CasMaterialInfoColumns model) {
    statement.bindStringOrNull(1, model.casmaterialTypeStr);
    statement.bindStringOrNull(2, model.specificColumns);
    statement.bindLong(3, model.getIsNeedReSendToServer());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      CasMaterialInfoColumns model) {
    statement.bindStringOrNull(1, model.casmaterialTypeStr);
    statement.bindStringOrNull(2, model.specificColumns);
    statement.bindLong(3, model.getIsNeedReSendToServer());
    // The WHERE value comes from the model's current key, identical to slot 1; with key "A" the
    // statement runs as SET casmaterialTypeStr='A', ... WHERE casmaterialTypeStr='A'.
    statement.bindStringOrNull(4, model.casmaterialTypeStr);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      CasMaterialInfoColumns model) {
    statement.bindStringOrNull(1, model.casmaterialTypeStr);
  }

  @Override
  public final CasMaterialInfoColumns loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    CasMaterialInfoColumns model = new CasMaterialInfoColumns();
    // Columns are read by name rather than position, so the cursor's column order does not matter;
    // the OrDefault getters supply the cursor's default when a column is absent or null.
    model.casmaterialTypeStr = cursor.getStringOrDefault("casmaterialTypeStr");
    model.specificColumns = cursor.getStringOrDefault("specificColumns");
    model.setIsNeedReSendToServer(cursor.getIntOrDefault("isNeedReSendToServer"));
    return model;
  }

  @Override
  public final boolean exists(CasMaterialInfoColumns model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(CasMaterialInfoColumns.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CasMaterialInfoColumns model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(casmaterialTypeStr.eq(model.casmaterialTypeStr));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Because the key column replaces on conflict, a plain insert of an existing
    // casmaterialTypeStr overwrites that row rather than raising an error.
    return "CREATE TABLE IF NOT EXISTS `CasMaterialInfoColumns`(`casmaterialTypeStr` TEXT UNIQUE ON CONFLICT REPLACE, `specificColumns` TEXT, `isNeedReSendToServer` INTEGER, PRIMARY KEY(`casmaterialTypeStr`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CasMaterialInfoColumns` WHERE `casmaterialTypeStr`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CasMaterialInfoColumns`(`casmaterialTypeStr`,`specificColumns`,`isNeedReSendToServer`) VALUES (?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // INSERT OR REPLACE writes the row whether or not the key already exists, giving an upsert
    // keyed by casmaterialTypeStr.
    return "INSERT OR REPLACE INTO `CasMaterialInfoColumns`(`casmaterialTypeStr`,`specificColumns`,`isNeedReSendToServer`) VALUES (?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`CasMaterialInfoColumns`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CasMaterialInfoColumns` SET `casmaterialTypeStr`=?,`specificColumns`=?,`isNeedReSendToServer`=? WHERE `casmaterialTypeStr`=?";
  }
}
