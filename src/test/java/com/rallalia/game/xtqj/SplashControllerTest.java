/*
 * Tests how SplashController drives a GameLoadingView. onStart adds the view to the frame,
 * download and unzip callbacks fill the bar, and success or error removes the view. Engine options
 * are set before onStart because the customLoading option changes how progress is scaled. Each
 * progress read idles the main looper first, so updates made through it are visible.
 */
package com.rallalia.game.xtqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.egret.egretframeworknative.engine.SplashController;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashControllerTest {

    private final EgretGameEngine engine = new EgretGameEngine();
    private final SplashController splash = new SplashController();
    private FrameLayout frame;
    private GameLoadingView loading;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new FrameLayout(activity);
        activity.setContentView(frame);
        loading = new GameLoadingView(activity);
        splash.init(frame, engine);
        splash.setLoadingView(loading);
    }

    /**
     * Every test begins with the loading view attached to the frame.
     */
    private void start(HashMap<String, Object> options) {
        engine.game_engine_set_options(options);
        splash.onStart();
        idle();
        assertSame(frame, loading.getParent());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int progress() {
        idle();
        // Child 0 is the bar, since GameLoadingView adds it before the label.
        return ((ProgressBar) loading.getChildAt(0)).getProgress();
    }

    @Test
    public void downloadAndUnzipFillTheBarAndSuccessRemovesTheView() {
        start(new HashMap<String, Object>());
        splash.onProgress("game.zip", 30, 60);
        // The download fills 0..80: 30 of 60 gives 80 × 0.5 = 40. The unzip fills 80..100: 1 of 2
        // gives 80 + 10 = 90.
        assertEquals(40, progress());
        splash.onUnzipProgress(1, 2);
        assertEquals(90, progress());
        splash.onSuccess();
        idle();
        assertNull(loading.getParent());
    }

    @Test
    public void customLoadingHalvesTheProgressAndTheScriptFinishesIt() {
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("customLoading", true);
        start(options);
        splash.onProgress("game.zip", 30, 60);
        // With customLoading, both phases are halved: 30 of 60 gives 20 and 1 of 2 gives 45. The
        // script's customLoadingFlag then fills 50..100.
        assertEquals(20, progress());
        splash.onUnzipProgress(1, 2);
        assertEquals(45, progress());
        splash.onSuccess();
        engine.scriptCall("customLoadingFlag", "{\"current\":3,\"total\":4}");
        // 3 of 4 gives 50 + 37.5, shown as 87. The view stays until current reaches total.
        assertEquals(87, progress());
        assertSame(frame, loading.getParent());
        engine.scriptCall("customLoadingFlag", "{\"current\":4,\"total\":4}");
        assertEquals(100, progress());
        assertNull(loading.getParent());
    }

    @Test
    public void anErrorShowsTheFailureAndRemovesTheView() {
        start(new HashMap<String, Object>());
        splash.onError(1);
        idle();
        // Child 1 is the label. It keeps the failure text after the view has been detached.
        assertEquals("加载失败", ((TextView) loading.getChildAt(1)).getText().toString());
        assertNull(loading.getParent());
    }
}
