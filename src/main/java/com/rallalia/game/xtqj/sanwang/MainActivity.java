/*
 * Game activity for the multi-carrier build. It registers SDK_sanwang before any instance exists,
 * then initialises the carrier's payment library or forwards lifecycle events to it, as chosen by
 * Global.getProviders.
 */
package com.rallalia.game.xtqj.sanwang;

import android.os.Bundle;

import cn.egame.terminal.paysdk.EgamePay;

import com.rallalia.game.xtqj.sdk.SDKManager;
import com.rallalia.game.xtqj.xtqj;
import com.unicom.dcLoader.Utils;

public class MainActivity extends xtqj {
	
	static {
		SDKManager.setSDK(new SDK_sanwang());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Global.getProviders(this) == Global.DX) {
			EgamePay.init(this);
        }
	}

	@Override
	public void onPause() {
		// The carrier library is told of the pause, and of the resume below, before the superclass
		// handles it.
		if (Global.getProviders(this) == Global.LT) {
			Utils.getInstances().onPause(this);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (Global.getProviders(this) == Global.LT) {
			Utils.getInstances().onResume(this);
		}
		super.onResume();
	}
	
}
