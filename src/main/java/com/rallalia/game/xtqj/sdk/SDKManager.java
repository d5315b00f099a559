/*
 * Bridges the Egret script and the active BaseSDK. init stores the engine, activity and external
 * interface in static fields and registers handlers for the J_ messages. Each handler calls mSdk
 * and, where a reply is expected, calls back into the script with a JSON string. setSDK must run
 * before the script's first message, and init must run before payCallback or exitNow, since those
 * use the stored fields.
 */
package com.rallalia.game.xtqj.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.rallalia.game.xtqj.Deb;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.egret.egretframeworknative.engine.IGameExternalInterface;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {

    private static final String J_TOAST = "J_TOAST";
    private static final String J_INITSDK = "J_INITSDK";
    private static final String J_GETCONFIG = "J_GETCONFIG";
    private static final String J_PAY = "J_PAY";
    private static final String J_ISMUSICENABLED = "J_ISMUSICENABLED";
    private static final String J_VIEWMOREGAMES = "J_VIEWMOREGAMES";
    private static final String EGRET_ISMUSICENABLED_CALLBACK = "EGRET_ISMUSICENABLED_CALLBACK";
    private static final String EGRET_GETCONFIG_CALLBACK = "EGRET_GETCONFIG_CALLBACK";
    private static final String EGRET_PAY_CALLBACK = "EGRET_PAY_CALLBACK";

    /**
     * Products the script can buy. J_PAY maps numeric IDs onto them, and each backend maps them
     * onto its own billing codes.
     */
    public enum Product {
    	REBORN,
    	PEACH,
    	BOOK,
    	VIT,
    	COIN_S,
    	COIN_M,
    	COIN_L,
    	PEACH_10,
    	BOOK_5
    }
    
    /**
     * Set from MainActivity's static initializer; every handler below dereferences it.
     */
    private static BaseSDK mSdk = null;
    public static void setSDK(BaseSDK sdk) {
    	mSdk = sdk;
    }
    
    static private EgretGameEngine mGameEngine;
    static private Activity mContext;
    static private IGameExternalInterface _externalInterface;
    public static void init(EgretGameEngine gameEngine, final Activity context) {
    	Deb.d();
        mGameEngine = gameEngine;
        mContext = context;
        _externalInterface = gameEngine.game_engine_get_externalInterface();
        _externalInterface.run();
        _externalInterface.addCallBack(J_TOAST, new IGameExternalInterface.IGameExternalInterfaceCallBack() {
            @Override
            public void callBack(String data) {
            	Deb.d(data);
                JSONObject json;
                String msg = null;
				// A payload with no "msg" key throws JSONException, which is printed, and no toast
				// is shown.
				try {
					json = new JSONObject(data);
					msg = (String) json.get("msg");
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        });

        _externalInterface.addCallBack(J_INITSDK, new IGameExternalInterface.IGameExternalInterfaceCallBack() {
            @Override
            public void callBack(String data) {
            	Deb.d();
                mSdk.init(context);
            }
        });
        
        _externalInterface.addCallBack(J_GETCONFIG, new IGameExternalInterface.IGameExternalInterfaceCallBack() {
            @Override
            public void callBack(String data) {
            	Deb.d();
            	// JSONObject.put with a null value removes the key. With the BaseSDK default
            	// getAboutContent, the reply therefore has no aboutContent field, e.g.
            	// {"isShowMoreGamesBtn":false,"isShowAboutBtn":false}.
            	JSONObject json = new JSONObject();
                try {
					json.put("isShowMoreGamesBtn", mSdk.getIsShowMoreGamesBtn());
					json.put("isShowAboutBtn", mSdk.getIsShowAboutBtn());
					json.put("aboutContent", mSdk.getAboutContent());
				} catch (JSONException e) {
					e.printStackTrace();
				}
                _externalInterface.call(EGRET_GETCONFIG_CALLBACK, json.toString());
            }
        });
        
        _externalInterface.addCallBack(J_ISMUSICENABLED, new IGameExternalInterface.IGameExternalInterfaceCallBack() {
            @Override
            public void callBack(String data) {
            	Deb.d();
            	JSONObject json = new JSONObject();
                try {
					json.put("result", mSdk.isMusicEnabled(context));
				} catch (JSONException e) {
					e.printStackTrace();
				}
                // Under the BaseSDK default this reply is {"result":true}.
                _externalInterface.call(EGRET_ISMUSICENABLED_CALLBACK, json.toString());
            }
        });
        
        _externalInterface.addCallBack(J_VIEWMOREGAMES, new IGameExternalInterface.IGameExternalInterfaceCallBack() {
            @Override
            public void callBack(String data) {
                Deb.d(data + "");
                mSdk.viewMoreGames(context);
            }
        });
        
        _externalInterface.addCallBack(J_PAY, new IGameExternalInterface.IGameExternalInterfaceCallBack() {
            @Override
            public void callBack(String data) {
                Deb.d(data + "");
                JSONObject json;
                Product product;
				try {
					json = new JSONObject(data);
					int productID = json.getInt("productID");
					// Script IDs do not follow enum order: 1 to 8 cover PEACH through BOOK_5, and
					// -1 is REBORN. For example, {"productID":3} gives VIT, which SDK_migu bills
					// as "002".
					switch (productID) {
		                case 1:
		                	product = Product.PEACH;
		                    break;
		                case 2:
		                	product = Product.BOOK;
		                    break;
		                case 3:
		                	product = Product.VIT;
		                    break;
		                case 4:
		                	product = Product.COIN_S;
		                    break;
		                case 5:
		                	product = Product.COIN_M;
		                    break;
		                case 6:
		                	product = Product.COIN_L;
		                    break;
		                case 7:
		                	product = Product.PEACH_10;
		                    break;
		                case 8:
		                	product = Product.BOOK_5;
		                    break;
		                case -1:
		                	product = Product.REBORN;
		                    break;
		                // An unknown ID, such as 0, only shows a toast, and the script gets no
		                // EGRET_PAY_CALLBACK.
		                default:
		                	Toast.makeText(context, "商品ID错误！", Toast.LENGTH_LONG).show();
		                    return;
		            }
					mSdk.pay(product, context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        });
    }
    
    /**
     * Called by a backend when a purchase ends; resultCode 0 is success and the negative codes
     * carry the backend's outcome. A null msg leaves the key out of the JSON, so SDK_migu's code 3
     * arrives as {"resultCode":-2}.
     */
    public static void payCallback(int resultCode, String msg) {
    	Deb.d(resultCode + msg);
        JSONObject json = new JSONObject();
		try {
			json.put("resultCode", resultCode);
			json.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        _externalInterface.call(EGRET_PAY_CALLBACK, json.toString());
    }
    
    /**
     * Returns whatever the backend decides. SDK_migu returns false and ends the game itself once
     * the user confirms.
     */
    public static boolean exit(Activity context) {
    	return mSdk.exit(context);
    }
    
    /**
     * Stops the engine before finishing the activity saved by init.
     */
    public static void exitNow() {
    	mGameEngine.game_engine_onStop();
		mContext.finish();
    }
    
}
