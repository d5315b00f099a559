/*
 * Tests how payment requests and replies pass between the script side and the carrier SDKs. An
 * engine subclass records every call the Java side makes toward the script, and SDKManager is
 * bound to it before each test. tearDown restores the default SDK and the stubbed results of the
 * three carrier libraries, because all of these are static and would otherwise leak into later
 * tests. Each payment test sets a stubbed result, pays for PEACH and compares the last recorded
 * EGRET_PAY_CALLBACK message.
 */
package com.rallalia.game.xtqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.rallalia.game.xtqj.ai.SDK_ai;
import com.rallalia.game.xtqj.migu.SDK_migu;
import com.rallalia.game.xtqj.sanwang.Global;
import com.rallalia.game.xtqj.sanwang.SDK_sanwang;
import com.rallalia.game.xtqj.sdk.BaseSDK;
import com.rallalia.game.xtqj.sdk.SDKManager;
import com.rallalia.game.xtqj.sdk.SDKManager.Product;
import com.rallalia.game.xtqj.wo.SDK_Wo;
import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.egret.egretframeworknative.engine.EgretGameEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {

    /**
     * Each entry is "name data" for one message sent to the script, in order.
     */
    private final List<String> calls = new ArrayList<String>();
    private final EgretGameEngine engine = new EgretGameEngine() {
        @Override
        public void call(String name, String data) {
            calls.add(name + " " + data);
        }
    };
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.init(engine, activity);
    }

    @After
    public void tearDown() {
        // These values become the starting state for the next test, whatever this test changed.
        SDKManager.setSDK(new SDK_sanwang());
        GameInterface.setResult(2, "");
        EgamePay.setResult(EgamePay.PAY_FAILED);
        Utils.setResult(Utils.PAY_FAILED);
    }

    /**
     * The looper is idled after the script call so anything the call queued on the main thread,
     * such as a toast, has run before the asserts.
     */
    private void send(String name, String data) {
        engine.scriptCall(name, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastCall() {
        return calls.get(calls.size() - 1);
    }

    /**
     * Reads the last call straight after pay, so it depends on the stubbed SDK reporting its
     * result within pay.
     */
    private void assertPaid(BaseSDK sdk, String reply) {
        sdk.pay(Product.PEACH, activity);
        assertEquals("EGRET_PAY_CALLBACK " + reply, lastCall());
    }

    @Test
    public void payMapsTheGameIdsAndABadIdOnlyToasts() {
        final List<Product> paid = new ArrayList<Product>();
        SDKManager.setSDK(new BaseSDK() {
            @Override
            public void pay(Product product, Activity context) {
                paid.add(product);
            }
        });
        // Ids -1 through 9 are eleven sends. Ids 0..8 map in order to REBORN..BOOK_5, and -1 and 9
        // each show the error toast only, so there are 9 payments, 2 toasts and no script replies.
        for (int id = -1; id <= 9; id++) {
            send("J_PAY", "{\"productID\":" + id + "}");
        }
        assertEquals(Arrays.asList(Product.REBORN, Product.PEACH, Product.BOOK, Product.VIT, Product.COIN_S,
                Product.COIN_M, Product.COIN_L, Product.PEACH_10, Product.BOOK_5), paid);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("商品ID错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void miguResultCodes() {
        // The stub's code and detail decide the reply: 1 with "0" is success, 1 with "10" is an
        // SMS timeout (-1), 2 is failure (-4), 3 is cancel (-2), and 4 is the buy-once refusal
        // (-3).
        GameInterface.setResult(1, "0");
        assertPaid(new SDK_migu(), "{\"resultCode\":0}");
        GameInterface.setResult(1, "10");
        assertPaid(new SDK_migu(), "{\"resultCode\":-1,\"msg\":\"短信发送超时！\"}");
        GameInterface.setResult(2, "");
        assertPaid(new SDK_migu(), "{\"resultCode\":-4,\"msg\":\"支付失败！\"}");
        GameInterface.setResult(3, "");
        assertPaid(new SDK_migu(), "{\"resultCode\":-2}");
        GameInterface.setResult(4, "");
        assertPaid(new SDK_migu(), "{\"resultCode\":-3,\"msg\":\"该商品只能购买一次！\"}");
    }

    @Test
    public void aiSuccessFailureAndCancel() {
        EgamePay.setResult(EgamePay.PAY_SUCCESS);
        assertPaid(new SDK_ai(), "{\"resultCode\":0}");
        EgamePay.setResult(EgamePay.PAY_FAILED);
        // The failure message carries the stub's error detail in brackets, here 1.
        assertPaid(new SDK_ai(), "{\"resultCode\":-4,\"msg\":\"支付失败！[1]\"}");
        EgamePay.setResult(EgamePay.PAY_CANCEL);
        assertPaid(new SDK_ai(), "{\"resultCode\":-2}");
    }

    @Test
    public void woSuccessFailureAndCancel() {
        Utils.setResult(Utils.PAY_SUCCESS);
        assertPaid(new SDK_Wo(), "{\"resultCode\":0}");
        Utils.setResult(Utils.PAY_FAILED);
        // Here the stub's error text is "not paid", and it lands inside the brackets.
        assertPaid(new SDK_Wo(), "{\"resultCode\":-4,\"msg\":\"支付失败！[not paid]\"}");
        Utils.setResult(Utils.PAY_CANCEL);
        assertPaid(new SDK_Wo(), "{\"resultCode\":-2}");
    }

    @Test
    public void getConfigCarriesTheAboutTextOnlyWhenThereIsOne() {
        // SDK_ai has an about text, so both buttons are on and aboutContent is included. SDK_migu
        // has none, so both flags are false and the key is left out entirely.
        SDKManager.setSDK(new SDK_ai());
        send("J_GETCONFIG", "{}");
        assertTrue(lastCall().startsWith("EGRET_GETCONFIG_CALLBACK {\"isShowMoreGamesBtn\":true,\"isShowAboutBtn\":true,\"aboutContent\":\"游戏名称"));
        SDKManager.setSDK(new SDK_migu());
        send("J_GETCONFIG", "{}");
        assertEquals("EGRET_GETCONFIG_CALLBACK {\"isShowMoreGamesBtn\":false,\"isShowAboutBtn\":false}", lastCall());
    }

    @Test
    public void globalMapsImsiPrefixesAndElseUnknow() throws Exception {
        // Prefixes 46000 and 46002 give YD, 46001 gives LT and 46003 gives DX. 46007 and a missing
        // IMSI both fall to UNKNOW.
        String[] imsis = { "460001", "460021", "460011", "460031", "460071", null };
        int[] carriers = { Global.YD, Global.YD, Global.LT, Global.DX, Global.UNKNOW, Global.UNKNOW };
        for (int i = 0; i < imsis.length; i++) {
            // setImsi also clears Global's cached IMSI, so each round reads the new value.
            TestApp.setImsi(imsis[i]);
            assertEquals(imsis[i], carriers[i], Global.getProviders(activity));
        }
    }
}
