// Replacement for the engine runtime's bridge between native code and the game script.
package org.egret.egretframeworknative.engine;

public interface IGameExternalInterface {

    interface IGameExternalInterfaceCallBack {
        void callBack(String data);
    }

    void run();

    /** Registers the native side of a script message. */
    void addCallBack(String name, IGameExternalInterfaceCallBack callBack);

    /** Sends a message from native code to the script. */
    void call(String name, String data);
}
