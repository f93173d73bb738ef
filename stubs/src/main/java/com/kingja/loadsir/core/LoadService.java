// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: only the members this project calls.
package com.kingja.loadsir.core;

import android.os.Handler;
import android.os.Looper;

import com.kingja.loadsir.callback.Callback;

/** Switches the state shown by one wrapped target. Calls from any thread are carried out on the main thread. */
public class LoadService<T> {
    private final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    public void showCallback(Class<? extends Callback> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadLayout.show(callback);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> loadLayout.show(callback));
        }
    }

    /** The FrameLayout that now stands where the target's content stood. */
    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
