/*
 * Maps DetectionRecordBean to the SQLite table `DetectionRecordBean` for DBFlow. It holds one
 * static Property per column and the SQL text for create, insert, save, update and delete. It also
 * copies bean fields into statement parameters and reads cursor columns back into a new bean.
 * ALL_COLUMN_PROPERTIES, the column lists in every SQL string and the bind indices 1 to 16 all
 * follow one column order, so adding or moving a field means changing each of them together.
 * insertTimeLong is the only key column and the sole condition for update, delete and exists.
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

public final class DetectionRecordBean_Table extends ModelAdapter<DetectionRecordBean> {
  /**
   * Primary Key
   */
  public static final Property<Long> insertTimeLong = new Property<Long>(DetectionRecordBean.class, "insertTimeLong");

  public static final Property<String> name = new Property<String>(DetectionRecordBean.class, "name");

  public static final Property<String> detectionHscodeJson = new Property<String>(DetectionRecordBean.class, "detectionHscodeJson");

  public static final Property<String> specificInfo = new Property<String>(DetectionRecordBean.class, "specificInfo");

  public static final Property<String> msg = new Property<String>(DetectionRecordBean.class, "msg");

  public static final Property<Double> longitude = new Property<Double>(DetectionRecordBean.class, "longitude");

  public static final Property<Double> latitude = new Property<Double>(DetectionRecordBean.class, "latitude");

  public static final Property<String> operator = new Property<String>(DetectionRecordBean.class, "operator");

  public static final Property<String> photoPathListJson = new Property<String>(DetectionRecordBean.class, "photoPathListJson");

  public static final Property<String> curSetting = new Property<String>(DetectionRecordBean.class, "curSetting");

  public static final Property<Integer> daggerLv = new Property<Integer>(DetectionRecordBean.class, "daggerLv");

  public static final Property<String> cas = new Property<String>(DetectionRecordBean.class, "cas");

  public static final Property<Integer> poser = new Property<Integer>(DetectionRecordBean.class, "poser");

  public static final Property<Integer> integerTime = new Property<Integer>(DetectionRecordBean.class, "integerTime");

  public static final Property<String> type = new Property<String>(DetectionRecordBean.class, "type");

  public static final Property<Integer> isNeedReSendToServer = new Property<Integer>(DetectionRecordBean.class, "isNeedReSendToServer");

  /**
   * Returned as-is by getAllColumnProperties, so every caller shares this one array in table
   * column order.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{insertTimeLong,name,detectionHscodeJson,specificInfo,msg,longitude,latitude,operator,photoPathListJson,curSetting,daggerLv,cas,poser,integerTime,type,isNeedReSendToServer};

  private final Class<DetectionRecordBean> modelClass = DetectionRecordBean.class;

  /**
   * The main configuration for this adapter.
   */
  public DetectionRecordBean_Table(DBFlowDatabase databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DetectionRecordBean> getTable() {
    return modelClass;
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps the name in backticks unless it already has them, so both name and
    // `name` reach the same case. Matching is exact and case-sensitive, so Name falls to the
    // default.
    switch (StringUtils.quoteIfNeeded(columnName)) {
      case "`insertTimeLong`":
        return insertTimeLong;

      case "`name`":
        return name;

      case "`detectionHscodeJson`":
        return detectionHscodeJson;

      case "`specificInfo`":
        return specificInfo;

      case "`msg`":
        return msg;

      case "`longitude`":
        return longitude;

      case "`latitude`":
        return latitude;

      case "`operator`":
        return operator;

      case "`photoPathListJson`":
        return photoPathListJson;

      case "`curSetting`":
        return curSetting;

      case "`daggerLv`":
        return daggerLv;

      case "`cas`":
        return cas;

      case "`poser`":
        return poser;

      case "`integerTime`":
        return integerTime;

      case "`type`":
        return type;

      case "`isNeedReSendToServer`":
        return isNeedReSendToServer;

      default:
        // Any other name, including a column of a different table, throws here instead of
        // returning null.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");

    }
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted, the same way as the table name in every SQL string below.
    return "`DetectionRecordBean`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  /**
   * Sets the new statement's values from an object.
   *
   * @param sqLiteStatement The statement's connection
   * @param detectionRecordBean The value to set
   */
  @Override
  public final void bindToInsertStatement(
      DatabaseStatement sqLiteStatement, DetectionRecordBean detectionRecordBean) {
    // Indices are 1-based and follow the column list of getInsertStatementQuery. The int fields
    // daggerLv, poser, integerTime and the resend flag are widened to long for bindLong.
    sqLiteStatement.bindLong(1, detectionRecordBean.getInsertTimeLong());
    // bindStringOrNull writes SQL NULL when the getter returns null. For example,
    // detectionHscodeJson on a bean where it was never set is stored as NULL.
    sqLiteStatement.bindStringOrNull(2, detectionRecordBean.getName());
    sqLiteStatement.bindStringOrNull(3, detectionRecordBean.getDetectionHscodeJson());
    sqLiteStatement.bindStringOrNull(4, detectionRecordBean.getSpecificInfo());
    sqLiteStatement.bindStringOrNull(5, detectionRecordBean.getMsg());
    // A bean whose location was never set stores 0.0 for both coordinates, since the double fields
    // default to zero.
    sqLiteStatement.bindDouble(6, detectionRecordBean.getLongitude());
    sqLiteStatement.bindDouble(7, detectionRecordBean.getLatitude());
    sqLiteStatement.bindStringOrNull(8, detectionRecordBean.getOperator());
    sqLiteStatement.bindStringOrNull(9, detectionRecordBean.getPhotoPathListJson());
    sqLiteStatement.bindStringOrNull(10, detectionRecordBean.getCurSetting());
    sqLiteStatement.bindLong(11, detectionRecordBean.getDaggerLv());
    sqLiteStatement.bindStringOrNull(12, detectionRecordBean.getCas());
    sqLiteStatement.bindLong(13, detectionRecordBean.getPoser());
    sqLiteStatement.bindLong(14, detectionRecordBean.getIntegerTime());
    sqLiteStatement.bindStringOrNull(15, detectionRecordBean.getType());
    sqLiteStatement.bindLong(16, detectionRecordBean.getIsNeedReSendToServer());
  }

  /**
   * Binds the update statement values from an object.
   *
   * @param sqLiteStatement The statement's connection
   * @param detectionRecordBean The value to set
   */
  @Override
  public final void bindToUpdateStatement(
      DatabaseStatement sqLiteStatement, DetectionRecordBean detectionRecordBean) {
    // Indices 1 to 16 fill the SET list in the same order that the insert binder uses.
    sqLiteStatement.bindLong(1, detectionRecordBean.getInsertTimeLong());
    sqLiteStatement.bindStringOrNull(2, detectionRecordBean.getName());
    sqLiteStatement.bindStringOrNull(3, detectionRecordBean.getDetectionHscodeJson());
    sqLiteStatement.bindStringOrNull(4, detectionRecordBean.getSpecificInfo());
    sqLiteStatement.bindStringOrNull(5, detectionRecordBean.getMsg());
    sqLiteStatement.bindDouble(6, detectionRecordBean.getLongitude());
    sqLiteStatement.bindDouble(7, detectionRecordBean.getLatitude());
    sqLiteStatement.bindStringOrNull(8, detectionRecordBean.getOperator());
    sqLiteStatement.bindStringOrNull(9, detectionRecordBean.getPhotoPathListJson());
    sqLiteStatement.bindStringOrNull(10, detectionRecordBean.getCurSetting());
    sqLiteStatement.bindLong(11, detectionRecordBean.getDaggerLv());
    sqLiteStatement.bindStringOrNull(12, detectionRecordBean.getCas());
    sqLiteStatement.bindLong(13, detectionRecordBean.getPoser());
    sqLiteStatement.bindLong(14, detectionRecordBean.getIntegerTime());
    sqLiteStatement.bindStringOrNull(15, detectionRecordBean.getType());
    sqLiteStatement.bindLong(16, detectionRecordBean.getIsNeedReSendToServer());
    // The WHERE key comes from the same getter as index 1. An update therefore only rewrites the
    // row matching the bean's current key and never moves it to a new key. For example, a bean
    // with key 1000 runs SET insertTimeLong=1000 ... WHERE insertTimeLong=1000.
    sqLiteStatement.bindLong(17, detectionRecordBean.getInsertTimeLong());
  }

  /**
   * Binds the delete statement values from an object.
   *
   * @param sqLiteStatement The statement's connection
   * @param detectionRecordBean The value to set
   */
  @Override
  public final void bindToDeleteStatement(
      DatabaseStatement sqLiteStatement, DetectionRecordBean detectionRecordBean) {
    // The only parameter of the delete string. Every other field is ignored, so any bean carrying
    // the same key removes the row.
    sqLiteStatement.bindLong(1, detectionRecordBean.getInsertTimeLong());
  }

  /**
   * Creates a model and loads its fields from a {@link FlowCursor}.
   *
   * @param cursor   The cursor to load columns from.
   * @param wrapper
   */
  @Override
  public final DetectionRecordBean loadFromCursor(FlowCursor cursor, DatabaseWrapper wrapper) {
    // The new bean's field initialisers run first, but all sixteen setters below then overwrite
    // them with cursor values. As a result, a loaded bean's resend flag is the stored value, not
    // NEED_TO_RESER_SEND_SERVER.
    DetectionRecordBean detectionRecordBean = new DetectionRecordBean();
    // Columns are looked up by name, not position, so the cursor's column order does not need to
    // match the table's. A NULL or absent column yields the cursor's default value.
    detectionRecordBean.setInsertTimeLong(cursor.getLongOrDefault("insertTimeLong"));
    detectionRecordBean.setName(cursor.getStringOrDefault("name"));
    detectionRecordBean.setDetectionHscodeJson(cursor.getStringOrDefault("detectionHscodeJson"));
    detectionRecordBean.setSpecificInfo(cursor.getStringOrDefault("specificInfo"));
    detectionRecordBean.setMsg(cursor.getStringOrDefault("msg"));
    detectionRecordBean.setLongitude(cursor.getDoubleOrDefault("longitude"));
    detectionRecordBean.setLatitude(cursor.getDoubleOrDefault("latitude"));
    detectionRecordBean.setOperator(cursor.getStringOrDefault("operator"));
    detectionRecordBean.setPhotoPathListJson(cursor.getStringOrDefault("photoPathListJson"));
    detectionRecordBean.setCurSetting(cursor.getStringOrDefault("curSetting"));
    detectionRecordBean.setDaggerLv(cursor.getIntOrDefault("daggerLv"));
    detectionRecordBean.setCas(cursor.getStringOrDefault("cas"));
    detectionRecordBean.setPoser(cursor.getIntOrDefault("poser"));
    detectionRecordBean.setIntegerTime(cursor.getIntOrDefault("integerTime"));
    detectionRecordBean.setType(cursor.getStringOrDefault("type"));
    detectionRecordBean.setIsNeedReSendToServer(cursor.getIntOrDefault("isNeedReSendToServer"));
    return detectionRecordBean;
  }

  /**
   * Returns true if an existing model exists in the DB. This is used to determine whether insert or update
   * is called.
   *
   * @param model    The model to check existince for.
   * @param wrapper
   */
  @Override
  public final boolean exists(DetectionRecordBean model, DatabaseWrapper wrapper) {
    // Runs a count query filtered by getPrimaryConditionClause, so existence depends on
    // insertTimeLong alone and not on any other field.
    return SQLite.selectCountOf()
    .from(DetectionRecordBean.class).where(getPrimaryConditionClause(model))
    .hasData(wrapper);
  }

  /**
   * Provides the primary key conditions {@link OperatorGroup} for a model.
   */
  @Override
  public final OperatorGroup getPrimaryConditionClause(DetectionRecordBean detectionRecordBean) {
    // Builds the single condition insertTimeLong = value. Two beans with equal keys therefore
    // address the same row whatever their other fields hold.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(insertTimeLong.eq(detectionRecordBean.getInsertTimeLong()));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // Sets the column order that the insert, save and update strings and both binders follow. The
    // key column carries UNIQUE ON CONFLICT REPLACE as well as being the primary key, and no
    // column is declared NOT NULL.
    return "CREATE TABLE IF NOT EXISTS `DetectionRecordBean`(`insertTimeLong` INTEGER UNIQUE ON CONFLICT REPLACE, `name` TEXT, `detectionHscodeJson` TEXT, `specificInfo` TEXT, `msg` TEXT, `longitude` REAL, `latitude` REAL, `operator` TEXT, `photoPathListJson` TEXT, `curSetting` TEXT, `daggerLv` INTEGER, `cas` TEXT, `poser` INTEGER, `integerTime` INTEGER, `type` TEXT, `isNeedReSendToServer` INTEGER, PRIMARY KEY(`insertTimeLong`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // One placeholder, filled by bindToDeleteStatement with the bean's key.
    return "DELETE FROM `DetectionRecordBean` WHERE `insertTimeLong`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // A plain INSERT with sixteen placeholders, filled by bindToInsertStatement in this column
    // order.
    return "INSERT INTO `DetectionRecordBean`(`insertTimeLong`,`name`,`detectionHscodeJson`,`specificInfo`,`msg`,`longitude`,`latitude`,`operator`,`photoPathListJson`,`curSetting`,`daggerLv`,`cas`,`poser`,`integerTime`,`type`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getSaveStatementQuery() {
    // OR REPLACE makes a save with an existing insertTimeLong overwrite that whole row. For
    // example, two saves with key 1000 leave one row holding the second bean's values.
    return "INSERT OR REPLACE INTO `DetectionRecordBean`(`insertTimeLong`,`name`,`detectionHscodeJson`,`specificInfo`,`msg`,`longitude`,`latitude`,`operator`,`photoPathListJson`,`curSetting`,`daggerLv`,`cas`,`poser`,`integerTime`,`type`,`isNeedReSendToServer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seventeen placeholders: sixteen SET values, then the WHERE key, both filled by
    // bindToUpdateStatement.
    return "UPDATE `DetectionRecordBean` SET `insertTimeLong`=?,`name`=?,`detectionHscodeJson`=?,`specificInfo`=?,`msg`=?,`longitude`=?,`latitude`=?,`operator`=?,`photoPathListJson`=?,`curSetting`=?,`daggerLv`=?,`cas`=?,`poser`=?,`integerTime`=?,`type`=?,`isNeedReSendToServer`=? WHERE `insertTimeLong`=?";
  }

}
