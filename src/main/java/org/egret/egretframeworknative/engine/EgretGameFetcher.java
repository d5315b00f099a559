/*
 * Starts a game package download and relays its events to a listener object by reflection. The
 * constructor creates one TaskExecutor and hands it to a NetContext, which every download from
 * this fetcher shares. fetch marks the fetcher running, configures a DataSyncer for the game, then
 * builds a GameDownloader with that NetContext and starts it. Each downloader callback is
 * forwarded to the method of the same name on the listener. stop shuts the executor down only if a
 * fetch has set running since the last stop.
 */
package org.egret.egretframeworknative.engine;

import android.content.Context;

import org.egret.android.util.ReflectionUtil;
import org.egret.egretframeworknative.DataSyncer;
import org.egret.runtime.executor.TaskExecutor;
import org.egret.runtime.net.GameDownloader;
import org.egret.runtime.net.NetContext;

public class EgretGameFetcher {

	private Context context;
	private final NetContext netContext;
	private final String root;
	private final String version;
	/**
	 * Only fetch and stop touch this flag; clearing it in stop keeps a repeated stop from shutting
	 * the executor down twice.
	 */
	private volatile boolean running;
	private TaskExecutor worker;

	public EgretGameFetcher(Context context, String root, String version) {
		this.context = context;
		this.root = root;
		this.version = version;
		this.worker = new TaskExecutor();
		this.netContext = new NetContext(this.worker);
	}

	private void syncData(String gameId) {
		final DataSyncer syncer = new DataSyncer();
		syncer.init(context, gameId);
		syncer.setVersion(version);
		syncer.setType(DataSyncer.DataSyncType.DEVICE);
	}

	/**
	 * The listener has no declared type; it is expected to expose onError(String),
	 * onProgress(String,int,int), onStart() and onSuccess(), which are looked up by name on each
	 * callback.
	 */
	public void fetch(final String url, final String gameId, final Object listener){
		running = true;
		syncData(gameId);
		GameDownloader.Listener callBack = new GameDownloader.Listener() {
			@Override
			public void onError(String err) {
				ReflectionUtil.invoke(listener, "onError", new Class[] { String.class },  new Object[]{ err });
			}

			@Override
			public void onProgress(String url, int loaded, int total) {
				ReflectionUtil.invoke(listener, "onProgress", new Class[] { String.class, int.class, int.class},  new Object[]{ url,loaded, total });
			}

			@Override
			public void onStart() {
				ReflectionUtil.invoke(listener, "onStart", null, null);
			}

			@Override
			public void onSuccess() {
				ReflectionUtil.invoke(listener, "onSuccess", null, null);
			}
		};
		(new GameDownloader( context, url, this.root, gameId,  this.netContext, callBack)).start();
	}

	public void stop(){
		if(running){
			running = false;
			if(worker != null){
				worker.shutdown();
			}
		}
	}
}
