// Replacement for the engine runtime's game loader: puts the game package named by the option
// egret.runtime.loaderUrl into egretRoot/gameId. A plain name is a zip in the app's assets; an
// http address is fetched with EgretGameFetcher. Either is then unpacked with Unzipper. The zip
// listener is told by name: onStart, onProgress, onUnzipProgress, onSuccess, onError(int).
package org.egret.android.gameloader;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.egret.android.util.IoUtils;
import org.egret.android.util.ReflectionUtil;
import org.egret.egretframeworknative.NativeHub;
import org.egret.egretframeworknative.engine.EgretGameFetcher;
import org.egret.egretframeworknative.engine.GameOptions;
import org.egret.runtime.executor.Cancellable;
import org.egret.runtime.net.GameDownloader;
import org.egret.runtime.zip.UnzipListener;
import org.egret.runtime.zip.Unzipper;

public class GameLoader implements Cancellable, UnzipListener {

    /** The engine's part once the package is in place, or has failed. */
    public interface Listener {
        void onLoaded(boolean success);
    }

    private static final String TAG = "GameLoader";
    private static final int ERROR_LOAD = -1;
    private final Context context;
    private final Listener host;
    private final String root;
    private final String gameId;
    private final String loaderUrl;
    private final File zipFile;
    private Object zipListener;
    private EgretGameFetcher fetcher;
    private volatile boolean stopped;

    public GameLoader(Context context, Listener host) {
        GameOptions options = GameOptions.getInstance();
        this.context = context;
        this.host = host;
        root = (String) options.getOption("egret.runtime.egretRoot");
        gameId = (String) options.getOption("egret.runtime.gameId");
        loaderUrl = (String) options.getOption("egret.runtime.loaderUrl");
        zipFile = GameDownloader.targetFile(root, gameId, loaderUrl);
    }

    public void setZipListener(Object zipListener) {
        this.zipListener = zipListener;
    }

    public void load() {
        ReflectionUtil.invoke(zipListener, "onStart", null, null);
        if (loaderUrl.startsWith("http")) {
            fetcher = new EgretGameFetcher(context, root, loaderUrl);
            fetcher.fetch(loaderUrl, gameId, this);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copyAsset();
                } catch (IOException e) {
                    onError(e.toString());
                    return;
                }
                onSuccess();
            }
        }, TAG).start();
    }

    /** Ends a running download or unzip. */
    public void stop() {
        stopped = true;
        if (fetcher != null) {
            fetcher.stop();
        }
    }

    @Override
    public boolean isCancelled() {
        return stopped;
    }

    private void copyAsset() throws IOException {
        zipFile.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(loaderUrl);
            out = new FileOutputStream(zipFile);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /** Download progress, from the fetcher. */
    public void onProgress(String url, int loaded, int total) {
        ReflectionUtil.invoke(zipListener, "onProgress", new Class[] { String.class, int.class, int.class },
                new Object[] { url, loaded, total });
    }

    /** The package is on disk: unpack it beside itself. */
    public void onSuccess() {
        new Unzipper.UnzipperBuilder(zipFile.getPath(), zipFile.getParent())
                .withListener(this).withCancelCheck(this).build().unzip();
    }

    @Override
    public void onProgress(int loadedSize, int totalSize) {
        ReflectionUtil.invoke(zipListener, "onUnzipProgress", new Class[] { long.class, long.class },
                new Object[] { (long) loadedSize, (long) totalSize });
    }

    @Override
    public void onComplete() {
        zipFile.delete();
        ReflectionUtil.invoke(zipListener, "onSuccess", null, null);
        host.onLoaded(true);
    }

    /** A failed download or unzip. */
    @Override
    public void onError(String message) {
        NativeHub.logError(TAG, "load failed: " + message);
        ReflectionUtil.invoke(zipListener, "onError", new Class[] { int.class }, new Object[] { ERROR_LOAD });
        host.onLoaded(false);
    }
}
