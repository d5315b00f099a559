/*
 * Decides where game resources and patches come from, and refreshes that choice from a server.
 * getVersionInfo reads the entry saved on an earlier run and builds a Version from it. Without a
 * saved entry it falls back to the given default and the static patch URL. checkVersion fetches
 * the remote entry on a worker thread and hands the text to a Handler. The Handler saves the entry
 * when it starts with "ok|" and differs from the stored info, so a changed entry only takes effect
 * on the next getVersionInfo call.
 */
package com.rallalia.game.plus;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 版本录入、更新和判断模块。负责保证游戏资源是最新版本，以及下载补丁
 */
public class VersionCheck 
{
	//服务器设置的路径
	//1、xxx表示资源处于loadUrl目录下
	//2、xxx以http开头时表示xxx是个全路径
	//3、xxx表示xxx是个远程文件夹，即loadUrl下的xxx/
	//可以用"|"分隔，后半部分为补丁目录
	/**
	 * 存储指定更新地址的文件名
	 */
	public final static String FILE_NAME = "version";
	/**
	 * 服务器上版本内容地址
	 */
	public static String checkUrl = "https://patch.vendor.example/xitian/" + FILE_NAME;

	/**
	 * 服务器上版本资源根目录
	 */
	public static String loadUrl = "http://patch.vendor.example/xitian/update/";
	
	/**
	 * 服务器上补丁目录
	 */
	public static String updateUrl = "http://patch.vendor.example/xitian/update/resource/";
	
	/**
	 * 存储用户的更新地址信息
	 */
	public static String info = "";
	
	/**
	 * 获取版本可更新地址信息，默认为loadUrl，但是用户文件中存储了新的loadUrl和updateUrl，则返回新的地址信息
	 * @param dataLoadUrl	默认资源目录
	 * @return		如果本地存储了更新地址，则返回更新地址对象
	 */
	public Version getVersionInfo(String dataLoadUrl)
	{
		// Starts from the defaults, so a missing file returns them unchanged.
		Version version = new Version(dataLoadUrl, VersionCheck.updateUrl);
		//读取用户更新信息
		VersionCheck.info = FileManager.load(FILE_NAME);
		if(VersionCheck.info != null)
		{
			String path = null;	//默认version.loadUrl
			String update = null;	//默认version.updateUrl
			// Example: "v2|patchdir" gives path "v2" and update "patchdir". Without a bar, the
			// whole entry is the path and the patch URL stays at its default.
			if( VersionCheck.info.indexOf("|") != -1 )
			{
				path = VersionCheck.info.substring(0, VersionCheck.info.indexOf("|"));
				update = VersionCheck.info.substring(VersionCheck.info.indexOf("|") + 1);
			}
			else
				path = VersionCheck.info;
			
			//如果用户信息与默认地址不同，则录入资源信息
			if( !path.equals(dataLoadUrl) )
			{
				// A path that does not start with http is a folder under loadUrl, so "v2" becomes
				// loadUrl followed by "v2".
				if( !path.startsWith("http") )	//是种简化模式，path为远程文件夹
					path = VersionCheck.loadUrl + path;
				
				//使用服务器资源
				version.loadUrl = path;
			}
			
			if(update != null)
			{
				version.updateUrl = update;
			}
		}
		
		return version;
	}
	
	/**
	 * 执行检测更新内容
	 */
	public void checkVersion()
	{
		Thread t = new Thread(runnable);
		t.start();
	}
	
	//====================================================================================================================
	/**
	 * 网络获取信息的Handler配置
	 */
	Handler handler = new Handler()
	{
		// The Handler was built without a Looper argument, so this runs on the thread that created
		// the VersionCheck, not the worker thread.
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String http = data.getString("http");
			Log.i("[version]", "get version:" + http);
			// Only replies prefixed "ok|" are accepted. The three prefix characters are dropped
			// before the comparison with the info loaded at startup.
			if( http.startsWith("ok|") )
			{
				http = http.substring(3);
				if( !http.equals(VersionCheck.info) )
				{
					FileManager.save(FILE_NAME, http);
				}
			}
		}
	};
	
	/**
	 * 网络获取信息的执行体
	 */
	Runnable runnable = new Runnable()
	{		
		public void run() 
		{
			String result = "";
			HttpURLConnection conn = null;
			try 
			{
				URL url = new URL(VersionCheck.checkUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setUseCaches(false);
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String line = "";
				// Lines are joined with no separator, so any line breaks in the reply are lost.
				while( (line = br.readLine()) != null  )
					result += line;
			} 
			catch (Exception e) 
			{
				Log.i("[version]", "get version error:" + e.toString());
				// On failure no message is sent, and the stored entry stays as it was.
				return;
			}
			finally
			{
				if(conn != null)
					conn.disconnect();
			}
			
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("http", result);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	};
}
