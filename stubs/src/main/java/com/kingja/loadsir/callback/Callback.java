// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: only the members this project calls.
package com.kingja.loadsir.callback;

import android.view.View;

/** A load state shown by a LoadService: a layout inflated over (or instead of) the wrapped content. */
public abstract class Callback {

    /** Told when the user taps a shown state view (e.g. to retry). */
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout resource of this state's view. */
    protected abstract int onCreateView();

    /** True keeps the wrapped content visible under this state's view. */
    public boolean getSuccessVisible() {
        return false;
    }

    /** Lets LoadService read the layout id, which subclasses override as protected. */
    public final int layoutId() {
        return onCreateView();
    }
}
