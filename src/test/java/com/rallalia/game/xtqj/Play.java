/*
 * Drives the running app from a text script. Each non-blank line is either a command (BACK, OK,
 * CANCEL, TOUCH x y, PAUSE, RESUME, RESTART) or a script message name followed by its data. After
 * each step, settle lets the app's threads quiet down, and report prints only what changed since
 * last time: a new toast, a dialog opening or closing, the content view tree, or the activity
 * finishing. The system properties play.imsi and play.check choose the SIM's IMSI and the version
 * URL.
 */
package com.rallalia.game.xtqj;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallalia.game.xtqj.sanwang.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: launches MainActivity under Robolectric and runs the script named by
 * play.script, one step a line, printing what the app does. Its name keeps it out of mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    private ActivityController<MainActivity> controller;
    /**
     * Number of toasts already printed, so only newer ones are reported.
     */
    private int toasts;
    /**
     * The dialog showing at the last report, or null. OK and CANCEL act on this one.
     */
    private AlertDialog dialog;
    /**
     * The last tree description printed. The screen is reported again only when it differs.
     */
    private String screen;
    /**
     * Whether finishing has been reported for the current activity.
     */
    private boolean finished;

    @Test
    public void play() throws Exception {
        // Robolectric's log output goes to stdout so the app's own logs interleave with the report
        // lines.
        ShadowLog.stream = System.out;
        start();
        String script = System.getProperty("play.script");
        // With no play.script set, only start-up is shown before the file listing.
        for (String line : script == null ? new ArrayList<String>() : Files.readAllLines(Paths.get(script))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            step(line.trim());
            settle();
        }
        // File.list gives null when the directory does not exist, and Arrays.toString prints that
        // as "null".
        System.out.println("files under files/egret/local: " + Arrays.toString(new File(controller.get().getFilesDir(), "egret/local").list()));
    }

    private void start() throws Exception {
        controller = TestApp.start(System.getProperty("play.imsi", "460001234567890"), System.getProperty("play.check", TestApp.NO_SERVER));
        // Cleared so that after RESTART the new activity's finishing is reported again.
        finished = false;
        settle();
    }

    private void step(String line) throws Exception {
        MainActivity activity = controller.get();
        // The limit of 2 keeps message data that contains spaces in one piece.
        String[] words = line.split(" ", 2);
        switch (words[0]) {
            case "BACK":
                TestApp.back(activity);
                break;
            case "OK":
            case "CANCEL":
                // The dialog is the one noted by the last report, which only keeps a showing
                // dialog.
                if (dialog == null) {
                    System.out.println("no dialog shows");
                } else {
                    dialog.getButton(words[0].equals("OK") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                }
                break;
            case "TOUCH":
                String[] at = words[1].split(" ");
                TestApp.tap(TestApp.engineView(activity), Float.parseFloat(at[0]), Float.parseFloat(at[1]));
                break;
            case "PAUSE":
                controller.pause();
                break;
            case "RESUME":
                controller.resume();
                break;
            case "RESTART":
                // The old activity is destroyed before start builds a new one; start also sets the
                // IMSI and version URL again.
                controller.pause().stop().destroy();
                start();
                break;
            default:
                // Any other first word is sent as a script message, with empty data when none
                // follows.
                TestApp.engine(activity).scriptCall(words[0], words.length > 1 ? words[1] : "");
        }
    }

    /** Lets the app's threads and the main looper run until nothing more is logged, then reports. */
    private void settle() throws InterruptedException {
        int logs = -1;
        // Stops after six rounds in a row (about 300 ms) with no new log lines and an idle looper,
        // or after 300 rounds (about 15 s) at most.
        for (int quiet = 0, i = 0; quiet < 6 && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            int now = ShadowLog.getLogs().size();
            // Any new log line resets the count of quiet rounds to zero.
            quiet = now == logs && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            logs = now;
        }
        report();
    }

    private void report() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog different from the remembered one counts as newly opened.
        if (latest != null && latest != dialog && latest.isShowing()) {
            System.out.println("dialog: " + shadowOf(latest).getMessage());
        }
        if (dialog != null && dialog == latest && !latest.isShowing()) {
            System.out.println("dialog closed");
        }
        // A closed dialog is dropped, so a later OK or CANCEL prints "no dialog shows".
        dialog = latest != null && latest.isShowing() ? latest : null;
        String now = describe(controller.get().findViewById(android.R.id.content));
        if (!now.equals(screen)) {
            System.out.println("screen: " + now);
            screen = now;
        }
        if (!finished && controller.get().isFinishing()) {
            finished = true;
            System.out.println("activity finished");
        }
    }

    /**
     * A TextView gives its quoted text, and a group gives its class name with its children in
     * brackets, for example FrameLayout[GameLoadingView[ProgressBar, "加载中 40%"]].
     */
    private static String describe(View view) {
        if (view instanceof TextView) {
            return "\"" + ((TextView) view).getText() + "\"";
        }
        StringBuilder text = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            text.append("[");
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(i > 0 ? ", " : "").append(describe(group.getChildAt(i)));
            }
            text.append("]");
        }
        return text.toString();
    }
}
