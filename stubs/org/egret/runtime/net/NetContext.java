// Replacement for the engine runtime's network context: where downloads run.
package org.egret.runtime.net;

import org.egret.runtime.executor.TaskExecutor;

public class NetContext {

    final TaskExecutor executor;

    public NetContext(TaskExecutor executor) {
        this.executor = executor;
    }
}
