/*
 * Helpers shared by the tests and Play. start sets the SIM's IMSI and the static version URL
 * before the activity lifecycle runs in setup(). Other helpers read the engine and its view from a
 * running activity, send key, touch and script input, and poll the main looper until a condition
 * holds. IMSI, checkUrl and the Global cache are static, so each start overwrites what earlier
 * tests left.
 */
package com.rallalia.game.xtqj;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.rallalia.game.plus.VersionCheck;
import com.rallalia.game.xtqj.sanwang.Global;
import com.rallalia.game.xtqj.sanwang.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does and waits for its threads; shared by the tests and Play. */
final class TestApp {

    /** Nothing listens here: the version check fails at once. */
    static final String NO_SERVER = "http://127.0.0.1:9/version";

    /** Gives the SIM this IMSI and drops the one Global cached. */
    static void setImsi(String imsi) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before the subscriber id is set, so the app can read it
        // through TelephonyManager.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
        // Global keeps the IMSI in a private static field. Nulling it makes the next lookup read
        // the id just set.
        Field cached = Global.class.getDeclaredField("IMSI");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    static ActivityController<MainActivity> start(String imsi, String checkUrl) throws Exception {
        setImsi(imsi);
        // Set before setup so the activity uses this URL for its version check.
        VersionCheck.checkUrl = checkUrl;
        // setup() runs create, start and resume, and then returns the controller for later
        // lifecycle steps.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static EgretGameEngine engine(xtqj activity) throws Exception {
        // The engine is a private field of xtqj, read by reflection. MainActivity instances are
        // passed here as xtqj.
        Field engine = xtqj.class.getDeclaredField("gameEngine");
        engine.setAccessible(true);
        return (EgretGameEngine) engine.get(activity);
    }

    static ViewGroup engineView(xtqj activity) {
        // The engine's view is the first child of the content frame.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Presses and releases the back key, as Android hands it to the activity. */
    static void back(xtqj activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A finger down and up at x, y of the view. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events use the same time and a meta state of 0, so the renderer sees a down
        // immediately followed by an up at one point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Sends a message as the game script would, and runs it. */
    static void script(xtqj activity, String name, String data) throws Exception {
        engine(activity).scriptCall(name, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with 20 ms sleeps give the ten-second limit, plus the time spent idling.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        // Only message texts are kept, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
