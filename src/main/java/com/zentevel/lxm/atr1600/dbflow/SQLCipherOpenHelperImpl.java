/*
 * Supplies DBFlow's SQLCipher open helper with its passphrase. The constructor passes the context,
 * database definition and callback straight to the superclass, and the secret is the result of
 * CXAESUtil.getHex() converted to a String.
 */
package com.zentevel.lxm.atr1600.dbflow;

import android.content.Context;

import com.dbflow5.config.DBFlowDatabase;
import com.dbflow5.database.DatabaseCallback;
import com.dbflow5.sqlcipher.SQLCipherOpenHelper;
import com.zentevel.lxm.atr1600.utils.CXAESUtil;

public class SQLCipherOpenHelperImpl extends SQLCipherOpenHelper {

    public SQLCipherOpenHelperImpl(Context context, DBFlowDatabase database, DatabaseCallback databaseCallback) {
        super(context, database ,databaseCallback);
    }

    @Override
    protected String getCipherSecret() {
        return ""+ CXAESUtil.getHex();
    }
}
