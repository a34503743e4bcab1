// Replacement for the ORM's com.cybenia.transaction.ITransaction (a DBFlow-style ORM): work run
// inside one database transaction.
package com.cybenia.transaction;

import com.cybenia.database.DatabaseWrapper;

public interface ITransaction<R> {
    R execute(DatabaseWrapper databaseWrapper);
}
