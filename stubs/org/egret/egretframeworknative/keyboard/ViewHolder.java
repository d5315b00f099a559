// Replacement for the engine runtime's holder of the engine view, for the keyboard tasks.
package org.egret.egretframeworknative.keyboard;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

import org.egret.egretframeworknative.NativeHub;

public class ViewHolder {

    final WeakReference<Context> contextRef;
    final View view;

    public ViewHolder(Context context, View view) {
        this.contextRef = new WeakReference<Context>(context);
        this.view = view;
    }

    /** Hides the soft keyboard from the engine view, on the view's thread. */
    public void hideKeyboard() {
        NativeHub.logInfo("ViewHolder", "hide keyboard");
        view.post(new HideKeyboardTask(this));
    }
}
