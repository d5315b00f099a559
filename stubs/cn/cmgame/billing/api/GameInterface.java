// Stand-in for the China Mobile billing SDK; no billing service runs here. doBilling answers
// failure (code 2), unless a test's own call to setResult has said otherwise. Music is on unless a
// test says otherwise. Exit asks with a plain dialog.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class GameInterface {

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object arg);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private static final String TAG = "GameInterface";
    private static final int PAY_FAILED = 2;
    private static int result = PAY_FAILED;
    private static Object resultArg = "";
    private static boolean musicEnabled = true;

    /** For tests only: the result code and argument every doBilling answers with. */
    public static void setResult(int resultCode, Object arg) {
        result = resultCode;
        resultArg = arg;
    }

    /** For tests only. */
    public static void setMusicEnabled(boolean enabled) {
        musicEnabled = enabled;
    }

    public static void initializeApp(Activity activity) {
        Log.i(TAG, "initializeApp");
    }

    public static void doBilling(Activity activity, boolean isSmsPay, boolean isRepeated, String billingIndex,
            String cpParam, IPayCallback callback) {
        Log.i(TAG, "doBilling " + billingIndex);
        callback.onResult(result, billingIndex, resultArg);
    }

    public static boolean isMusicEnabled() {
        return musicEnabled;
    }

    public static void viewMoreGames(Activity activity) {
        Log.i(TAG, "more games asked");
    }

    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                }).show();
    }
}
