/*
 * Implements BaseSDK for the Egame payment SDK. It shows the more-games and about buttons and
 * supplies the about text. pay maps each game product to a tool alias for EgamePay.pay and passes
 * the outcome to SDKManager.payCallback. The back-key exit flow is handed to the SDK's own exit
 * dialog.
 */
package com.rallalia.game.xtqj.ai;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.rallalia.game.xtqj.sdk.BaseSDK;
import com.rallalia.game.xtqj.sdk.SDKManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: AI电信SDK
 */
public class SDK_ai extends BaseSDK 
{
	@Override
	public boolean getIsShowMoreGamesBtn() 
	{
		return true;
	}

	@Override
	public boolean getIsShowAboutBtn() 
	{
		return true;
	}

	@Override
	public String getAboutContent() 
	{
		return  "游戏名称：真·西天取经\n" +
				"版本号：1.0\n" +
				"应用类型：益智休闲\n" +
				"公司名称：示例游戏工作室\n" +
				"客服电话：0000－00000000\n" +
				"本游戏版权归示例游戏工作室所有，游戏中的文字、图片等内容均为游"+
				"戏版权所有者的个人态度或立场，炫彩互动（中国电信）对此不承担任何法律责任。";
	}

	@Override
	public void pay(SDKManager.Product product, Activity context) 
	{
		String eTarget = "";
		switch(product)
		{
			case REBORN:	eTarget = "TOOL1";		break;
			case VIT:		eTarget = "TOOL2";		break;
			case PEACH:		eTarget = "TOOL3";		break;
			case BOOK:		eTarget = "TOOL4";		break;
			case COIN_S:	eTarget = "TOOL5";		break;
			case COIN_M:	eTarget = "TOOL6";		break;
			case COIN_L:	eTarget = "TOOL7";		break;
			case PEACH_10:	eTarget = "TOOL8";		break;
			case BOOK_5:	eTarget = "TOOL9";		break;
			// Products with no alias return before any payment starts, so no callback is made for
			// them.
			default:	return;
		}
		
		HashMap<String, String> payParams = new HashMap<String,String>();
		// The alias is the only parameter sent to the SDK to name the item bought.
		payParams.put("toolsAlias", eTarget);
		// Result codes passed on: 0 for success, -2 for cancel, and -4 for failure, with the SDK
		// error code added to the message.
		EgamePay.pay(context, payParams, new EgamePayListener()
		{
			public void paySuccess(Map<String, String> params) 
			{
				SDKManager.payCallback(0, null);
			}

			public void payFailed(Map<String, String> params, int errorCode) 
			{
				SDKManager.payCallback(-4, "支付失败！[" + errorCode + "]");
			}

			public void payCancel(Map<String, String> params) 
			{
				SDKManager.payCallback(-2, null);
			}
		});
	}

	@Override
	public void viewMoreGames(Activity context) 
	{
		EgamePay.moreGame(context);
	}

	@Override
	public boolean exit(Activity context) 
	{
		EgamePay.exit(context, new EgameExitListener()
		{
			public void exit() 
			{
				SDKManager.exitNow();
			}
			
			public void cancel()
			{}
		});
		
		// Returns false at once without waiting. The app exits later through SDKManager.exitNow,
		// and only if the user confirms. Cancel does nothing.
		return false;
	}

}
