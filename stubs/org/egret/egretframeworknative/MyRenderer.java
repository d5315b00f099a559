// Stand-in for the engine's renderer: draws nothing and logs each touch it is given.
package org.egret.egretframeworknative;

import java.util.Arrays;

/**
 * Each touch only becomes one info log line, and no state is kept between calls.
 */
public class MyRenderer {

    private static final String TAG = "MyRenderer";

    public void touchBegin(int id, float x, float y) {
        NativeHub.logInfo(TAG, "touchBegin " + id + " " + x + "," + y);
    }

    public void touchEnd(int id, float x, float y) {
        NativeHub.logInfo(TAG, "touchEnd " + id + " " + x + "," + y);
    }

    public void touchMove(int[] ids, float[] xs, float[] ys) {
        NativeHub.logInfo(TAG, "touchMove " + Arrays.toString(ids) + " " + Arrays.toString(xs) + " " + Arrays.toString(ys));
    }

    public void touchCancel(int[] ids, float[] xs, float[] ys) {
        NativeHub.logInfo(TAG, "touchCancel " + Arrays.toString(ids) + " " + Arrays.toString(xs) + " " + Arrays.toString(ys));
    }
}
