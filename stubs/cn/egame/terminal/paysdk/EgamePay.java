// Stand-in for the China Telecom billing SDK; no billing service runs here. Every pay answers
// failed, unless a test's own call to setResult has said otherwise. Exit asks with a plain dialog.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.HashMap;

public class EgamePay {

    private static final String TAG = "EgamePay";
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILED = 1;
    public static final int PAY_CANCEL = 2;
    private static int result = PAY_FAILED;

    /** For tests only: the answer every pay gives. */
    public static void setResult(int payResult) {
        result = payResult;
    }

    public static void init(Activity activity) {
        Log.i(TAG, "init");
    }

    public static void pay(Activity activity, HashMap<String, String> params, EgamePayListener listener) {
        Log.i(TAG, "pay " + params);
        if (result == PAY_SUCCESS) {
            listener.paySuccess(params);
        } else if (result == PAY_CANCEL) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, result);
        }
    }

    public static void moreGame(Activity activity) {
        Log.i(TAG, "more games asked");
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                }).show();
    }
}
