// Replacement for the engine runtime's task executor: one worker thread for submitted tasks.
package org.egret.runtime.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        worker.execute(task);
    }

    /** Drops the waiting tasks and interrupts the running one. */
    public void shutdown() {
        worker.shutdownNow();
    }
}
