/*
 * Maps SystemConfigBean objects to and from a sixteen-column SQLite table keyed by curUserName, as
 * a DBFlow ModelAdapter. The static Property fields name each column for typed queries, and the
 * SQL strings define the table and its statements. The bind methods fill those statements' ? slots
 * from a bean, while loadFromCursor rebuilds a bean from a result row. getPrimaryConditionClause
 * supplies the curUserName match that exists uses. The statements only line up because the column
 * order is the same in ALL_COLUMN_PROPERTIES, the SQL strings and the bind indexes.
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

/**
 * Holds no per-row state of its own: apart from the database handed to the constructor, each
 * method works only on the bean passed in and the shared static column properties.
 */
public final class SystemConfigBean_Table extends ModelAdapter<SystemConfigBean> {
    /**
     * Each Property pairs the bean class with one column name, so callers can build typed
     * conditions such as curUserName.eq(name), exactly as getPrimaryConditionClause does for the
     * key.
     */
    public static final Property<String> curUserName = new Property<>(SystemConfigBean.class, "curUserName");

    public static final Property<Integer> integralTime = new Property<>(SystemConfigBean.class, "integralTime");

    public static final Property<Integer> currentTime = new Property<>(SystemConfigBean.class, "currentTime");

    public static final Property<Integer> isOpenGps = new Property<>(SystemConfigBean.class, "isOpenGps");

    public static final Property<Integer> photoModule = new Property<>(SystemConfigBean.class, "photoModule");

    public static final Property<Integer> matchType = new Property<>(SystemConfigBean.class, "matchType");

    public static final Property<Integer> accurateMatchThreshold = new Property<>(SystemConfigBean.class, "accurateMatchThreshold");

    public static final Property<Integer> fastMatchThreshold = new Property<>(SystemConfigBean.class, "fastMatchThreshold");

    public static final Property<Integer> integralType = new Property<>(SystemConfigBean.class, "integralType");

    public static final Property<Integer> laserPower = new Property<>(SystemConfigBean.class, "laserPower");

    public static final Property<Integer> scanNumber = new Property<>(SystemConfigBean.class, "scanNumber");

    public static final Property<Integer> delayScanTime = new Property<>(SystemConfigBean.class, "delayScanTime");

    public static final Property<Integer> smoothSwitch = new Property<>(SystemConfigBean.class, "smoothSwitch");

    public static final Property<Integer> baselineCorrectionSwitch = new Property<>(SystemConfigBean.class, "baselineCorrectionSwitch");

    public static final Property<Integer> detectorTemperature = new Property<>(SystemConfigBean.class, "detectorTemperature");

    /**
     * Unlike the other columns, this one is read and written through the bean's getter and setter
     * rather than by direct field access.
     */
    public static final Property<Integer> isNeedReSendToServer = new Property<>(SystemConfigBean.class, "isNeedReSendToServer");

    /**
     * The order here matches the column order of the creation and insert queries and bind indexes
     * 1 to 16, so a column added or moved must change in all of them together.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] { curUserName,integralTime,currentTime,isOpenGps,photoModule,matchType,accurateMatchThreshold,fastMatchThreshold,integralType,laserPower,scanNumber,delayScanTime,smoothSwitch,baselineCorrectionSwitch,detectorTemperature,isNeedReSendToServer };

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public final Class<SystemConfigBean> getTable() {
        return SystemConfigBean.class;
    }

    public final String getTableName() {
        return "`SystemConfigBean`";
    }

    public final String getCreationQuery() {
        // curUserName is both the primary key and UNIQUE ON CONFLICT REPLACE, so inserting a
        // second row with an existing name replaces the old row instead of failing, leaving at
        // most one configuration row per user name.
        return "CREATE TABLE IF NOT EXISTS `SystemConfigBean`(`curUserName` TEXT UNIQUE ON CONFLICT REPLACE, `integralTime` INTEGER, `currentTime` INTEGER, `isOpenGps` INTEGER, `photoModule` INTEGER, `matchType` INTEGER, `accurateMatchThreshold` INTEGER, `fastMatchThreshold` INTEGER, `integralType` INTEGER, `laserPower` INTEGER, `scanNumber` INTEGER, `delayScanTime` INTEGER, `smoothSwitch` INTEGER, `baselineCorrectionSwitch` INTEGER, `detectorTemperature` INTEGER, `isNeedReSendToServer` INTEGER, PRIMARY KEY(`curUserName`))";
    }

    public final String getSaveStatementQuery() {
        // INSERT OR REPLACE makes a save act as insert-or-overwrite by key, so saving a bean whose
        // curUserName is already stored overwrites that row's sixteen values.
        return "INSERT OR REPLACE INTO `SystemConfigBean`(`curUserName`,`integralTime`,`currentTime`,`isOpenGps`,`photoModule`,`matchType`,`accurateMatchThreshold`,`fastMatchThreshold`,`integralType`,`laserPower`,`scanNumber`,`delayScanTime`,`smoothSwitch`,`baselineCorrectionSwitch`,`detectorTemperature`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getUpdateStatementQuery() {
        // Has seventeen placeholders: sixteen SET values in column order, then the key in the
        // WHERE clause, which bindToUpdateStatement fills at index 17.
        return "UPDATE `SystemConfigBean` SET `curUserName`=?,`integralTime`=?,`currentTime`=?,`isOpenGps`=?,`photoModule`=?,`matchType`=?,`accurateMatchThreshold`=?,`fastMatchThreshold`=?,`integralType`=?,`laserPower`=?,`scanNumber`=?,`delayScanTime`=?,`smoothSwitch`=?,`baselineCorrectionSwitch`=?,`detectorTemperature`=?,`isNeedReSendToServer`=? WHERE `curUserName`=?";
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `SystemConfigBean`(`curUserName`,`integralTime`,`currentTime`,`isOpenGps`,`photoModule`,`matchType`,`accurateMatchThreshold`,`fastMatchThreshold`,`integralType`,`laserPower`,`scanNumber`,`delayScanTime`,`smoothSwitch`,`baselineCorrectionSwitch`,`detectorTemperature`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `SystemConfigBean` WHERE `curUserName`=?";
    }

    /**
     * Index n binds column n of the insert and save queries. bindStringOrNull writes SQL NULL when
     * curUserName is null, and each int field is widened to long for bindLong.
     */
    public final void bindToInsertStatement(DatabaseStatement databaseStatement,
        SystemConfigBean systemConfigBean) {
        databaseStatement.bindStringOrNull(1, systemConfigBean.curUserName);
        databaseStatement.bindLong(2, systemConfigBean.integralTime);
        databaseStatement.bindLong(3, systemConfigBean.currentTime);
        databaseStatement.bindLong(4, systemConfigBean.isOpenGps);
        databaseStatement.bindLong(5, systemConfigBean.photoModule);
        databaseStatement.bindLong(6, systemConfigBean.matchType);
        databaseStatement.bindLong(7, systemConfigBean.accurateMatchThreshold);
        databaseStatement.bindLong(8, systemConfigBean.fastMatchThreshold);
        databaseStatement.bindLong(9, systemConfigBean.integralType);
        databaseStatement.bindLong(10, systemConfigBean.laserPower);
        databaseStatement.bindLong(11, systemConfigBean.scanNumber);
        databaseStatement.bindLong(12, systemConfigBean.delayScanTime);
        databaseStatement.bindLong(13, systemConfigBean.smoothSwitch);
        databaseStatement.bindLong(14, systemConfigBean.baselineCorrectionSwitch);
        databaseStatement.bindLong(15, systemConfigBean.detectorTemperature);
        databaseStatement.bindLong(16, systemConfigBean.getIsNeedReSendToServer());
    }

    public final void bindToUpdateStatement(DatabaseStatement databaseStatement,
        SystemConfigBean systemConfigBean) {
        databaseStatement.bindStringOrNull(1, systemConfigBean.curUserName);
        databaseStatement.bindLong(2, systemConfigBean.integralTime);
        databaseStatement.bindLong(3, systemConfigBean.currentTime);
        databaseStatement.bindLong(4, systemConfigBean.isOpenGps);
        databaseStatement.bindLong(5, systemConfigBean.photoModule);
        databaseStatement.bindLong(6, systemConfigBean.matchType);
        databaseStatement.bindLong(7, systemConfigBean.accurateMatchThreshold);
        databaseStatement.bindLong(8, systemConfigBean.fastMatchThreshold);
        databaseStatement.bindLong(9, systemConfigBean.integralType);
        databaseStatement.bindLong(10, systemConfigBean.laserPower);
        databaseStatement.bindLong(11, systemConfigBean.scanNumber);
        databaseStatement.bindLong(12, systemConfigBean.delayScanTime);
        databaseStatement.bindLong(13, systemConfigBean.smoothSwitch);
        databaseStatement.bindLong(14, systemConfigBean.baselineCorrectionSwitch);
        databaseStatement.bindLong(15, systemConfigBean.detectorTemperature);
        databaseStatement.bindLong(16, systemConfigBean.getIsNeedReSendToServer());
        // The WHERE key comes from the same field as the SET value at index 1. An update therefore
        // matches only a row already stored under the bean's current curUserName, so changing the
        // name on the bean and updating targets a different row rather than renaming the old one.
        databaseStatement.bindStringOrNull(17, systemConfigBean.curUserName);
    }

    public final void bindToDeleteStatement(DatabaseStatement databaseStatement,
        SystemConfigBean systemConfigBean) {
        // Deletion matches on the key alone, so the other fields of the bean passed in have no
        // effect on which row is removed.
        databaseStatement.bindStringOrNull(1, systemConfigBean.curUserName);
    }

    public SystemConfigBean_Table(DBFlowDatabase database) {
        super(database);
    }

    public final OperatorGroup getPrimaryConditionClause(SystemConfigBean systemConfigBean) {
        // The condition holds only the key column, because curUserName alone identifies a row in
        // this table.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(curUserName.eq(systemConfigBean.curUserName));
        return clause;
    }

    public final SystemConfigBean loadFromCursor(FlowCursor flowCursor,
        DatabaseWrapper databaseWrapper) {
        // Columns are read by name rather than by position, so the cursor's column order does not
        // matter. A column that is absent or null falls back to the cursor's default value instead
        // of raising an error.
        SystemConfigBean systemConfigBean = new SystemConfigBean();
        systemConfigBean.curUserName = flowCursor.getStringOrDefault("curUserName");
        systemConfigBean.integralTime = flowCursor.getIntOrDefault("integralTime");
        systemConfigBean.currentTime = flowCursor.getIntOrDefault("currentTime");
        systemConfigBean.isOpenGps = flowCursor.getIntOrDefault("isOpenGps");
        systemConfigBean.photoModule = flowCursor.getIntOrDefault("photoModule");
        systemConfigBean.matchType = flowCursor.getIntOrDefault("matchType");
        systemConfigBean.accurateMatchThreshold = flowCursor.getIntOrDefault("accurateMatchThreshold");
        systemConfigBean.fastMatchThreshold = flowCursor.getIntOrDefault("fastMatchThreshold");
        systemConfigBean.integralType = flowCursor.getIntOrDefault("integralType");
        systemConfigBean.laserPower = flowCursor.getIntOrDefault("laserPower");
        systemConfigBean.scanNumber = flowCursor.getIntOrDefault("scanNumber");
        systemConfigBean.delayScanTime = flowCursor.getIntOrDefault("delayScanTime");
        systemConfigBean.smoothSwitch = flowCursor.getIntOrDefault("smoothSwitch");
        systemConfigBean.baselineCorrectionSwitch = flowCursor.getIntOrDefault("baselineCorrectionSwitch");
        systemConfigBean.detectorTemperature = flowCursor.getIntOrDefault("detectorTemperature");
        systemConfigBean.setIsNeedReSendToServer(flowCursor.getIntOrDefault("isNeedReSendToServer"));
        return systemConfigBean;
    }

    public final boolean exists(SystemConfigBean systemConfigBean,
        DatabaseWrapper databaseWrapper) {
        // Counts the rows whose curUserName equals the bean's, and returns true when that count
        // query finds a match.
        return SQLite.selectCountOf().from(SystemConfigBean.class).where(getPrimaryConditionClause(systemConfigBean)).hasData(databaseWrapper);
    }

    public final Property getProperty(String str) {
        char c;
        // Lookup runs in two steps: the name is first quoted if needed and mapped to an index, and
        // the index then picks the Property. For example, "laserPower" becomes "`laserPower`",
        // matches index 9 and returns laserPower. An already quoted "`laserPower`" takes the same
        // path.
        switch (StringUtils.quoteIfNeeded(str)) {
            case "`curUserName`":
                c = 0;
                break;
            case "`integralTime`":
                c = 1;
                break;
            case "`currentTime`":
                c = 2;
                break;
            case "`isOpenGps`":
                c = 3;
                break;
            case "`photoModule`":
                c = 4;
                break;
            case "`matchType`":
                c = 5;
                break;
            case "`accurateMatchThreshold`":
                c = 6;
                break;
            case "`fastMatchThreshold`":
                c = 7;
                break;
            case "`integralType`":
                c = 8;
                break;
            case "`laserPower`":
                c = 9;
                break;
            case "`scanNumber`":
                c = 10;
                break;
            case "`delayScanTime`":
                c = 11;
                break;
            case "`smoothSwitch`":
                c = 12;
                break;
            case "`baselineCorrectionSwitch`":
                c = 13;
                break;
            case "`detectorTemperature`":
                c = 14;
                break;
            case "`isNeedReSendToServer`":
                c = 15;
                break;
            default:
                // 65535 is the largest char value and matches no case below, so any unknown name
                // falls through to the exception.
                c = 65535;
                break;
        }
        switch (c) {
            case 0:
                return curUserName;
            case 1:
                return integralTime;
            case 2:
                return currentTime;
            case 3:
                return isOpenGps;
            case 4:
                return photoModule;
            case 5:
                return matchType;
            case 6:
                return accurateMatchThreshold;
            case 7:
                return fastMatchThreshold;
            case 8:
                return integralType;
            case 9:
                return laserPower;
            case 10:
                return scanNumber;
            case 11:
                return delayScanTime;
            case 12:
                return smoothSwitch;
            case 13:
                return baselineCorrectionSwitch;
            case 14:
                return detectorTemperature;
            case 15:
                return isNeedReSendToServer;
            default:
                // Raised for any name that is not one of this table's sixteen columns, including a
                // valid column of another table.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
