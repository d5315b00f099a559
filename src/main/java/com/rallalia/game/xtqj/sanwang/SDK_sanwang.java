package com.rallalia.game.xtqj.sanwang;

import android.app.Activity;

import com.rallalia.game.xtqj.ai.SDK_ai;
import com.rallalia.game.xtqj.migu.SDK_migu;
import com.rallalia.game.xtqj.sdk.BaseSDK;
import com.rallalia.game.xtqj.sdk.SDKManager;
import com.rallalia.game.xtqj.wo.SDK_Wo;

public class SDK_sanwang extends BaseSDK{

	private BaseSDK sdk = null;

	@Override
	public void init(Activity context) {
		// The backend is chosen once per init from the carrier. Every call delegates to it, so init has
		// to run before the others.
		switch (Global.getProviders(context)) {
			case Global.YD:
				sdk = new SDK_migu();
				break;
			case Global.DX:
				sdk = new SDK_ai();
				break;
			case Global.LT:
				sdk = new SDK_Wo();
				break;
			default:
				break;
		}
		sdk.init(context);
	}

	@Override
	public void pay(SDKManager.Product product, Activity context) {
		sdk.pay(product, context);
	}

	@Override
	public boolean getIsShowMoreGamesBtn() {
		return sdk.getIsShowMoreGamesBtn();
	}

	@Override
	public boolean getIsShowAboutBtn() {
		return sdk.getIsShowAboutBtn();
	}

	@Override
	public String getAboutContent() {
		return sdk.getAboutContent();
	}

	@Override
	public boolean isMusicEnabled(Activity context) {
		return sdk.isMusicEnabled(context);
	}

	@Override
	public void viewMoreGames(Activity context) {
		sdk.viewMoreGames(context);
	}

	@Override
	public boolean exit(Activity context) {
		// The back key can come before the script's J_INITSDK: until then the default applies.
		return sdk == null ? super.exit(context) : sdk.exit(context);
	}
}
