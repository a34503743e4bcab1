package com.zentevel.lxm.atr1600.dbflow;

import android.content.Context;

import com.cybenia.config.DBFlowDatabase;
import com.cybenia.database.DatabaseCallback;
import com.cybenia.sqlcipher.SQLCipherOpenHelper;
import com.zentevel.lxm.atr1600.utils.CXAESUtil;

public class SQLCipherOpenHelperImpl extends SQLCipherOpenHelper {

    public SQLCipherOpenHelperImpl(Context context, DBFlowDatabase database, DatabaseCallback databaseCallback) {
        super(context, database ,databaseCallback);
    }

    /**
     * SQLCipher needs the same passphrase on every open to read existing data. Concatenating with
     * "" turns a null from getHex into the text "null".
     */
    @Override
    protected String getCipherSecret() {
        return ""+ CXAESUtil.getHex();
    }
}
