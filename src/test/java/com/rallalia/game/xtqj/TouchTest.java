/*
 * Tests the touch path from the engine view to the renderer. TouchTask.dispatch turns a
 * MotionEvent into renderer calls that are queued through NativeHub, and NativeHub.enabled gates
 * them. The first test uses the real app and the renderer's logs, and shows that pausing hides the
 * keyboard and drops later touches. The other tests dispatch synthetic two-pointer events to a
 * Recorder renderer. NativeHub.enabled is static, so each test sets it before dispatching.
 */
package com.rallalia.game.xtqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rallalia.game.xtqj.sanwang.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.egret.egretframeworknative.MyRenderer;
import org.egret.egretframeworknative.NativeHub;
import org.egret.egretframeworknative.touch.TouchTask;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TouchTest {

    /** Waits until the engine thread has run what was queued before. */
    private static void drain() throws InterruptedException {
        // The latch task is queued behind everything queued earlier, so await returns only after
        // those have run, assuming the queue runs tasks in order.
        CountDownLatch done = new CountDownLatch(1);
        NativeHub.queue(done::countDown);
        done.await();
    }

    @Test
    public void aTapReachesTheRendererAndAPauseDropsTouchesAndHidesTheKeyboard() throws Exception {
        ActivityController<MainActivity> controller = TestApp.start("460001234567890", TestApp.NO_SERVER);
        View view = TestApp.engineView(controller.get());
        TestApp.tap(view, 100, 200);
        drain();
        // The tap arrives as one begin and one end for pointer 0, at the tapped coordinates.
        List<String> drawn = Arrays.asList("touchBegin 0 100.0,200.0", "touchEnd 0 100.0,200.0");
        assertEquals(drawn, TestApp.logs("MyRenderer"));

        InputMethodManager keyboard = controller.get().getSystemService(InputMethodManager.class);
        // The keyboard is shown first so that its hiding on pause can be observed.
        keyboard.showSoftInput(view, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        TestApp.tap(view, 10, 10);
        drain();
        // The tap made while paused adds no renderer log, so the list is unchanged.
        assertEquals(drawn, TestApp.logs("MyRenderer"));
        // Resumed so the activity does not stay paused when the test ends.
        controller.resume();
    }

    /**
     * Records each renderer call as text instead of drawing it, so the dispatch result can be
     * compared.
     */
    static class Recorder extends MyRenderer {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void touchBegin(int id, float x, float y) {
            calls.add("begin " + id + " " + x + "," + y);
        }

        @Override
        public void touchEnd(int id, float x, float y) {
            calls.add("end " + id + " " + x + "," + y);
        }

        @Override
        public void touchMove(int[] ids, float[] xs, float[] ys) {
            calls.add("move " + Arrays.toString(ids) + " " + Arrays.toString(xs) + " " + Arrays.toString(ys));
        }

        @Override
        public void touchCancel(int[] ids, float[] xs, float[] ys) {
            calls.add("cancel " + Arrays.toString(ids) + " " + Arrays.toString(xs) + " " + Arrays.toString(ys));
        }
    }

    /** Two pointers, ids 5 and 7 at (1,2) and (3,4); the action's pointer index is index. */
    private static List<String> dispatch(int action, int index) throws InterruptedException {
        // Pointer i gets id 5 + 2i and position (1 + 2i, 2 + 2i), giving id 5 at (1,2) and id 7 at
        // (3,4).
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = 5 + 2 * i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 1 + 2 * i;
            coords[i].y = 2 + 2 * i;
        }
        // The pointer index is packed above ACTION_POINTER_INDEX_SHIFT. For example,
        // ACTION_POINTER_DOWN with index 1 selects pointer 7 at (3,4). The remaining arguments are
        // zero meta and button states, a precision of 1 and zero device, edge, source and flags.
        MotionEvent event = MotionEvent.obtain(0, 0, action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        Recorder renderer = new Recorder();
        TouchTask.dispatch(renderer, event);
        drain();
        return renderer.calls;
    }

    @Test
    public void downAndUpUsePointerZeroAndPointerActionsTheActionIndex() throws Exception {
        NativeHub.enabled = true;
        // DOWN and UP always report pointer 0, which here is id 5.
        assertEquals(Arrays.asList("begin 5 1.0,2.0"), dispatch(MotionEvent.ACTION_DOWN, 0));
        assertEquals(Arrays.asList("end 5 1.0,2.0"), dispatch(MotionEvent.ACTION_UP, 0));
        assertEquals(Arrays.asList("begin 7 3.0,4.0"), dispatch(MotionEvent.ACTION_POINTER_DOWN, 1));
        assertEquals(Arrays.asList("end 7 3.0,4.0"), dispatch(MotionEvent.ACTION_POINTER_UP, 1));
    }

    @Test
    public void moveAndCancelPassAllPointers() throws Exception {
        NativeHub.enabled = true;
        // MOVE and CANCEL pass every pointer's id and coordinates as parallel arrays.
        assertEquals(Arrays.asList("move [5, 7] [1.0, 3.0] [2.0, 4.0]"), dispatch(MotionEvent.ACTION_MOVE, 0));
        assertEquals(Arrays.asList("cancel [5, 7] [1.0, 3.0] [2.0, 4.0]"), dispatch(MotionEvent.ACTION_CANCEL, 0));
    }

    @Test
    public void anotherActionOrADisabledHubReachesNoRenderer() throws Exception {
        NativeHub.enabled = true;
        // An action outside the handled set produces no renderer call.
        assertTrue(dispatch(MotionEvent.ACTION_OUTSIDE, 0).isEmpty());
        NativeHub.enabled = false;
        assertTrue(dispatch(MotionEvent.ACTION_DOWN, 0).isEmpty());
        // Turned back on so later tests do not inherit a disabled hub.
        NativeHub.enabled = true;
    }
}
