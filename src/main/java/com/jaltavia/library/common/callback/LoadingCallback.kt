/*
 * Supplies the LoadSir loading view from layout_loading and overrides its success-visibility flag,
 * so the loading layout does not replace the page content.
 */
package com.jaltavia.library.common.callback

import com.jaltavia.applib.R
import com.kingja.loadsir.callback.Callback

class LoadingCallback : Callback() {
    override fun onCreateView(): Int {
        return R.layout.layout_loading
    }

    /**
     * 如果为true,则执行完showCallback()后会显示原有的布局
     */
    override fun getSuccessVisible(): Boolean {
        return true
    }
}
