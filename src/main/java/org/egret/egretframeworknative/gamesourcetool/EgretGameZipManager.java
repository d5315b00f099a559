/*
 * Registers a ZipListener with the game loader that NativeHub holds under "game_loader"; if none
 * is registered, nothing happens. ZipListener declares no methods.
 */
package org.egret.egretframeworknative.gamesourcetool;

import org.egret.android.gameloader.GameLoader;
import org.egret.egretframeworknative.NativeHub;

/**
 * 游戏数据包管理类
 */
public class EgretGameZipManager {
    public static interface ZipListener {
    }

    public static void registerListener(ZipListener listener) {
        GameLoader loader = (GameLoader)NativeHub.lookup("game_loader");
        if(loader != null) {
            loader.setZipListener(listener);
        }
    }
}
