// Stand-in for the engine: runs no game script and draws nothing. It holds the options, makes
// the engine view, hands its touches to the renderer stand-in and runs the loading pipeline:
// the GameLoader fills egretRoot/gameId while the SplashController shows the loading view.
package org.egret.egretframeworknative.engine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;

import org.egret.android.gameloader.GameLoader;
import org.egret.egretframeworknative.MyRenderer;
import org.egret.egretframeworknative.NativeHub;
import org.egret.egretframeworknative.gamesourcetool.EgretGameZipManager;
import org.egret.egretframeworknative.keyboard.ViewHolder;
import org.egret.egretframeworknative.touch.TouchTask;

/**
 * Call game_engine_set_options and game_engine_set_loading_view before game_engine_init. Init
 * reads egretRoot, gameId and loaderUrl into the GameLoader, gives the splash the loading view
 * once and starts loading at once, so later changes to either are not seen.
 */
public class EgretGameEngine extends EgretGameEngineBase implements GameLoader.Listener {

    private static final String TAG = "EgretGameEngine";
    private final MyRenderer renderer = new MyRenderer();
    private View loadingView;
    private FrameLayout view;
    private ViewHolder viewHolder;
    private SplashController splash;
    private GameLoader loader;

    public void game_engine_set_options(HashMap<String, Object> options) {
        GameOptions.getInstance().setOptions(options);
        NativeHub.logInfo(TAG, "options " + options);
    }

    public void game_engine_set_loading_view(View loadingView) {
        this.loadingView = loadingView;
    }

    public void game_engine_init(Context context) {
        view = new FrameLayout(context);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                TouchTask.dispatch(renderer, event);
                return true;
            }
        });
        viewHolder = new ViewHolder(context, view);
        splash = new SplashController();
        splash.init(view, this);
        splash.setLoadingView(loadingView);
        loader = new GameLoader(context, this);
        NativeHub.register("game_loader", loader);
        EgretGameZipManager.registerListener(splash);
        loader.load();
    }

    public View game_engine_get_view() {
        return view;
    }

    public IGameExternalInterface game_engine_get_externalInterface() {
        return this;
    }

    public void game_engine_onPause() {
        NativeHub.enabled = false;
        viewHolder.hideKeyboard();
    }

    public void game_engine_onResume() {
        NativeHub.enabled = true;
    }

    public void game_engine_onStop() {
        NativeHub.enabled = false;
        loader.stop();
    }

    @Override
    public void onLoaded(boolean success) {
        if (success) {
            splash.notifyNativeDownloadSuccess();
            splash.onGameStart();
        } else {
            splash.notifyNativeDownloadFailed();
        }
    }
}
