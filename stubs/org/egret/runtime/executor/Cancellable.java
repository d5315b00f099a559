// Replacement for the engine runtime's cancel check.
package org.egret.runtime.executor;

public interface Cancellable {
    boolean isCancelled();
}
