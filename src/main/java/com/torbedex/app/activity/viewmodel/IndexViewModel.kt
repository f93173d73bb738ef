/*
 * Index-screen view model that hands config fetching and account login to the AccountRepository
 * from its base class. That repository receives configData and loginData, which the view observes
 * for the results. Neither method returns anything itself.
 */
package com.torbedex.app.activity.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.jaltavia.library.base.BaseViewModelNavigator
import com.jaltavia.library.model.AccountBean
import com.jaltavia.library.model.ConfigBean
import com.jaltavia.library.model.LoginResponse
import com.jaltavia.library.network.repository.AccountRepository
import com.torbedex.app.activity.view.IndexNavigator

class IndexViewModel(application: Application) :
    BaseViewModelNavigator<AccountRepository, IndexNavigator>(application) {

    val configData = MutableLiveData<ConfigBean>()
    val loginData = MutableLiveData<LoginResponse>()

    fun fetchConfig() {
        mRepository.getConfig(configData)
    }

    fun login(account: AccountBean) {
        mRepository.accountLogin(account, loginData)
    }
}
