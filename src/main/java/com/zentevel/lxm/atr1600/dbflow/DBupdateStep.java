/*
 * Migrates tables in SQLCipher databases by rebuilding each one in place: its rows are copied into
 * sqlitestudio_temp_table, the table is dropped, it is re-created with the new column layout, the
 * chosen columns are copied back and the copy is dropped. The static methods take an already open
 * database and keep no state of their own. Every rebuild uses the same temporary table name, so a
 * copy left behind by a failed rebuild makes the next rebuild's first CREATE fail. Columns in a
 * new layout that an INSERT does not name hold NULL in migrated rows. Error handling differs by
 * method: one all-or-nothing transaction, none at all, or one transaction per table.
 */
package com.zentevel.lxm.atr1600.dbflow;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Has no fields. Each method works only on the SQLiteDatabase passed in, and none of them sets the
 * database version number, so the caller must record the new version itself.
 */
public class DBupdateStep {



    /**
     * Rebuilds DetectionRecordBean in its version 4 layout. The old table must have an imageurl
     * column, because its values are copied into the new type column.
     */
    public static void upDateVersion3To4(SQLiteDatabase db) {
        // The whole sequence shares one try and one transaction, so the first failing statement
        // skips all later ones, the error is only printed and everything done before it is rolled
        // back: the table keeps its rows and no sqlitestudio_temp_table stays behind.
        db.beginTransaction();
        try {
            // CREATE TABLE AS copies the rows and column names but no keys or UNIQUE rules, so the
            // copy holds every row that must be restored after the DROP below.
            db.execSQL(
                    "CREATE TABLE sqlitestudio_temp_table AS SELECT *\n" +
                            "                                          FROM DetectionRecordBean;");
            // SQLite's ALTER TABLE cannot add keys or change column types, so the table is dropped
            // and defined again in full rather than altered.
            db.execSQL("DROP TABLE DetectionRecordBean");
            // insertTimeLong becomes the primary key with UNIQUE ON CONFLICT REPLACE. The column
            // order here does not need to match the copy below, because the INSERT names its
            // target columns.
            db.execSQL("CREATE TABLE DetectionRecordBean (\n" +
                    "    insertTimeLong      INTEGER UNIQUE ON CONFLICT REPLACE,\n" +
                    "    name                TEXT,\n" +
                    "    detectionHscodeJson TEXT,\n" +
                    "    specificInfo        TIME,\n" +
                    "    msg                 TEXT,\n" +
                    "    longitude           REAL,\n" +
                    "    latitude            REAL,\n" +
                    "    operator            TEXT,\n" +
                    "    photoPathListJson   TEXT,\n" +
                    "    curSetting          TEXT,\n" +
                    "    cas                 TEXT,\n" +
                    "    poser               INTEGER,\n" +
                    "    integerTime         INTEGER,\n" +
                    "    type                TEXT,\n" +
                    "    daggerLv            INTEGER,\n" +
                    "    PRIMARY KEY (\n" +
                    "        insertTimeLong\n" +
                    "    )\n" +
                    ")");

            // Source and target columns pair by position, not by name: the thirteenth source,
            // imageurl, fills the thirteenth target, type. specificInfo is in neither list, so
            // every migrated row holds NULL there, and an old table missing any listed column
            // makes this statement throw.
            db.execSQL("INSERT INTO DetectionRecordBean (\n" +
                    "                                    insertTimeLong,\n" +
                    "                                    name,\n" +
                    "                                    detectionHscodeJson,\n" +
                    "                                    msg,\n" +
                    "                                    longitude,\n" +
                    "                                    latitude,\n" +
                    "                                    operator,\n" +
                    "                                    photoPathListJson,\n" +
                    "                                    curSetting,\n" +
                    "                                    cas,\n" +
                    "                                    poser,\n" +
                    "                                    integerTime,\n" +
                    "                                    type,\n" +
                    "                                    daggerLv\n" +
                    "                                )\n" +
                    "                                SELECT insertTimeLong,\n" +
                    "                                       name,\n" +
                    "                                       detectionHscodeJson,\n" +
                    "                                       msg,\n" +
                    "                                       longitude,\n" +
                    "                                       latitude,\n" +
                    "                                       operator,\n" +
                    "                                       photoPathListJson,\n" +
                    "                                       curSetting,\n" +
                    "                                       cas,\n" +
                    "                                       poser,\n" +
                    "                                       integerTime,\n" +
                    "                                       imageurl,\n" +
                    "                                       daggerLv\n" +
                    "                                  FROM sqlitestudio_temp_table");

            // The copy is dropped before the transaction is marked successful, so a commit never
            // leaves the temporary table behind.
            db.execSQL("DROP TABLE sqlitestudio_temp_table");
            // Reached only when every statement above has succeeded; without this call,
            // endTransaction rolls the whole rebuild back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Errors are only printed, so the caller cannot tell a completed migration from a
            // rolled-back one.
            e.printStackTrace();
        } finally {
            // Runs after both success and failure, so this method never leaves its own transaction
            // open.
            db.endTransaction();
        }

    }

    /**
     * Rebuilds DetectionRecordDataBean with Darkdata, Rawdata and backgrounddata columns. Only
     * insertTimeLong and the four JSON columns are copied back, so those three columns start as
     * NULL in migrated rows.
     */
    public static void upDateVersion4To5(SQLiteDatabase db) {
        // This method has no transaction and no catch, so any failing statement throws to the
        // caller. What stays applied then depends on whether the caller holds a transaction;
        // without one, a failure after the DROP leaves the rows only in sqlitestudio_temp_table.
        db.execSQL("CREATE TABLE sqlitestudio_temp_table AS SELECT *\n" +
                "                FROM DetectionRecordDataBean");
        // From this point until the INSERT finishes, the rows exist only in the temporary copy.
        db.execSQL("DROP TABLE DetectionRecordDataBean");
        // Same key rules as the other rebuilt tables: insertTimeLong is the primary key and
        // carries UNIQUE ON CONFLICT REPLACE.
        db.execSQL("CREATE TABLE DetectionRecordDataBean (\n" +
                "                insertTimeLong            INTEGER UNIQUE ON CONFLICT REPLACE,\n" +
                "                detectionDataJson         TEXT,\n" +
                "                oriDataJson               TEXT,\n" +
                "                detectionDataKeyPointJson TEXT,\n" +
                "                oriDataKeyPointJson       TEXT,\n" +
                "                Darkdata                  TEXT,\n" +
                "                Rawdata                   TEXT,\n" +
                "                backgrounddata            TEXT,\n" +
                "                PRIMARY KEY (\n" +
                "                        insertTimeLong\n" +
                "                )\n" +
                "        )");
        // Copies five columns by position. The old table must have all five, or this statement
        // throws and the new table stays empty.
        db.execSQL("INSERT INTO DetectionRecordDataBean (\n" +
                "                insertTimeLong,\n" +
                "                detectionDataJson,\n" +
                "                oriDataJson,\n" +
                "                detectionDataKeyPointJson,\n" +
                "                oriDataKeyPointJson\n" +
                "        )\n" +
                "        SELECT insertTimeLong,\n" +
                "                detectionDataJson,\n" +
                "                oriDataJson,\n" +
                "                detectionDataKeyPointJson,\n" +
                "                oriDataKeyPointJson\n" +
                "        FROM sqlitestudio_temp_table");
        // If an earlier statement threw, this step never runs and the temporary table stays
        // behind, which blocks the first CREATE of any later rebuild.
        db.execSQL("DROP TABLE sqlitestudio_temp_table");
    }

    /**
     * Rebuilds CasMaterialInfo, CasMaterialInfoColumns and CasMaterialWaveData. Each new layout
     * has an isNeedReSendToServer column that no INSERT fills, so migrated rows hold NULL in it.
     * The key becomes cas, or casmaterialTypeStr for the columns table.
     */
    public static void upDateCasMaterialVersion2To3(SQLiteDatabase db) {
        // Fifteen statements in three groups of five, one group per table, always in the order
        // copy, drop, create, refill, drop copy. The loop finds group boundaries by index modulo
        // 5, so any table with more or fewer than five statements would shift every later
        // boundary.
        String[] sql = {
        "CREATE TABLE sqlitestudio_temp_table AS SELECT * FROM CasMaterialInfo;",
                "DROP TABLE CasMaterialInfo;",
        "CREATE TABLE CasMaterialInfo (\n" +
                "    isStandardData       INTEGER,\n" +
                "    version              INTEGER,\n" +
                "    cas                  TEXT    UNIQUE ON CONFLICT REPLACE,\n" +
                "    namecn               TEXT,\n" +
                "    materialType         TEXT,\n" +
                "    specificInfo         TEXT,\n" +
                "    isNeedReSendToServer INTEGER,\n" +
                "    PRIMARY KEY (\n" +
                "        cas\n" +
                "    )\n" +
                ");",
        "INSERT INTO CasMaterialInfo (\n" +
                "                                isStandardData,\n" +
                "                                version,\n" +
                "                                cas,\n" +
                "                                namecn,\n" +
                "                                materialType,\n" +
                "                                specificInfo\n" +
                "                            )\n" +
                "                            SELECT isStandardData,\n" +
                "                                   version,\n" +
                "                                   cas,\n" +
                "                                   namecn,\n" +
                "                                   materialType,\n" +
                "                                   specificInfo\n" +
                "                              FROM sqlitestudio_temp_table;\n" ,
                "DROP TABLE sqlitestudio_temp_table;",

                "CREATE TABLE sqlitestudio_temp_table AS SELECT *\n" +
                        "                                          FROM CasMaterialInfoColumns;",
                "DROP TABLE CasMaterialInfoColumns;",
                "CREATE TABLE CasMaterialInfoColumns (\n" +
                "    casmaterialTypeStr   TEXT    UNIQUE ON CONFLICT REPLACE,\n" +
                "    specificColumns      TEXT,\n" +
                "    isNeedReSendToServer INTEGER,\n" +
                "    PRIMARY KEY (\n" +
                "        casmaterialTypeStr\n" +
                "    )\n" +
                ");",
                "INSERT INTO CasMaterialInfoColumns (\n" +
                "                                       casmaterialTypeStr,\n" +
                "                                       specificColumns\n" +
                "                                   )\n" +
                "                                   SELECT casmaterialTypeStr,\n" +
                "                                          specificColumns\n" +
                "                                     FROM sqlitestudio_temp_table;",

                "DROP TABLE sqlitestudio_temp_table;",

                "CREATE TABLE sqlitestudio_temp_table AS SELECT *\n" +
                        "                                          FROM CasMaterialWaveData;",
                "DROP TABLE CasMaterialWaveData;",
                "CREATE TABLE CasMaterialWaveData (\n" +
                "    isStandardData       INTEGER,\n" +
                "    version              INTEGER,\n" +
                "    cas                  TEXT    UNIQUE ON CONFLICT REPLACE,\n" +
                "    namecn               TEXT,\n" +
                "    keyPointJson         TEXT,\n" +
                "    data                 TEXT,\n" +
                "    isNeedReSendToServer INTEGER,\n" +
                "    PRIMARY KEY (\n" +
                "        cas\n" +
                "    )\n" +
                ");",
                "INSERT INTO CasMaterialWaveData (\n" +
                "                                    isStandardData,\n" +
                "                                    version,\n" +
                "                                    cas,\n" +
                "                                    namecn,\n" +
                "                                    keyPointJson,\n" +
                "                                    data\n" +
                "                                )\n" +
                "                                SELECT isStandardData,\n" +
                "                                       version,\n" +
                "                                       cas,\n" +
                "                                       namecn,\n" +
                "                                       keyPointJson,\n" +
                "                                       data\n" +
                "                                  FROM sqlitestudio_temp_table;",
                "DROP TABLE sqlitestudio_temp_table;",
        };

        // Each table's five statements run in one transaction. A failing statement skips the rest
        // of its table and rolls that table back, so it keeps its rows, while the other tables
        // still migrate. For example, if a source table is missing, its copy fails and the table is
        // left to the open helper, which creates it empty.
        for (int i = 0; i < sql.length; i++) {
            // Indexes 0, 5 and 10 each start one table's transaction.
            if (i % 5 == 0) db.beginTransaction();
            try {
                db.execSQL(sql[i]);
                // Only a group's fifth statement marks success, so a table commits only once all
                // five statements, including the drop of its copy, have run. If the fifth
                // statement itself throws, this call is skipped.
                if (i % 5 == 4) db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // Jumps to the last index of the current group. For i = 7, the
                // CasMaterialInfoColumns CREATE, 4 - 7 % 5 = 2, so i becomes 9. That table's
                // remaining statements are skipped, the check below ends its transaction unmarked,
                // which rolls it back, and the loop resumes at 10.
                i += 4 - i % 5;
            }
            // Each group's transaction ends exactly once, at its last index, which both the normal
            // path and the jump reach. This keeps every begin paired with one end.
            if (i % 5 == 4) db.endTransaction();
        }

    }

    /**
     * Rebuilds five tables: ActionSaveBean, DetectionRecordBean, DetectionRecordDataBean,
     * SystemConfigBean and UserBean. Each new layout has an isNeedReSendToServer INT column that
     * no INSERT fills, so migrated rows hold NULL there.
     */
    public static void upDateDeviceVersion6To7(SQLiteDatabase db) {
        // Twenty-five statements, five per table, in the same copy, drop, create, refill,
        // drop-copy order as the other loop, whose modulo-5 grouping needs exactly five per table.
        // Each INSERT names every column of the new layout except isNeedReSendToServer, so each
        // old table must already have those columns; for example, DetectionRecordBean needs
        // specificInfo and type.
        String[] sql = {
                "CREATE TABLE sqlitestudio_temp_table AS SELECT *\n" +
                        "                                          FROM ActionSaveBean;",
                "DROP TABLE ActionSaveBean;",
                "CREATE TABLE ActionSaveBean (\n" +
                        "    insertTimeLong       INTEGER UNIQUE ON CONFLICT REPLACE,\n" +
                        "    operator             TEXT,\n" +
                        "    actionMessag         TEXT,\n" +
                        "    isNeedReSendToServer INT,\n" +
                        "    PRIMARY KEY (\n" +
                        "        insertTimeLong\n" +
                        "    )\n" +
                        ");",
                "INSERT INTO ActionSaveBean (\n" +
                        "                               insertTimeLong,\n" +
                        "                               operator,\n" +
                        "                               actionMessag\n" +
                        "                           )\n" +
                        "                           SELECT insertTimeLong,\n" +
                        "                                  operator,\n" +
                        "                                  actionMessag\n" +
                        "                             FROM sqlitestudio_temp_table;",
                "DROP TABLE sqlitestudio_temp_table;",

                "CREATE TABLE sqlitestudio_temp_table AS SELECT *\n" +
                        "                                          FROM DetectionRecordBean;",
                "DROP TABLE DetectionRecordBean;",
                "CREATE TABLE DetectionRecordBean (\n" +
                        "    insertTimeLong       INTEGER UNIQUE ON CONFLICT REPLACE,\n" +
                        "    name                 TEXT,\n" +
                        "    detectionHscodeJson  TEXT,\n" +
                        "    specificInfo         TEXT,\n" +
                        "    msg                  TEXT,\n" +
                        "    longitude            REAL,\n" +
                        "    latitude             REAL,\n" +
                        "    operator             TEXT,\n" +
                        "    photoPathListJson    TEXT,\n" +
                        "    curSetting           TEXT,\n" +
                        "    daggerLv             INTEGER,\n" +
                        "    cas                  TEXT,\n" +
                        "    poser                INTEGER,\n" +
                        "    integerTime          INTEGER,\n" +
                        "    type                 TEXT,\n" +
                        "    isNeedReSendToServer INT,\n" +
                        "    PRIMARY KEY (\n" +
                        "        insertTimeLong\n" +
                        "    )\n" +
                        ");",
                "INSERT INTO DetectionRecordBean (\n" +
                        "                                    insertTimeLong,\n" +
                        "                                    name,\n" +
                        "                                    detectionHscodeJson,\n" +
                        "                                    specificInfo,\n" +
                        "                                    msg,\n" +
                        "                                    longitude,\n" +
                        "                                    latitude,\n" +
                        "                                    operator,\n" +
                        "                                    photoPathListJson,\n" +
                        "                                    curSetting,\n" +
                        "                                    daggerLv,\n" +
                        "                                    cas,\n" +
                        "                                    poser,\n" +
                        "                                    integerTime,\n" +
                        "                                    type\n" +
                        "                                )\n" +
                        "                                SELECT insertTimeLong,\n" +
                        "                                       name,\n" +
                        "                                       detectionHscodeJson,\n" +
                        "                                       specificInfo,\n" +
                        "                                       msg,\n" +
                        "                                       longitude,\n" +
                        "                                       latitude,\n" +
                        "                                       operator,\n" +
                        "                                       photoPathListJson,\n" +
                        "                                       curSetting,\n" +
                        "                                       daggerLv,\n" +
                        "                                       cas,\n" +
                        "                                       poser,\n" +
                        "                                       integerTime,\n" +
                        "                                       type\n" +
                        "                                  FROM sqlitestudio_temp_table;",
                "DROP TABLE sqlitestudio_temp_table;",

                "CREATE TABLE sqlitestudio_temp_table AS SELECT *\n" +
                        "                                          FROM DetectionRecordDataBean;",
                "DROP TABLE DetectionRecordDataBean;",
                "CREATE TABLE DetectionRecordDataBean (\n" +
                        "    insertTimeLong            INTEGER UNIQUE ON CONFLICT REPLACE,\n" +
                        "    detectionDataJson         TEXT,\n" +
                        "    oriDataJson               TEXT,\n" +
                        "    detectionDataKeyPointJson TEXT,\n" +
                        "    oriDataKeyPointJson       TEXT,\n" +
                        "    Darkdata                  TEXT,\n" +
                        "    Rawdata                   TEXT,\n" +
                        "    backgrounddata            TEXT,\n" +
                        "    isNeedReSendToServer      INT,\n" +
                        "    PRIMARY KEY (\n" +
                        "        insertTimeLong\n" +
                        "    )\n" +
                        ");",
                "INSERT INTO DetectionRecordDataBean (\n" +
                        "                                        insertTimeLong,\n" +
                        "                                        detectionDataJson,\n" +
                        "                                        oriDataJson,\n" +
                        "                                        detectionDataKeyPointJson,\n" +
                        "                                        oriDataKeyPointJson,\n" +
                        "                                        Darkdata,\n" +
                        "                                        Rawdata,\n" +
                        "                                        backgrounddata\n" +
                        "                                    )\n" +
                        "                                    SELECT insertTimeLong,\n" +
                        "                                           detectionDataJson,\n" +
                        "                                           oriDataJson,\n" +
                        "                                           detectionDataKeyPointJson,\n" +
                        "                                           oriDataKeyPointJson,\n" +
                        "                                           Darkdata,\n" +
                        "                                           Rawdata,\n" +
                        "                                           backgrounddata\n" +
                        "                                      FROM sqlitestudio_temp_table;",
                "DROP TABLE sqlitestudio_temp_table;",

                "CREATE TABLE sqlitestudio_temp_table AS SELECT *\n" +
                        "                                          FROM SystemConfigBean;",
                "DROP TABLE SystemConfigBean;",
                "CREATE TABLE SystemConfigBean (\n" +
                        "    curUserName              TEXT    UNIQUE ON CONFLICT REPLACE,\n" +
                        "    integralTime             INTEGER,\n" +
                        "    currentTime              INTEGER,\n" +
                        "    isOpenGps                INTEGER,\n" +
                        "    photoModule              INTEGER,\n" +
                        "    matchType                INTEGER,\n" +
                        "    accurateMatchThreshold   REAL,\n" +
                        "    fastMatchThreshold       REAL,\n" +
                        "    integralType             INTEGER,\n" +
                        "    laserPower               INTEGER,\n" +
                        "    scanNumber               INTEGER,\n" +
                        "    delayScanTime            INTEGER,\n" +
                        "    smoothSwitch             INTEGER,\n" +
                        "    baselineCorrectionSwitch INTEGER,\n" +
                        "    detectorTemperature      INTEGER,\n" +
                        "    isNeedReSendToServer     INT,\n" +
                        "    PRIMARY KEY (\n" +
                        "        curUserName\n" +
                        "    )\n" +
                        ");",
                "INSERT INTO SystemConfigBean (\n" +
                        "                                 curUserName,\n" +
                        "                                 integralTime,\n" +
                        "                                 currentTime,\n" +
                        "                                 isOpenGps,\n" +
                        "                                 photoModule,\n" +
                        "                                 matchType,\n" +
                        "                                 accurateMatchThreshold,\n" +
                        "                                 fastMatchThreshold,\n" +
                        "                                 integralType,\n" +
                        "                                 laserPower,\n" +
                        "                                 scanNumber,\n" +
                        "                                 delayScanTime,\n" +
                        "                                 smoothSwitch,\n" +
                        "                                 baselineCorrectionSwitch,\n" +
                        "                                 detectorTemperature\n" +
                        "                             )\n" +
                        "                             SELECT curUserName,\n" +
                        "                                    integralTime,\n" +
                        "                                    currentTime,\n" +
                        "                                    isOpenGps,\n" +
                        "                                    photoModule,\n" +
                        "                                    matchType,\n" +
                        "                                    accurateMatchThreshold,\n" +
                        "                                    fastMatchThreshold,\n" +
                        "                                    integralType,\n" +
                        "                                    laserPower,\n" +
                        "                                    scanNumber,\n" +
                        "                                    delayScanTime,\n" +
                        "                                    smoothSwitch,\n" +
                        "                                    baselineCorrectionSwitch,\n" +
                        "                                    detectorTemperature\n" +
                        "                               FROM sqlitestudio_temp_table;",
                "DROP TABLE sqlitestudio_temp_table;",

                "CREATE TABLE sqlitestudio_temp_table AS SELECT *\n" +
                        "                                          FROM UserBean;",
                "DROP TABLE UserBean;",
                "CREATE TABLE UserBean (\n" +
                        "    username             TEXT    UNIQUE ON CONFLICT REPLACE,\n" +
                        "    password             TEXT,\n" +
                        "    role                 INTEGER,\n" +
                        "    isNeedReSendToServer INT,\n" +
                        "    PRIMARY KEY (\n" +
                        "        username\n" +
                        "    )\n" +
                        ");",
                "INSERT INTO UserBean (\n" +
                        "                         username,\n" +
                        "                         password,\n" +
                        "                         role\n" +
                        "                     )\n" +
                        "                     SELECT username,\n" +
                        "                            password,\n" +
                        "                            role\n" +
                        "                       FROM sqlitestudio_temp_table;",
                "DROP TABLE sqlitestudio_temp_table;",
        };

        // Per-table handling matches the other loop. A failure in one table's sequence is printed
        // and that table is rolled back with its rows, and the tables after it are still rebuilt.
        for (int i = 0; i < sql.length; i++) {
            // Starts a transaction at indexes 0, 5, 10, 15 and 20, one for each table.
            if (i % 5 == 0) db.beginTransaction();
            try {
                // A source table that lacks a listed column makes the INSERT at index 3, 8, 13, 18
                // or 23 throw; only that table is then rolled back.
                db.execSQL(sql[i]);
                // Marks success only at a group's fifth statement, so a table commits only after
                // its temporary copy has also been dropped.
                if (i % 5 == 4) db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                // For a failure at i = 17, the SystemConfigBean CREATE, i becomes 17 + 4 - 2 = 19.
                // The check below then ends that table's transaction unmarked, and the loop moves
                // on to UserBean at 20.
                i += 4 - i % 5;
            }
            // Ends a transaction only at a group's last index, the one place that both normal flow
            // and the jump reach, so each begin is matched by exactly one end.
            if (i % 5 == 4) db.endTransaction();
        }
    }
}
