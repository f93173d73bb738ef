/*
 * Fetches and updates the user's affiliate information. Each request runs on the IO scheduler and
 * is observed on the main thread by a BaseObserver that receives the caller's LiveData and the
 * shared loadState. Neither method returns a handle.
 */
package com.jaltavia.library.network.repository

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.jaltavia.library.common.state.State
import com.jaltavia.library.model.AffiliateData
import com.jaltavia.library.observer.BaseObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 邀请
 */
class AffiliateRepository(val loadState: MutableLiveData<State>) : ApiRepository() {

    /**
     * 获取用户邀请信息
     */
    fun getAffiliate(token: String, liveData: MutableLiveData<AffiliateData>) {
        libraryApiService.GetAffiliate(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    /**
     * 更新用户邀请信息
     */
    fun updateAffiliate(
        token: String,
        affiliateCode: String,
        liveData: MutableLiveData<List<AffiliateData>>,
    ) {
        // The new code is sent as the single affiliateCode property of a JSON body; the result
        // LiveData expects a list of AffiliateData, while getAffiliate expects a single object.
        val jsonObject = JsonObject()
        jsonObject.addProperty("affiliateCode", affiliateCode)


        libraryApiService.UpdateAffiliate(token,  jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

}
