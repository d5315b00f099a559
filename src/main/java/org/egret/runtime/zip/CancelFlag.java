/*
 * Default Cancellable for an UnzipperBuilder: its flag starts false and only isCancelled reads it,
 * so withCancelCheck is the way to supply a check that can stop an unzip.
 */
package org.egret.runtime.zip;

import org.egret.runtime.executor.Cancellable;

class CancelFlag implements Cancellable{
    private boolean cancelled;
    final Unzipper.UnzipperBuilder builder;

    CancelFlag(Unzipper.UnzipperBuilder builder) {
        this.builder = builder;
        this.cancelled = false;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
