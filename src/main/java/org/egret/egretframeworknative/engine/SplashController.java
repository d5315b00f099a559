/*
 * Drives a loading view shown while a game package is downloaded and unzipped, and removes it once
 * the game starts. init supplies the parent FrameLayout and the engine, and setLoadingView
 * supplies the view. onStart adds the view and, when the "customLoading" option exists, registers
 * callBack with the engine so the game reports its own progress. Download progress fills 0–80 and
 * unzip 80–100 on a 0–100 scale, halved to 0–50 in custom mode, where callBack fills the upper
 * half. Adding, removing and progress updates are posted to the FrameLayout, and the loading view
 * is reached through methods named by reflection.
 */
package org.egret.egretframeworknative.engine;

import android.view.View;
import android.widget.FrameLayout;

import org.egret.android.util.ReflectionUtil;
import org.egret.egretframeworknative.NativeHub;
import org.egret.egretframeworknative.gamesourcetool.EgretGameZipManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控制游戏包下载、解压过程中显示的 loading 界面
 * 
 */
public class SplashController implements EgretGameZipManager.ZipListener{
	private static String TAG = "SplashController";
	FrameLayout framelayout;
	View loadingView;
	private EgretGameEngineBase gameEngine;
    /**
     * Set in onStart; when true, native progress is halved and onSuccess and onGameStart leave the
     * view for callBack to remove.
     */
    Boolean customLoadingFlag = false;

	public void init(FrameLayout parent, EgretGameEngineBase gameEngine) {
		this.framelayout = parent;
		this.gameEngine = gameEngine;
	}


	public void dispose() {

	}

	public void onStart() {
		addLoadingView();
		/**
		 * 添加回调 开始自定义显示界面
		 */
        Object option = GameOptions.getInstance().getOption("customLoading");
        customLoadingFlag = option!=null;
		if(customLoadingFlag){
			gameEngine.addCallBack("customLoadingFlag",this);
		}
	}
	/**
	 * Expects JSON with numeric "current" and "total" and maps their ratio into the upper half of
	 * the bar: current 30 of total 60 gives 0.5 + 0.5 * 0.5 = 0.75, shown as 75. When current
	 * equals total, the view is removed and told of success.
	 */
	public void callBack(String para){
		try {
			JSONObject jsObj = new JSONObject(para);
			final float current = jsObj.getLong("current");
			final float total = jsObj.getLong("total");
			float progress01 = current/total;
			float progressOffset = 0.5f;
			progress01 = progressOffset + (1-progressOffset)*progress01;
			onLoadingViewProgress(progress01*100);
			if(current==total){
				removeLoadingView();
				onLoadingViewSuccess();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The loading view is told of the error before it is removed, both inside one posted runnable.
	 */
	public void onError(int errorCode) {
		if (framelayout != null) {
			framelayout.post(new Runnable() {
				@Override
				public void run() {
					onLoadingViewError();
					removeLoadingView();
				}
			});
		}
	}

	/**
	 * The native notification goes through NativeHub.queue; an EgretJsonException thrown there is
	 * printed and dropped.
	 */
	final void notifyNativeDownloadSuccess() {
		NativeHub.queue(new Runnable() {
			@Override
			public void run() {
				try {
					NativeHub.nativeDownloadFinished();
				} catch (EgretJsonException e) {
					e.printStackTrace();
				}
			}
		});
	}

	final void notifyNativeDownloadFailed() {
		NativeHub.queue(new Runnable() {
			@Override
			public void run() {
				try {
					NativeHub.nativeDownloadFailed();
				} catch (EgretJsonException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void onProgress(String url, int loaded, int total) {
		// Computed in double before narrowing: 50 of 100 bytes gives 40, or 20 in custom mode.
		float progress = (float) (80d * loaded / total);
		if(customLoadingFlag.booleanValue()){
			progress = progress/2.0f;
		}
		NativeHub.logInfo(TAG, "download progress " + loaded + "/" + total);
		onLoadingViewProgress(progress);
		
	}

	public void onUnzipProgress(long loaded, long total) {
		NativeHub.logInfo(TAG, "unzip: " + loaded + "/" + total);
		// Unzip fills the last fifth: 25 of 100 gives 80 + 5 = 85, or 42.5 in custom mode.
		float progress = (float) (80d + 20d * loaded/total);
		if(customLoadingFlag.booleanValue()){
			progress = progress/2.0f;
		}
		onLoadingViewProgress(progress);
	}

	public void onSuccess() {
		NativeHub.logInfo(TAG, " ---onSuccess");
		if (framelayout != null) {
			framelayout.post(new Runnable() {
				@Override
				public void run() {
					// In custom mode the view stays up after the download, since callBack removes
					// it when the game finishes loading.
					if(!customLoadingFlag.booleanValue()){
						removeLoadingView();
					}
				}
			});
		}
	}

	/**
	 * 在游戏开始时调用
	 */
	public void onGameStart() {
		//增加 loading 消失的时间延迟
		if(!customLoadingFlag.booleanValue()){
			// The delay defaults to 16 ms; a "egret.runtime.loadingdelay" option, when present, is
			// cast to Integer and replaces it.
			Object option = GameOptions.getInstance().getOption("egret.runtime.loadingdelay");
			int loadingdelayTime = 16;
			if(option!=null) {
				loadingdelayTime = (Integer)option;
			}
			final int delay = loadingdelayTime;
			// The sleep runs on its own thread so the caller is not blocked; removal is then
			// posted back to the FrameLayout. An interrupted sleep is printed and removal still
			// happens.
			Thread splashDelayThread = new Thread(new Runnable() {
				public void run() {
					//delay ms
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (framelayout != null) {
						framelayout.post(new Runnable() {
							@Override
							public void run() {
								removeLoadingView();
							}
						});
					}
				}
			});
			splashDelayThread.start();
		}
	}
	
	public void setLoadingView(View loadingView){
		this.loadingView = loadingView;
	}
	
	/**
	 * The loadingView field is read when the posted runnable runs, not when this method is called.
	 */
	public void removeLoadingView(){
		if(framelayout != null){
			framelayout.post(new Runnable() {
				@Override
				public void run() {
					framelayout.removeView(loadingView);
				}
			});
		}
	}
	
	/**
	 * Does nothing if either the parent or the view is missing, so setLoadingView has to come
	 * before onStart for the view to appear.
	 */
	public void addLoadingView(){
		if(framelayout !=null && loadingView !=null){
			framelayout.post(new Runnable() {
				@Override
				public void run() {
					framelayout.addView(loadingView);
				}
			});
		}
	}

	public void onLoadingViewProgress(final float progress) {
		if (framelayout != null) {
			framelayout.post(new Runnable() {
				@Override
				public void run() {
					ReflectionUtil.invoke(loadingView, "onGameZipUpdateProgress", new Class[] { float.class }, new Object[] { progress });
				}
			});
		}
	}

	/**
	 * Not posted: this runs on the caller's thread, while the success and error callers post their
	 * view changes.
	 */
	public void onLoadingViewSuccess() {
		ReflectionUtil.invoke(loadingView, "onGameZipUpdateSuccess", null, null);
	}

	public void onLoadingViewError() {
		ReflectionUtil.invoke(loadingView, "onGameZipUpdateError", null, null);
	}

}
