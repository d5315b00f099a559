// Stand-in for the China Unicom billing SDK; no billing service runs here. Pause and resume are
// logged; every pay answers failed, unless a test's own call to setResult has said otherwise.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {

    public interface PayResultListener {
        void onResult(String payCode, int result, String error);
    }

    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILED = 2;
    public static final int PAY_CANCEL = 3;
    private static final String TAG = "Utils";
    private static final Utils instance = new Utils();
    private static int result = PAY_FAILED;

    public static Utils getInstances() {
        return instance;
    }

    /** For tests only: the result every pay answers with. */
    public static void setResult(int payResult) {
        result = payResult;
    }

    public void onPause(Context context) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public void pay(Context context, String payCode, PayResultListener listener) {
        Log.i(TAG, "pay " + payCode);
        listener.onResult(payCode, result, result == PAY_FAILED ? "not paid" : null);
    }
}
