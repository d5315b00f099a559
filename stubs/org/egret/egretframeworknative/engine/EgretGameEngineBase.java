// Replacement for the engine runtime's base class: the script bridge. No game script runs here;
// scriptCall stands for the script sending a message to native code.
package org.egret.egretframeworknative.engine;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.egret.android.util.ReflectionUtil;
import org.egret.egretframeworknative.NativeHub;

public abstract class EgretGameEngineBase implements IGameExternalInterface {

    private static final String TAG = "EgretExternalInterface";
    private final Map<String, IGameExternalInterfaceCallBack> callBacks =
            new ConcurrentHashMap<String, IGameExternalInterfaceCallBack>();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void run() {
        NativeHub.logInfo(TAG, "running");
    }

    @Override
    public void addCallBack(String name, IGameExternalInterfaceCallBack callBack) {
        callBacks.put(name, callBack);
    }

    /** Registers an object whose callBack(String) is called by name. */
    public void addCallBack(String name, final Object target) {
        addCallBack(name, new IGameExternalInterfaceCallBack() {
            @Override
            public void callBack(String data) {
                ReflectionUtil.invoke(target, "callBack", new Class[] { String.class }, new Object[] { data });
            }
        });
    }

    @Override
    public void call(String name, String data) {
        NativeHub.logInfo(TAG, "call " + name + " " + data);
    }

    /** The script's part: delivers a message to the callback registered under its name, on the UI thread. */
    public void scriptCall(final String name, final String data) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                IGameExternalInterfaceCallBack callBack = callBacks.get(name);
                if (callBack == null) {
                    NativeHub.logError(TAG, "no callback for " + name);
                } else {
                    callBack.callBack(data);
                }
            }
        });
    }
}
