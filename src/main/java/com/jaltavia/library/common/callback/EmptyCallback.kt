/*
 * Supplies the empty-state view for LoadSir by returning the layout_empty resource id.
 */
package com.jaltavia.library.common.callback

import com.jaltavia.applib.R
import com.kingja.loadsir.callback.Callback

class EmptyCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_empty
    }
}
