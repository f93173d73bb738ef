/*
 * Keeps the navigator only weakly, so the view model never holds the screen alive; once collected,
 * navigator reads null.
 */
package com.jaltavia.library.base

import android.app.Application
import com.jaltavia.library.network.repository.BaseRepository
import java.lang.ref.WeakReference

abstract class BaseViewModelNavigator<T : BaseRepository, N>(application: Application) : BaseViewModel<T>(application) {

    private var mNavigator: WeakReference<N>? = null

    open var navigator: N?
        get() = mNavigator?.get()
        set(navigator) {
            mNavigator = WeakReference(navigator)
        }
}
