/*
 * Declares a DBFlow database at schema version 7, with a name string kept beside the version
 * constant.
 */
package com.zentevel.lxm.atr1600.dbflow;

import com.dbflow5.annotation.Database;
import com.dbflow5.config.DBFlowDatabase;

@Database(version = DBFlowDBBase.VERSION)
public abstract class DBFlowDBBase extends DBFlowDatabase {
    public static final int VERSION = 7;
    public static final String NAME = "devicedbC";
}
