// Replacement for the engine runtime's game downloader: fetches the game package over HTTP, on
// the net context's executor, into a file under root/gameId.
package org.egret.runtime.net;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.egret.android.util.IoUtils;

/**
 * start runs onStart, the download and then onSuccess or onError on the NetContext's executor
 * thread, not the caller's. A download ends in onError when that thread is interrupted, as
 * TaskExecutor.shutdown does; this is checked after each read. total is -1 when the server sends
 * no length.
 */
public class GameDownloader {

    public interface Listener {
        void onError(String err);

        void onProgress(String url, int loaded, int total);

        void onStart();

        void onSuccess();
    }

    private final String url;
    private final File file;
    private final NetContext netContext;
    private final Listener listener;

    public GameDownloader(Context context, String url, String root, String gameId, NetContext netContext, Listener listener) {
        this.url = url;
        this.file = targetFile(root, gameId, url);
        this.netContext = netContext;
        this.listener = listener;
    }

    /** Where the package named by url is kept: root/gameId/ and the url's last path segment. */
    public static File targetFile(String root, String gameId, String url) {
        return new File(new File(root, gameId), Uri.parse(url).getLastPathSegment());
    }

    public void start() {
        netContext.executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                try {
                    download();
                } catch (IOException e) {
                    listener.onError(e.toString());
                    return;
                }
                listener.onSuccess();
            }
        });
    }

    private void download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = null;
        OutputStream out = null;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url);
            }
            int total = connection.getContentLength();
            file.getParentFile().mkdirs();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int loaded = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new IOException("download stopped: " + url);
                }
                out.write(buffer, 0, read);
                loaded += read;
                listener.onProgress(url, loaded, total);
            }
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
            connection.disconnect();
        }
    }
}
