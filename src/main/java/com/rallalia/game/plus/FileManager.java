/*
 * Saves and reads whole text files in the app's private storage through a static Activity, so init
 * must run before save or load.
 */
package com.rallalia.game.plus;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * @Description: 文件管理器，用于读取、存储文件
 */
public class FileManager 
{
	//用于访问应用私有文件目录的Activity
	private static Activity activity;
	
	/**
	 * 初始化
	 * @param context : Activity
	 */
	public static void init(Activity context)
	{
		activity = context;
	}
	
	/**
	 * 存储文件
	 * @param fileName	文件名
	 * @param data	文件内容
	 */
	public static void save(String fileName, String data)
	{
		// MODE_PRIVATE replaces any earlier content of the file. Any exception is caught and the
		// call returns with nothing reported.
		try(FileOutputStream fos = activity.openFileOutput(fileName, Activity.MODE_PRIVATE))
		{
			fos.write(data.getBytes());
			fos.flush();
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * 读取文件
	 * @param fileName	文件名
	 * @return String类型的文件内容，读取失败时为null
	 */
	public static String load(String fileName)
	{	
		String content = null;
		try 
		{
			FileInputStream fis = activity.openFileInput(fileName);
			byte[] buffer = new byte[1024];			
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			int n;
			// Copies only the n bytes that each read returns, so a short final chunk adds no stray
			// bytes.
			while((n = fis.read(buffer)) != -1)
				bao.write(buffer, 0, n);
			fis.close();
			bao.close();
			content = new String(bao.toByteArray());
		}
		catch (Exception e) 
		{}
		// Stays null when the file is missing or reading fails, since content is set only after a
		// full read.
		return content;
	}
}
