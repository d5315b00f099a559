/*
 * Wraps android.util.Log with on/off switches for each level. Each tag is built from the logTag
 * prefix plus a class and method name read from the current thread's stack trace. Every public
 * logger passes the fixed index 4 to getTag, which depends on the exact call depth, so calling
 * these through another layer would name a different frame.
 */
package com.rallalia.game.xtqj;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @Description: Android Log封装类，方便输出日志，也能控制是否输出
 */
public class Deb 
{
	/**
	 * log前缀，便于搜索
	 */
	public static String logTag = "xtqj";
	/**
	 * 是否打印d的日志
	 */
	public static boolean isLogD = true;
	/**
	 * 是否打印e的日志
	 */
	public static boolean isLogE = true;
	/**
	 * 是否打印w的日志
	 */
	public static boolean isLogW = true;
	
	/**
	 * 输出Call(方法名)的L.d打印
	 */
	public static void d()
	{
		if(Deb.isLogD)
			Log.d(Deb.getTag(4), "call");
	}
		
	/**
	 * 输出字符串内容的L.d打印
	 * @param content	要打印的内容
	 */
	public static void d(String content)
	{
		if(Deb.isLogD)
			Log.d(Deb.getTag(4), content);
	}
		
	/**
	 * 输出异常
	 * @param e	要打印的异常
	 */
	public static void e(Exception e) 
	{
		if(Deb.isLogE) 
		{
			// Prints the full stack trace into a string, so a single Log.e call carries it.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);		
			Log.e(Deb.getTag(4),sw.getBuffer().toString());
		}
	}
		
	/**
	 * 输出字符串内容的L.e打印
	 * @param content	要打印的内容
	 */
	public static void e(String content)
	{
		if(Deb.isLogE)
			Log.e(Deb.getTag(4), content);
	}

	/**
	 * 输出字符串内容的L.w打印
	 * @param content	要打印的内容
	 */
	public static void w(String content)
	{
		if(Deb.isLogW)
			Log.w(Deb.getTag(4), content);
	}
	
	//--- 功能函数
	/**
	 * 获取当前方法和所在类名称
	 * @param stackIndex	方法栈的位置
	 * @return <logTag> <className>.<methodName>，位置无效时为logTag
	 */
	public static String getTag(int stackIndex) 
	{
		String tag = Deb.logTag;
		StackTraceElement[] stes = Thread.currentThread().getStackTrace();
		// An out-of-range index falls back to the bare logTag.
		if(stackIndex >= 0 && stackIndex < stes.length) 
		{
			String className = stes[stackIndex].getClassName();
			String methodName = stes[stackIndex].getMethodName();
			String simpleClzName = "";
			// A class with no package leaves simpleClzName empty, giving for example "xtqj .run".
			// A nested class such as "a.B$1" gives "B$1".
			int lastIndex = className.lastIndexOf(".");
			if(lastIndex != -1) {
				simpleClzName = className.substring(lastIndex + 1);
			}
			tag = Deb.logTag + " " + simpleClzName + "." + methodName;
		} 
		
		return tag;
	}
}
