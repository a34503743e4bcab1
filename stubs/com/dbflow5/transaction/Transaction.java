// Replacement for DBFlow's asynchronous transaction, as returned by
// DBFlowDatabase.beginTransactionAsync. All of them run one after another, in the order executed,
// on a single background thread.
package com.dbflow5.transaction;

import com.dbflow5.config.DBFlowDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Transaction<R> {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "DBFlow transaction queue");
        thread.setDaemon(true);
        return thread;
    });

    private final DBFlowDatabase database;
    private final ITransaction<R> transaction;

    public Transaction(DBFlowDatabase database, ITransaction<R> transaction) {
        this.database = database;
        this.transaction = transaction;
    }

    /** Queues the transaction and returns at once. */
    public void execute() {
        QUEUE.execute(() -> database.executeTransaction(transaction));
    }
}
