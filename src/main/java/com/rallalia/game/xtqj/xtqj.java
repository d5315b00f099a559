/*
 * Main Activity that starts the Egret native engine. onCreate first sets up FileManager, reads the
 * saved resource location and starts the background version check. It then makes the window full
 * screen and picks the loader and patch URLs. Those URLs go to the engine as options, with the
 * root folder and game ID, and the engine's view is shown before SDKManager.init runs. Pause and
 * resume are forwarded to the engine, and the back key is handed to SDKManager.exit.
 */
package com.rallalia.game.xtqj;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rallalia.game.plus.FileManager;
import com.rallalia.game.plus.Version;
import com.rallalia.game.plus.VersionCheck;
import com.rallalia.game.xtqj.sdk.SDKManager;

import java.io.File;
import java.util.HashMap;

import org.egret.egretframeworknative.engine.EgretGameEngine;

/**
 * 游戏主程序
 */
public class xtqj extends Activity 
{
	/**
	 * Folder under the app's files directory that serves as the engine's game root.
	 */
	private static final String EGRET_ROOT = "egret";
	private static final String EGRET_PUBLISH_ZIP = "game_code_1.011.170.zip";
	/**
	 * Filled in onCreate, before setLoaderUrl(1) reads it.
	 */
	private Version version ;
	
    private EgretGameEngine gameEngine;
    
    private String egretRoot;
    private String gameId;
    /**
     * loaderUrl and updateUrl are set by setLoaderUrl and read by getGameOptions, so setLoaderUrl
     * must run first.
     */
    private String loaderUrl;
    private String updateUrl;

	/**
	 * Activity创建块，只执行一次
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        //init FileManager
        FileManager.init(this);
        //check if new version resource exists
        VersionCheck versionCheck = new VersionCheck();
        // Must follow FileManager.init, since it loads the saved entry. The bundled zip is passed
        // as the default, so a saved entry equal to it keeps the packaged resources.
        this.version = versionCheck.getVersionInfo(EGRET_PUBLISH_ZIP);
        Log.i("[version]", "version loadUrl:" + this.version.loadUrl);
        Log.i("[version]", "version updateUrl:" + this.version.updateUrl);
        // The check runs in the background and only saves a new entry, so its result is used on a
        // later launch, not this one.
        versionCheck.checkVersion();
        
        //设置无标题和全屏，一定要在setContentView前执行
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        //游戏根目录与资源地址
        egretRoot = new File(getFilesDir(), EGRET_ROOT).getAbsolutePath();
        gameId = "local";
        // Calling mode 0 and then mode 1 leaves mode 1's values, so the URLs always come from the
        // version info.
        setLoaderUrl(0);
        setLoaderUrl(1);

        //初始化游戏引擎
        gameEngine = new EgretGameEngine();
        HashMap<String, Object> gameOptions = getGameOptions();
        gameEngine.game_engine_set_options(gameOptions);
        gameEngine.game_engine_set_loading_view(new GameLoadingView(this));
        gameEngine.game_engine_init(this);

        //将游戏View加入到Activity中
        View egretView = gameEngine.game_engine_get_view();
        
        setContentView(egretView);
        
        SDKManager.init(gameEngine, this);
    }
    
	/**
     * 获取游戏启动的参数
     * @return map : HashMap<String, Object>
     */
    private HashMap<String, Object> getGameOptions() {
        HashMap<String, Object> gameOptions = new HashMap<String, Object>();
        /**
         * 设置游戏文件根目录
         */
        gameOptions.put("egret.runtime.egretRoot", egretRoot);
        /**
         * 设置游戏ID
         */
        gameOptions.put("egret.runtime.gameId", gameId);
        /**
         * 设置资源服务器地址, loader-url
         */
        gameOptions.put("egret.runtime.loaderUrl", loaderUrl);
        /**
         * 设置补丁地址， update-url
         */
        gameOptions.put("egret.runtime.updateUrl", updateUrl);
        return gameOptions;
    }

    /**
     * 设置读取资源的地址
     * @param model
     * 		0：游戏本地资源模式
     * 		1：本地版本更新模式
     * 		2：远程薄版本模式
     */
    private void setLoaderUrl(int model)
    {
    	// Any model other than 1 or 2 falls through to the bundled zip with no patch URL.
    	switch (model) 
    	{
			case 1:
				//版本更新模式
		        loaderUrl = this.version.loadUrl;
		        updateUrl = this.version.updateUrl;
				break;
			case 2:
				//远程薄版本模式
		        loaderUrl = "";
		        updateUrl = "";
				break;
			default:
				//本地游戏资源模式
		        loaderUrl = EGRET_PUBLISH_ZIP;
		        updateUrl = "";
				break;
		}
    }
    
    /**
     * 后台时调用
     */
    @Override
    public void onPause() 
    {
        super.onPause();
        gameEngine.game_engine_onPause();
    }

    /**
     * 前台时调用
     */
    @Override
    public void onResume() 
    {
        super.onResume();
        gameEngine.game_engine_onResume();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean result = false;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Whether the back key counts as handled is decided by SDKManager.exit.
				result = SDKManager.exit(this);
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		
		return result;
	}
}
