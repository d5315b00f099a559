/*
 * Tests the update flow against a local HttpServer. The version endpoint answers "ok|package
 * url|patch url", the first start stores that answer, and the next start downloads and unpacks the
 * named package. Further tests cover how getVersionInfo reads a stored answer, a missing package
 * ending in the loading view's error, and a fetch stopped mid-download. The server is created
 * fresh for each test and stopped afterwards.
 */
package com.rallalia.game.xtqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.rallalia.game.plus.FileManager;
import com.rallalia.game.plus.Version;
import com.rallalia.game.plus.VersionCheck;
import com.rallalia.game.xtqj.sanwang.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.egret.egretframeworknative.engine.EgretGameFetcher;
import org.egret.egretframeworknative.engine.GameOptions;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Answers every request under the path with status 200 and the fixed body, declaring its exact
     * length.
     */
    private void serve(String path, final byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    public void theNextStartLoadsThePackageTheServerNames() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The zip holds one 20000-byte entry, so a complete unpack can be told apart by file size.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("main.js"));
            out.write(new byte[20000]);
        }
        serve("/version", ("ok|" + base + "/game.zip|" + base + "/patch/").getBytes());
        serve("/game.zip", zip.toByteArray());
        ActivityController<MainActivity> first = TestApp.start("460001234567890", base + "/version");
        // The first start only saves the version answer. Once it is saved, the activity is
        // destroyed.
        TestApp.waitFor(() -> FileManager.load(VersionCheck.FILE_NAME) != null);
        first.pause().stop().destroy();

        MainActivity second = TestApp.start("460001234567890", base + "/version").get();
        File main = new File(second.getFilesDir(), "egret/local/main.js");
        // A length of 20000 means main.js has been fully written.
        TestApp.waitFor(() -> main.length() == 20000);
        assertEquals(base + "/game.zip", GameOptions.getInstance().getOption("egret.runtime.loaderUrl"));
        assertEquals(base + "/patch/", GameOptions.getInstance().getOption("egret.runtime.updateUrl"));
        // The last progress log has loaded equal to total, both the zip's byte size.
        assertTrue(TestApp.logs("SplashController").contains("download progress " + zip.size() + "/" + zip.size()));
    }

    @Test
    public void getVersionInfoKeepsTheDefaultOrTakesTheStoredAddress() {
        // FileManager needs a context before save and load work.
        FileManager.init(Robolectric.buildActivity(Activity.class).setup().get());
        VersionCheck check = new VersionCheck();
        // With nothing stored, or with "pkg.zip" stored, the defaults stand. "v2/" is appended to
        // the default loadUrl. "a|b" replaces both addresses.
        assertVersion(check, "pkg.zip", VersionCheck.updateUrl);
        FileManager.save(VersionCheck.FILE_NAME, "pkg.zip");
        assertVersion(check, "pkg.zip", VersionCheck.updateUrl);
        FileManager.save(VersionCheck.FILE_NAME, "v2/");
        assertVersion(check, VersionCheck.loadUrl + "v2/", VersionCheck.updateUrl);
        FileManager.save(VersionCheck.FILE_NAME, "http://host/a.zip|http://host/patch/");
        assertVersion(check, "http://host/a.zip", "http://host/patch/");
    }

    private void assertVersion(VersionCheck check, String loadUrl, String updateUrl) {
        Version version = check.getVersionInfo("pkg.zip");
        assertEquals(loadUrl, version.loadUrl);
        assertEquals(updateUrl, version.updateUrl);
    }

    @Test
    public void aMissingPackageEndsInTheLoadingViewsError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> options = new HashMap<String, Object>();
        // The root is files/egret, the game id is local, and the loader points at a path the
        // server has no handler for, so the download fails.
        options.put("egret.runtime.egretRoot", new File(activity.getFilesDir(), "egret").getPath());
        options.put("egret.runtime.gameId", "local");
        options.put("egret.runtime.loaderUrl", base + "/missing.zip");
        EgretGameEngine engine = new EgretGameEngine();
        engine.game_engine_set_options(options);
        GameLoadingView loading = new GameLoadingView(activity);
        engine.game_engine_set_loading_view(loading);
        engine.game_engine_init(activity);
        activity.setContentView(engine.game_engine_get_view());
        TextView text = (TextView) loading.getChildAt(1);
        // Passes only once the label shows the failure and the view has been detached.
        TestApp.waitFor(() -> "加载失败".equals(text.getText().toString()) && loading.getParent() == null);
    }

    /** A fetch listener, called by method name. */
    public static class Fetch {
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch ended = new CountDownLatch(1);
        /**
         * Written by the fetch thread and read by the test thread.
         */
        volatile String error;

        public void onProgress(String url, int loaded, int total) {
            started.countDown();
        }

        public void onSuccess() {
            ended.countDown();
        }

        public void onError(String err) {
            error = err;
            ended.countDown();
        }
    }

    @Test
    public void stopEndsARunningFetch() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        // Declares 20000 bytes but sends 10000 and flushes, so the client sees progress, then
        // blocks until released.
        server.createContext("/slow.zip", exchange -> {
            exchange.sendResponseHeaders(200, 20000);
            OutputStream body = exchange.getResponseBody();
            body.write(new byte[10000]);
            body.flush();
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            body.write(new byte[10000]);
            exchange.close();
        });
        EgretGameFetcher fetcher = new EgretGameFetcher(Robolectric.buildActivity(Activity.class).get(),
                System.getProperty("java.io.tmpdir"), "1");
        Fetch fetch = new Fetch();
        fetcher.fetch(base + "/slow.zip", "slow", fetch);
        // Waiting for the first progress makes sure stop hits a download that is already running.
        fetch.started.await();
        fetcher.stop();
        // The handler is released only after stop, so the interruption comes from stop and not
        // from the end of the body.
        release.countDown();
        fetch.ended.await();
        // String.valueOf turns a null error into "null", so the assertion fails with a message
        // instead of throwing.
        assertTrue(String.valueOf(fetch.error), String.valueOf(fetch.error).contains("download stopped"));
    }
}
