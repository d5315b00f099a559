/*
 * Holds the resource loader URL and patch URL that VersionCheck chooses and the game activity
 * reads.
 */
package com.rallalia.game.plus;

/**
 * @Description: 版本信息，包含资源更新地址和补丁下载地址
 */
public class Version 
{
	/**
	 * 资源更新地址，可以为全路径地址，也可以为服务器上的文件、文件夹
	 */
	public String loadUrl;
	/**
	 * 补丁下载地址
	 */
	public String updateUrl;
	
	public Version(String dataLoadUrl, String dataUpdateUrl)
	{
		loadUrl = dataLoadUrl;
		updateUrl = dataUpdateUrl;
	}
}
