/*
 * Starts MainActivity with a mobile IMSI and an unreachable version server. It waits until the
 * bundled package has been unpacked to files/egret/local and the engine view is empty, which means
 * the loading view was added and then removed, and then checks that NativeHub logged the finished
 * download.
 */
package com.rallalia.game.xtqj;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.rallalia.game.xtqj.sanwang.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startUnpacksTheLocalPackageAndRemovesTheLoadingView() throws Exception {
        MainActivity activity = TestApp.start("460001234567890", TestApp.NO_SERVER).get();
        File game = new File(activity.getFilesDir(), "egret/local/game.txt");
        ViewGroup view = TestApp.engineView(activity);
        // The first idle adds the loading view, so an empty engine view means it was removed.
        TestApp.waitFor(() -> game.exists() && view.getChildCount() == 0);
        assertTrue(TestApp.logs("NativeHub").contains("native: download finished"));
    }
}
