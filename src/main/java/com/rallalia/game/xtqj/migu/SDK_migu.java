/*
 * Adapts the billing SDK's GameInterface to BaseSDK. pay turns a Product into a billing index,
 * starts SMS billing and reports the result to the script through SDKManager.payCallback. exit
 * defers to the SDK's own exit prompt.
 */
package com.rallalia.game.xtqj.migu;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.rallalia.game.xtqj.sdk.BaseSDK;
import com.rallalia.game.xtqj.sdk.SDKManager;

public class SDK_migu extends BaseSDK{

	@Override
	public void init(Activity context) {
		GameInterface.initializeApp(context);
	}

	@Override
	public void pay(SDKManager.Product product, Activity context) {
		// Each Product has its own index string. A Product with no case here returns early, so it
		// is neither billed nor answered with a payCallback.
		String billingIndex;
        switch (product) {
        case REBORN:
            billingIndex = "001";
            break;
        case PEACH:
            billingIndex = "003";
            break;
        case BOOK:
            billingIndex = "004";
            break;
        case VIT:
            billingIndex = "002";
            break;
        case COIN_S:
            billingIndex = "005";
            break;
        case COIN_M:
            billingIndex = "006";
            break;
        case COIN_L:
            billingIndex = "007";
            break;
        case PEACH_10:
            billingIndex = "008";
            break;
        case BOOK_5:
            billingIndex = "009";
            break;
        default:
			return;
        }

        boolean isSmsPay = true;
        boolean isRepeated = true;
        String cpParam = null;
        GameInterface.doBilling(context, isSmsPay, isRepeated, billingIndex, cpParam, new GameInterface.IPayCallback() {
            @Override
            public void onResult(int resultCode, String index, Object arg) {
                // SDK result codes map to script codes as follows: 1 gives 0, or -1 when arg reads
                // "10"; 2 gives -4; 3 gives -2 with no message; 4 gives -3. Any other code sends
                // nothing back to the script.
                switch (resultCode) {
                	case 1:
                		if ("10".equals(arg.toString())) {
                            SDKManager.payCallback(-1, "短信发送超时！");
                        } else {
							SDKManager.payCallback(0, null);
                        }
                		break;
                	case 2:
						SDKManager.payCallback(-4, "支付失败！");
                		break;
                	case 3:
						SDKManager.payCallback(-2, null);
                		break;
                	case 4:
						SDKManager.payCallback(-3, "该商品只能购买一次！");
                		break;
                }
            }
        });
	}

	@Override
    public boolean isMusicEnabled(Activity context) {
        return GameInterface.isMusicEnabled();
    }

	@Override
    public void viewMoreGames(Activity context) {
		GameInterface.viewMoreGames(context);
    }

	@Override
	public boolean exit(Activity context) {
		GameInterface.exit(context, new GameInterface.GameExitCallback() {
            @Override
            public void onConfirmExit() {
				SDKManager.exitNow();
            }
            @Override
            public void onCancelExit() {
            }
        });
		// Returns false. The activity is finished later, in onConfirmExit through
		// SDKManager.exitNow, and cancelling the prompt leaves the game running.
		return false;
	}
}
