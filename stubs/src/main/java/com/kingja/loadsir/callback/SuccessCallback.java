// Stand-in for LoadSir (com.kingja.loadsir), which no registry serves: only the members this project calls.
package com.kingja.loadsir.callback;

/** The "content" state: showing it hides every other state view and shows the wrapped content. */
public final class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    public boolean getSuccessVisible() {
        return true;
    }
}
