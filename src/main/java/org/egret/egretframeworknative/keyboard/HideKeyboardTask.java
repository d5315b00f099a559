/*
 * When run, hides the soft keyboard for the holder's view, using the holder's context to reach the
 * input method service and the view's window token.
 */
package org.egret.egretframeworknative.keyboard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 *　隐藏键盘的runnable
 * 
 */
class HideKeyboardTask implements Runnable {
final ViewHolder host;
	
	HideKeyboardTask( final ViewHolder host ) {
		this.host = host;
	}
	
	@Override
	public void run() {
		final InputMethodManager manager = (InputMethodManager) (host.contextRef.get())
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(host.view.getWindowToken(), 0);
	}
}
