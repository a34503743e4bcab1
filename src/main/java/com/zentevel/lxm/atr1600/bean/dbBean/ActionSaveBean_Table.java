/*
 * Maps ActionSaveBean to the SQLite table `ActionSaveBean` for DBFlow. It declares one Property
 * per column, binds model fields to the positional ? markers of the insert, update and delete SQL,
 * and rebuilds models from cursor rows. insertTimeLong is the primary key, so update, delete,
 * exists and getPrimaryConditionClause match rows on it alone. The bind methods depend on the
 * column order in the SQL strings, so a change to either must be made in both.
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

public final class ActionSaveBean_Table extends ModelAdapter<ActionSaveBean> {
  /**
   * Column handles for typed queries; ALL_COLUMN_PROPERTIES lists them in the insert statement's
   * column order.
   */
  public static final Property<Long> insertTimeLong = new Property<>(ActionSaveBean.class, "insertTimeLong");

  public static final Property<String> operator = new Property<>(ActionSaveBean.class, "operator");

  public static final Property<String> actionMessag = new Property<>(ActionSaveBean.class, "actionMessag");

  public static final Property<Integer> isNeedReSendToServer = new Property<>(ActionSaveBean.class, "isNeedReSendToServer");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{insertTimeLong, operator, actionMessag, isNeedReSendToServer};

  public ActionSaveBean_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ActionSaveBean> getTable() {
    return ActionSaveBean.class;
  }

  @Override
  public final Property getProperty(String name) {
    // Names are backtick-quoted when needed, so "insertTimeLong" and "`insertTimeLong`" reach the
    // same case; any other name throws.
    String columnName = StringUtils.quoteIfNeeded(name);
    switch (columnName) {
      case "`insertTimeLong`": {
        return insertTimeLong;
      }
      case "`operator`": {
        return operator;
      }
      case "`actionMessag`": {
        return actionMessag;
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
  public final void bindToInsertStatement(DatabaseStatement statement, ActionSaveBean model) {
    // Indexes 1 to 4 follow the column order of the insert and save queries; a null operator or
    // message is bound as SQL NULL.
    statement.bindLong(1, model.getInsertTimeLong());
    statement.bindStringOrNull(2, model.getOperator());
    statement.bindStringOrNull(3, model.getActionMessag());
    statement.bindLong(4, model.getIsNeedReSendToServer());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ActionSaveBean model) {
    statement.bindLong(1, model.getInsertTimeLong());
    statement.bindStringOrNull(2, model.getOperator());
    statement.bindStringOrNull(3, model.getActionMessag());
    statement.bindLong(4, model.getIsNeedReSendToServer());
    // Index 5 fills the WHERE `insertTimeLong`=? marker, so the row is found by the model's own
    // key; SET writes that same value back, so an update never moves a row to a new key.
    statement.bindLong(5, model.getInsertTimeLong());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ActionSaveBean model) {
    statement.bindLong(1, model.getInsertTimeLong());
  }

  @Override
  public final ActionSaveBean loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    ActionSaveBean model = new ActionSaveBean();
    // Each value uses an OrDefault getter, so a NULL or missing column gives the cursor's default.
    model.setInsertTimeLong(cursor.getLongOrDefault("insertTimeLong"));
    model.setOperator(cursor.getStringOrDefault("operator"));
    model.setActionMessag(cursor.getStringOrDefault("actionMessag"));
    model.setIsNeedReSendToServer(cursor.getIntOrDefault("isNeedReSendToServer"));
    return model;
  }

  @Override
  public final boolean exists(ActionSaveBean model, DatabaseWrapper wrapper) {
    // Counts rows matching the primary key clause; true means a row with this insertTimeLong is
    // already stored.
    return SQLite.selectCountOf()
    .from(ActionSaveBean.class)
    .where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ActionSaveBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(insertTimeLong.eq(model.getInsertTimeLong()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // insertTimeLong is both the primary key and UNIQUE ON CONFLICT REPLACE, so inserting a second
    // record with the same insertTimeLong replaces the first instead of failing.
    return "CREATE TABLE IF NOT EXISTS `ActionSaveBean`(`insertTimeLong` INTEGER UNIQUE ON CONFLICT REPLACE, `operator` TEXT, `actionMessag` TEXT, `isNeedReSendToServer` INTEGER, PRIMARY KEY(`insertTimeLong`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `ActionSaveBean` WHERE `insertTimeLong`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `ActionSaveBean`(`insertTimeLong`,`operator`,`actionMessag`,`isNeedReSendToServer`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    return "INSERT OR REPLACE INTO `ActionSaveBean`(`insertTimeLong`,`operator`,`actionMessag`,`isNeedReSendToServer`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getTableName() {
    return "`ActionSaveBean`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `ActionSaveBean` SET `insertTimeLong`=?,`operator`=?,`actionMessag`=?,`isNeedReSendToServer`=? WHERE `insertTimeLong`=?";
  }
}
