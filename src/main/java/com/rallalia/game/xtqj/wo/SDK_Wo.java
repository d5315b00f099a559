/*
 * Maps each game product to a fixed pay code for the dcLoader Utils payment call, then turns its
 * asynchronous result into SDKManager.payCallback codes: 0 for success, -4 for failure with the
 * library's error text in brackets, and -2 for cancel.
 */
package com.rallalia.game.xtqj.wo;

import android.app.Activity;

import com.rallalia.game.xtqj.sdk.BaseSDK;
import com.rallalia.game.xtqj.sdk.SDKManager;
import com.unicom.dcLoader.Utils;

/**
 * @Description: 联通沃商店SDK
 */
public class SDK_Wo extends BaseSDK 
{
	@Override
	public void pay(SDKManager.Product product, Activity context) 
	{
		String payCode = "";
		switch(product)
		{
			case REBORN:	payCode = "001";	break;
			case PEACH:		payCode = "002";	break;
			case BOOK:		payCode = "003";	break;
			case VIT:		payCode = "004";	break;
			case COIN_S:	payCode = "005";	break;
			case COIN_M:	payCode = "006";	break;
			case COIN_L:	payCode = "007";	break;
			case PEACH_10:	payCode = "008";	break;
			case BOOK_5:	payCode = "009";	break;
			// A product outside the nine listed returns here before any payment starts, so no
			// callback follows.
			default:	return;
		}
		
		Utils.getInstances().pay(context, payCode, new Utils.PayResultListener()
		{
			public void onResult(String payCode, int result, String error) 
			{
				// Only the three listed results produce a callback.
				switch(result)
				{
					case Utils.PAY_SUCCESS:
						SDKManager.payCallback(0, null);
						break;
					case Utils.PAY_FAILED:
						SDKManager.payCallback(-4, "支付失败！[" + error + "]");
						break;
					case Utils.PAY_CANCEL:
						SDKManager.payCallback(-2, null);
						break;
				}
			}
		});
	}
}
