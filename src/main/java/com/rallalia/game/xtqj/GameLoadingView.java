/*
 * A black panel, centred vertically, showing a horizontal progress bar with a maximum of 100 and a
 * white label under it. The loading callbacks update both. Progress is cut to an int before it is
 * shown, and success simply shows 100. An error turns the label red and shows a failure message,
 * while the bar keeps its last value.
 */
package com.rallalia.game.xtqj;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 游戏资源加载界面，显示解压、下载进度
 */
public class GameLoadingView extends LinearLayout 
{
	private final ProgressBar progressBar;
	private final TextView progressText;
	
	public GameLoadingView(Context context) 
	{
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.BLACK);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		progressText = new TextView(context);
		progressText.setTextColor(Color.WHITE);
		progressText.setGravity(Gravity.CENTER);
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(progressText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * 加载进度
	 * @param progress	0到100
	 */
	public void onGameZipUpdateProgress(float progress) 
	{
		// The cast truncates, so a progress of 99.9 shows as 99 on both the bar and the label.
		progressBar.setProgress((int) progress);
		progressText.setText("加载中 " + (int) progress + "%");
	}
	
	public void onGameZipUpdateSuccess() 
	{
		onGameZipUpdateProgress(100);
	}
	
	public void onGameZipUpdateError() 
	{
		// No other method resets the colour, so once an error is shown, later progress text is
		// also drawn in red.
		progressText.setTextColor(Color.RED);
		progressText.setText("加载失败");
	}
}
