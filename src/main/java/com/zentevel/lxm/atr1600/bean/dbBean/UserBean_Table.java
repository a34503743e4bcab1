/*
 * Maps UserBean objects to and from a four-column SQLite table keyed by username, as a DBFlow
 * ModelAdapter. The SQL strings define the table and its statements, and the bind methods fill
 * their ? slots through the bean's getters, using the same column order as ALL_COLUMN_PROPERTIES.
 * loadFromCursor rebuilds a bean through its setters. The username match from
 * getPrimaryConditionClause drives exists.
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

public final class UserBean_Table extends ModelAdapter<UserBean> {
    public static final Property<String> username = new Property<>(UserBean.class, "username");

    public static final Property<String> password = new Property<>(UserBean.class, "password");

    public static final Property<Integer> role = new Property<>(UserBean.class, "role");

    public static final Property<Integer> isNeedReSendToServer = new Property<>(UserBean.class, "isNeedReSendToServer");

    /**
     * The order is username, password, role, isNeedReSendToServer, which must match both the SQL
     * column lists and bind indexes 1 to 4.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] { username,password,role,isNeedReSendToServer };

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final Class<UserBean> getTable() {
        return UserBean.class;
    }

    public final String getTableName() {
        return "`UserBean`";
    }

    public final String getCreationQuery() {
        // Because username is the primary key and UNIQUE ON CONFLICT REPLACE, inserting an
        // existing username replaces that user's row rather than failing.
        return "CREATE TABLE IF NOT EXISTS `UserBean`(`username` TEXT UNIQUE ON CONFLICT REPLACE, `password` TEXT, `role` INTEGER, `isNeedReSendToServer` INTEGER, PRIMARY KEY(`username`))";
    }

    public final String getSaveStatementQuery() {
        return "INSERT OR REPLACE INTO `UserBean`(`username`,`password`,`role`,`isNeedReSendToServer`) VALUES (?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        // Five placeholders: four SET values followed by the key in the WHERE clause.
        return "UPDATE `UserBean` SET `username`=?,`password`=?,`role`=?,`isNeedReSendToServer`=? WHERE `username`=?";
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `UserBean`(`username`,`password`,`role`,`isNeedReSendToServer`) VALUES (?,?,?,?)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `UserBean` WHERE `username`=?";
    }

    /**
     * A null username or password is bound as SQL NULL, while role and the resend flag are widened
     * from int to long.
     */
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, UserBean userBean) {
        databaseStatement.bindStringOrNull(1, userBean.getUsername());
        databaseStatement.bindStringOrNull(2, userBean.getPassword());
        databaseStatement.bindLong(3, userBean.getRole());
        databaseStatement.bindLong(4, userBean.getIsNeedReSendToServer());
    }

    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, UserBean userBean) {
        databaseStatement.bindStringOrNull(1, userBean.getUsername());
        databaseStatement.bindStringOrNull(2, userBean.getPassword());
        databaseStatement.bindLong(3, userBean.getRole());
        databaseStatement.bindLong(4, userBean.getIsNeedReSendToServer());
        // The key at index 5 comes from the same getter as index 1. An update can therefore only
        // hit the row already stored under the bean's current username, and cannot rename a user.
        databaseStatement.bindStringOrNull(5, userBean.getUsername());
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, UserBean userBean) {
        databaseStatement.bindStringOrNull(1, userBean.getUsername());
    }

    public UserBean_Table(DBFlowDatabase database) {
        super(database);
    }

    public final OperatorGroup getPrimaryConditionClause(UserBean userBean) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(username.eq(userBean.getUsername()));
        return clause;
    }

    /**
     * Values are read by column name, with absent or null columns falling back to the cursor's
     * defaults.
     */
    public final UserBean loadFromCursor(FlowCursor flowCursor, DatabaseWrapper databaseWrapper) {
        UserBean userBean = new UserBean();
        userBean.setUsername(flowCursor.getStringOrDefault("username"));
        userBean.setPassword(flowCursor.getStringOrDefault("password"));
        userBean.setRole(flowCursor.getIntOrDefault("role"));
        userBean.setIsNeedReSendToServer(flowCursor.getIntOrDefault("isNeedReSendToServer"));
        return userBean;
    }

    /**
     * Returns true when a row with the same username is found by the count query.
     */
    public final boolean exists(UserBean userBean, DatabaseWrapper databaseWrapper) {
        return SQLite.selectCountOf().from(UserBean.class).where(getPrimaryConditionClause(userBean)).hasData(databaseWrapper);
    }

    public final Property getProperty(String columnName) {
        char c;
        // Cases appear in a different order than the columns, but each maps to that column's
        // index. For example, "password" is quoted to "`password`", gives index 1 and returns
        // password.
        switch (StringUtils.quoteIfNeeded(columnName)) {
            case "`role`":
                c = 2;
                break;
            case "`username`":
                c = 0;
                break;
            case "`isNeedReSendToServer`":
                c = 3;
                break;
            case "`password`":
                c = 1;
                break;
            default:
                // 65535, the largest char value, matches no case below, so unknown names reach the
                // exception.
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                return username;
            case 1:
                return password;
            case 2:
                return role;
            case 3:
                return isNeedReSendToServer;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
