/*
 * Declares a DBFlow database whose schema version is the constant 4, and exposes a name string
 * beside it.
 */
package com.zentevel.lxm.atr1600.dbflow;

import com.dbflow5.annotation.Database;
import com.dbflow5.config.DBFlowDatabase;

@Database(version = CasMaterialDBBase.VERSION)
public abstract class CasMaterialDBBase extends DBFlowDatabase {
    public static final int VERSION = 4;
    public static final String NAME = "casmaterialdbbaseC";
}
