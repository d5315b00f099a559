/*
 * Defaults for a payment backend: no more-games or about button, no about text, music on, no-op
 * init and viewMoreGames, and exit returns true. Each backend must supply pay.
 */
package com.rallalia.game.xtqj.sdk;

import android.app.Activity;

public abstract class BaseSDK {
	
    public boolean getIsShowMoreGamesBtn() {
        return false;
    }
    
	public boolean getIsShowAboutBtn() {
    	return false;
    }
	
	public String getAboutContent() {
    	return null;
    }

	public void init(Activity context) {
    }
	
    public abstract void pay(SDKManager.Product product, Activity context);
    
    public boolean isMusicEnabled(Activity context) {
    	return true;
    }
    
    public void viewMoreGames(Activity context) {
    }
    
    public boolean exit(Activity context) {
    	return true;
    }
}
