// Replacement for the engine runtime's IO helper.
package org.egret.android.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /** Closes, ignoring null and errors. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do
        }
    }
}
