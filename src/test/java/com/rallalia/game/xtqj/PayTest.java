/*
 * Runs the whole MainActivity under Robolectric to check that a payment answer reaches the script
 * log, and how the back-key exit dialog behaves. Each start passes an IMSI and a version URL that
 * nothing listens on, so the update check fails at once and start-up goes on.
 */
package com.rallalia.game.xtqj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import com.rallalia.game.xtqj.sanwang.MainActivity;
import com.rallalia.game.xtqj.sanwang.SDK_sanwang;
import com.rallalia.game.xtqj.sdk.SDKManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void tearDown() {
        // Puts the migu stub back to failure so a success set here does not leak into other tests.
        GameInterface.setResult(2, "");
    }

    @Test
    public void aPaidAnswerReachesTheScript() throws Exception {
        MainActivity activity = TestApp.start("460001234567890", TestApp.NO_SERVER).get();
        GameInterface.setResult(1, "0");
        // The SDK is initialised through the script message before the pay message, in the order
        // the game sends them.
        TestApp.script(activity, "J_INITSDK", "{}");
        TestApp.script(activity, "J_PAY", "{\"productID\":1}");
        assertTrue(TestApp.logs("EgretExternalInterface").contains("call EGRET_PAY_CALLBACK {\"resultCode\":0}"));
    }

    /**
     * Presses back, runs the looper so the dialog is shown, and returns the newest dialog after
     * checking it is visible.
     */
    private AlertDialog back(MainActivity activity) {
        TestApp.back(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void theExitDialogCancelsAndConfirmsForMobileAndTelecom() throws Exception {
        // The 46000 prefix gives Global YD and 46003 gives DX, so both carriers' exit paths run
        // through the same steps.
        for (String imsi : new String[] { "460001234567890", "460031234567890" }) {
            SDKManager.setSDK(new SDK_sanwang());
            MainActivity activity = TestApp.start(imsi, TestApp.NO_SERVER).get();
            // A back press before J_INITSDK must leave the activity running.
            TestApp.back(activity);
            assertFalse(activity.isFinishing());
            TestApp.script(activity, "J_INITSDK", "{}");
            AlertDialog cancelled = back(activity);
            cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(cancelled.isShowing());
            assertFalse(activity.isFinishing());
            AlertDialog confirmed = back(activity);
            // Each back press builds a fresh dialog instead of reopening the cancelled one.
            assertNotSame(cancelled, confirmed);
            confirmed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }
}
