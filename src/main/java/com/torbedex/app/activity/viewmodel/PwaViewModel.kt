package com.torbedex.app.activity.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.jaltavia.library.base.BaseViewModelNavigator
import com.jaltavia.library.network.repository.AccountRepository
import com.torbedex.app.activity.view.PwaNavigator
import com.just.agentweb.AgentWeb

class PwaViewModel(application: Application) :
    BaseViewModelNavigator<AccountRepository, PwaNavigator>(application) {

    /**
     * True while the web view is loading a page.
     */
    val webViewState = MutableLiveData<Boolean>()

    /**
     * True while a page outside the site is open, so the overlay back to the site shows.
     */
    val overlayVisible = MutableLiveData<Boolean>()

    /**
     * Destroys the web view and returns null for the caller to keep.
     */
    fun releaseWeb(agentWeb: AgentWeb?): AgentWeb? {
        agentWeb?.webLifeCycle?.onDestroy()
        return null
    }
}
