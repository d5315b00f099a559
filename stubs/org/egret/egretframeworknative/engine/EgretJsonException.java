// Replacement for the engine runtime's exception of its native notices.
package org.egret.egretframeworknative.engine;

public class EgretJsonException extends Exception {

    public EgretJsonException(String message) {
        super(message);
    }
}
