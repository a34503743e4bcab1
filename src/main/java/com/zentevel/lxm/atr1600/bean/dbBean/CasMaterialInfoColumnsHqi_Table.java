/*
 * Maps CasMaterialInfoColumnsHqi objects to and from the `CasMaterialInfoColumnsHqi` SQLite table
 * through DBFlow's ModelAdapter contract. The static Property objects name the three columns for
 * typed queries, and getProperty looks them up by name. Each bind method fills the "?" slots of
 * the SQL string returned by the matching get...StatementQuery method, so bind positions must
 * follow the column order written in those strings. casmaterialTypeStr is the key:
 * getPrimaryConditionClause, exists, delete and update all find rows by it, and loadFromCursor
 * rebuilds a model from a result row.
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

public final class CasMaterialInfoColumnsHqi_Table extends ModelAdapter<CasMaterialInfoColumnsHqi> {
  public static final Property<String> casmaterialTypeStr = new Property<>(CasMaterialInfoColumnsHqi.class, "casmaterialTypeStr");

  public static final Property<String> specificColumns = new Property<>(CasMaterialInfoColumnsHqi.class, "specificColumns");

  public static final Property<Integer> isNeedReSendToServer = new Property<>(CasMaterialInfoColumnsHqi.class, "isNeedReSendToServer");

  /**
   * Listed in the same order as the columns of the insert and save statements;
   * getAllColumnProperties returns this array itself.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{casmaterialTypeStr,specificColumns,isNeedReSendToServer};

  public CasMaterialInfoColumnsHqi_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CasMaterialInfoColumnsHqi> getTable() {
    return CasMaterialInfoColumnsHqi.class;
  }

  @Override
  public final Property getProperty(String name) {
    // The name is brought to the backtick-quoted form used by the case labels, so
    // "specificColumns" and "`specificColumns`" both match; any other name throws
    // IllegalArgumentException.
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
      CasMaterialInfoColumnsHqi model) {
    statement.bindStringOrNull(1, model.casmaterialTypeStr);
    statement.bindStringOrNull(2, model.specificColumns);
    // Slot 3 is the third column named in the insert statement; the int flag is widened to long
    // for binding.
    statement.bindLong(3, model.getIsNeedReSendToServer());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      CasMaterialInfoColumnsHqi model) {
    statement.bindStringOrNull(1, model.casmaterialTypeStr);
    statement.bindStringOrNull(2, model.specificColumns);
    statement.bindLong(3, model.getIsNeedReSendToServer());
    // Slot 4 fills the WHERE clause with the same key just bound to slot 1, so an update only
    // reaches a row whose stored key already equals the model's key and cannot move a row to a new
    // key.
    statement.bindStringOrNull(4, model.casmaterialTypeStr);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement,
      CasMaterialInfoColumnsHqi model) {
    statement.bindStringOrNull(1, model.casmaterialTypeStr);
  }

  @Override
  public final CasMaterialInfoColumnsHqi loadFromCursor(FlowCursor cursor,
      DatabaseWrapper wrapper) {
    CasMaterialInfoColumnsHqi model = new CasMaterialInfoColumnsHqi();
    model.casmaterialTypeStr = cursor.getStringOrDefault("casmaterialTypeStr");
    model.specificColumns = cursor.getStringOrDefault("specificColumns");
    model.setIsNeedReSendToServer(cursor.getIntOrDefault("isNeedReSendToServer"));
    return model;
  }

  @Override
  public final boolean exists(CasMaterialInfoColumnsHqi model, DatabaseWrapper wrapper) {
    // Runs a SELECT COUNT limited by getPrimaryConditionClause, so the answer depends only on
    // casmaterialTypeStr and ignores the other two columns.
    return SQLite.selectCountOf().from(CasMaterialInfoColumnsHqi.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CasMaterialInfoColumnsHqi model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(casmaterialTypeStr.eq(model.casmaterialTypeStr));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // UNIQUE ON CONFLICT REPLACE on the key means inserting a second row with an existing
    // casmaterialTypeStr replaces the old row instead of failing. IF NOT EXISTS leaves an existing
    // table and its rows untouched.
    return "CREATE TABLE IF NOT EXISTS `CasMaterialInfoColumnsHqi`(`casmaterialTypeStr` TEXT UNIQUE ON CONFLICT REPLACE, `specificColumns` TEXT, `isNeedReSendToServer` INTEGER, PRIMARY KEY(`casmaterialTypeStr`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CasMaterialInfoColumnsHqi` WHERE `casmaterialTypeStr`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CasMaterialInfoColumnsHqi`(`casmaterialTypeStr`,`specificColumns`,`isNeedReSendToServer`) VALUES (?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    return "INSERT OR REPLACE INTO `CasMaterialInfoColumnsHqi`(`casmaterialTypeStr`,`specificColumns`,`isNeedReSendToServer`) VALUES (?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`CasMaterialInfoColumnsHqi`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CasMaterialInfoColumnsHqi` SET `casmaterialTypeStr`=?,`specificColumns`=?,`isNeedReSendToServer`=? WHERE `casmaterialTypeStr`=?";
  }
}
