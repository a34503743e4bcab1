// Replacement for DBFlow's com.dbflow5.transaction.ITransaction: work run
// inside one database transaction.
package com.dbflow5.transaction;

import com.dbflow5.database.DatabaseWrapper;

public interface ITransaction<R> {
    R execute(DatabaseWrapper databaseWrapper);
}
