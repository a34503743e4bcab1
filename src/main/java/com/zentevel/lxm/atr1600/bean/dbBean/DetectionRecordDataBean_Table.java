/*
 * Maps DetectionRecordDataBean objects to and from the DetectionRecordDataBean SQLite table
 * through DBFlow's ModelAdapter contract. The static Property objects name the nine columns for
 * typed queries. The same column order is repeated in the insert, save and update SQL and in the
 * bind methods, so placeholder N always meets the Nth column. insertTimeLong is the only key: it
 * drives the primary-condition clause, the delete and update WHERE, and exists(). Reads go through
 * loadFromCursor, which builds a new bean for each row.
 */
package com.zentevel.lxm.atr1600.bean.dbBean;

import androidx.annotation.NonNull;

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

public final class DetectionRecordDataBean_Table extends ModelAdapter<DetectionRecordDataBean> {

    /**
     * Primary Key
     */
    public static final Property<Long> insertTimeLong = new Property<>(DetectionRecordDataBean.class, "insertTimeLong");

    public static final Property<String> detectionDataJson = new Property<>(DetectionRecordDataBean.class, "detectionDataJson");

    public static final Property<String> oriDataJson = new Property<>(DetectionRecordDataBean.class, "oriDataJson");

    public static final Property<String> detectionDataKeyPointJson = new Property<>(DetectionRecordDataBean.class, "detectionDataKeyPointJson");

    public static final Property<String> oriDataKeyPointJson = new Property<>(DetectionRecordDataBean.class, "oriDataKeyPointJson");

    /**
     * Darkdata and Rawdata keep their mixed capitalisation as written. getProperty, the cursor
     * reads and every SQL string use this exact spelling, so a rename must change all of them
     * together.
     */
    public static final Property<String> Darkdata = new Property<>(DetectionRecordDataBean.class, "Darkdata");

    public static final Property<String> Rawdata = new Property<>(DetectionRecordDataBean.class, "Rawdata");

    public static final Property<String> backgrounddata = new Property<>(DetectionRecordDataBean.class, "backgrounddata");

    /**
     * Stored as INTEGER; the bind methods pass the int getter through bindLong, and loadFromCursor
     * reads it back with getIntOrDefault.
     */
    public static final Property<Integer> isNeedReSendToServer = new Property<>(DetectionRecordDataBean.class, "isNeedReSendToServer");

    /**
     * Listed in the same order as the column lists of the insert, save and update queries.
     * getAllColumnProperties returns this one shared array instance rather than a copy.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES =
            {insertTimeLong, detectionDataJson, oriDataJson, detectionDataKeyPointJson, oriDataKeyPointJson,
                    Darkdata, Rawdata, backgrounddata, isNeedReSendToServer};

    public DetectionRecordDataBean_Table(DBFlowDatabase databaseDefinition) {
        super(databaseDefinition);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public final Class<DetectionRecordDataBean> getTable() {
        return DetectionRecordDataBean.class;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public final Property getProperty(String name) {
        // quoteIfNeeded wraps a bare name in backticks, so both insertTimeLong and
        // `insertTimeLong` reach the same case. The switch is case-sensitive, so a name that
        // differs only in case, or belongs to another table, falls through to the exception.
        switch (StringUtils.quoteIfNeeded(name)) {
            case "`insertTimeLong`": {
                return insertTimeLong;
            }
            case "`detectionDataJson`": {
                return detectionDataJson;
            }
            case "`oriDataJson`": {
                return oriDataJson;
            }
            case "`detectionDataKeyPointJson`": {
                return detectionDataKeyPointJson;
            }
            case "`oriDataKeyPointJson`": {
                return oriDataKeyPointJson;
            }
            case "`Darkdata`": {
                return Darkdata;
            }
            case "`Rawdata`": {
                return Rawdata;
            }
            case "`backgrounddata`": {
                return backgrounddata;
            }
            case "`isNeedReSendToServer`": {
                return isNeedReSendToServer;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @NonNull
    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertStatement(@NonNull DatabaseStatement statement,
                                            @NonNull DetectionRecordDataBean model) {
        // Indexes 1 to 9 follow the column order shared by getInsertStatementQuery and
        // getSaveStatementQuery, so this binder serves both plain insert and insert-or-replace. A
        // null string is bound as SQL NULL, while the two numeric fields are always bound as
        // values.
        statement.bindLong(1, model.getInsertTimeLong());
        statement.bindStringOrNull(2, model.getDetectionDataJson());
        statement.bindStringOrNull(3, model.getOriDataJson());
        statement.bindStringOrNull(4, model.getDetectionDataKeyPointJson());
        statement.bindStringOrNull(5, model.getOriDataKeyPointJson());
        statement.bindStringOrNull(6, model.getDarkdata());
        statement.bindStringOrNull(7, model.getRawdata());
        statement.bindStringOrNull(8, model.getBackgrounddata());
        statement.bindLong(9, model.getIsNeedReSendToServer());
    }

    @Override
    public final void bindToUpdateStatement(@NonNull DatabaseStatement statement,
                                            @NonNull DetectionRecordDataBean model) {
        // Positions 1 to 9 fill the SET list of getUpdateStatementQuery in column order.
        statement.bindLong(1, model.getInsertTimeLong());
        statement.bindStringOrNull(2, model.getDetectionDataJson());
        statement.bindStringOrNull(3, model.getOriDataJson());
        statement.bindStringOrNull(4, model.getDetectionDataKeyPointJson());
        statement.bindStringOrNull(5, model.getOriDataKeyPointJson());
        statement.bindStringOrNull(6, model.getDarkdata());
        statement.bindStringOrNull(7, model.getRawdata());
        statement.bindStringOrNull(8, model.getBackgrounddata());
        statement.bindLong(9, model.getIsNeedReSendToServer());
        // Position 10 is the WHERE placeholder, so the key is bound a second time. For example, a
        // bean with key 1700 sets insertTimeLong to 1700 on the row where insertTimeLong = 1700,
        // so the key itself cannot be changed through this update.
        statement.bindLong(10, model.getInsertTimeLong());
    }

    @Override
    public final void bindToDeleteStatement(@NonNull DatabaseStatement statement,
                                            @NonNull DetectionRecordDataBean model) {
        // The key is the only placeholder in getDeleteStatementQuery, so deletion ignores every
        // other field of the bean.
        statement.bindLong(1, model.getInsertTimeLong());
    }

    @Override
    public final DetectionRecordDataBean loadFromCursor(@NonNull FlowCursor cursor,
                                                       @NonNull DatabaseWrapper wrapper) {
        // Values are read by column name, so the column order in the cursor does not matter. A
        // NULL or absent column yields the OrDefault getter's fallback rather than an exception.
        DetectionRecordDataBean model = new DetectionRecordDataBean();
        model.setInsertTimeLong(cursor.getLongOrDefault("insertTimeLong"));
        model.setDetectionDataJson(cursor.getStringOrDefault("detectionDataJson"));
        model.setOriDataJson(cursor.getStringOrDefault("oriDataJson"));
        model.setDetectionDataKeyPointJson(cursor.getStringOrDefault("detectionDataKeyPointJson"));
        model.setOriDataKeyPointJson(cursor.getStringOrDefault("oriDataKeyPointJson"));
        model.setDarkdata(cursor.getStringOrDefault("Darkdata"));
        model.setRawdata(cursor.getStringOrDefault("Rawdata"));
        model.setBackgrounddata(cursor.getStringOrDefault("backgrounddata"));
        model.setIsNeedReSendToServer(cursor.getIntOrDefault("isNeedReSendToServer"));
        return model;
    }

    @Override
    public final boolean exists(@NonNull DetectionRecordDataBean model,
                                @NonNull DatabaseWrapper wrapper) {
        // Counts the rows that match the key clause and reports whether there is at least one.
        // Only insertTimeLong is compared, so a row with the same key but different data still
        // counts as existing.
        return SQLite.selectCountOf()
                .from(DetectionRecordDataBean.class).where(getPrimaryConditionClause(model))
                .hasData(wrapper);
    }

    @NonNull
    @Override
    public final OperatorGroup getPrimaryConditionClause(@NonNull DetectionRecordDataBean model) {
        // Builds the single condition insertTimeLong = the model's value. exists() relies on this
        // clause, so a key change must be made here as well as in the delete and update SQL.
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(insertTimeLong.eq(model.getInsertTimeLong()));
        return clause;
    }

    @NonNull
    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an already-created table untouched, so editing the column list here
        // does not alter a table that is already on the device.
        return "CREATE TABLE IF NOT EXISTS `DetectionRecordDataBean`(`insertTimeLong` INTEGER UNIQUE ON CONFLICT REPLACE, `detectionDataJson` TEXT, `oriDataJson` TEXT, `detectionDataKeyPointJson` TEXT, `oriDataKeyPointJson` TEXT, `Darkdata` TEXT, `Rawdata` TEXT, `backgrounddata` TEXT, `isNeedReSendToServer` INTEGER, PRIMARY KEY(`insertTimeLong`))";
    }

    @NonNull
    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `DetectionRecordDataBean` WHERE `insertTimeLong`=?";
    }

    @NonNull
    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `DetectionRecordDataBean`(`insertTimeLong`,`detectionDataJson`,`oriDataJson`,`detectionDataKeyPointJson`,`oriDataKeyPointJson`,`Darkdata`,`Rawdata`,`backgrounddata`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @NonNull
    @Override
    public final String getSaveStatementQuery() {
        // Unlike getInsertStatementQuery, this form replaces any row that has the same key, so a
        // save never fails on a duplicate insertTimeLong.
        return "INSERT OR REPLACE INTO `DetectionRecordDataBean`(`insertTimeLong`,`detectionDataJson`,`oriDataJson`,`detectionDataKeyPointJson`,`oriDataKeyPointJson`,`Darkdata`,`Rawdata`,`backgrounddata`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?,?,?)";
    }

    @NonNull
    @Override
    public final String getTableName() {
        return "`DetectionRecordDataBean`";
    }

    @NonNull
    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `DetectionRecordDataBean` SET `insertTimeLong`=?,`detectionDataJson`=?,`oriDataJson`=?,`detectionDataKeyPointJson`=?,`oriDataKeyPointJson`=?,`Darkdata`=?,`Rawdata`=?,`backgrounddata`=?,`isNeedReSendToServer`=? WHERE `insertTimeLong`=?";
    }
}
