// Replacement for the engine runtime's native hub. queue runs tasks in order on one engine
// thread (the stand-in for the GL thread); the download notices only log, as no native side runs.
package org.egret.egretframeworknative;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.egret.egretframeworknative.engine.EgretJsonException;

public class NativeHub {

    private static final String TAG = "NativeHub";
    /** True while the game runs; queued touches are dropped while it is false. */
    public static volatile boolean enabled = false;
    private static final ExecutorService engineThread = Executors.newSingleThreadExecutor();
    private static final Map<String, Object> registry = new ConcurrentHashMap<String, Object>();

    public static void queue(Runnable task) {
        engineThread.execute(task);
    }

    public static void register(String name, Object service) {
        registry.put(name, service);
    }

    public static Object lookup(String name) {
        return registry.get(name);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public static String describe(String code, String message) {
        return code + ":" + message;
    }

    public static void nativeDownloadFinished() throws EgretJsonException {
        logInfo(TAG, "native: download finished");
    }

    public static void nativeDownloadFailed() throws EgretJsonException {
        logInfo(TAG, "native: download failed");
    }
}
