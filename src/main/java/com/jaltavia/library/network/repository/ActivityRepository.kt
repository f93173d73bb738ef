/*
 * Sends activity, reward, exchange and promo-code requests, and hands each response to a
 * caller-supplied MutableLiveData. Every method follows the same path. It builds a JsonObject body
 * from its arguments where the endpoint needs one, then calls libraryApiService. The call runs on
 * the IO scheduler, and results come back on the Android main thread. A BaseObserver receives the
 * target LiveData, the shared loadState and this repository. Nothing is returned, so a caller sees
 * results only through the LiveData it passed in.
 */
package com.jaltavia.library.network.repository

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.jaltavia.library.common.state.State
import com.jaltavia.library.model.ActivityData
import com.jaltavia.library.model.ActivityDetailData
import com.jaltavia.library.model.AwardsData
import com.jaltavia.library.model.BaseData
import com.jaltavia.library.model.CollectData
import com.jaltavia.library.model.ExchangResultData
import com.jaltavia.library.model.ExchangeData
import com.jaltavia.library.model.ListBaseData
import com.jaltavia.library.model.RewardData
import com.jaltavia.library.model.RewardResultBean
import com.jaltavia.library.observer.BaseObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * loadState is given to the observer of every request made through this instance, so concurrent
 * calls share one State holder.
 */
class ActivityRepository(val loadState: MutableLiveData<State>) : ApiRepository() {

    fun getActivitiesList(token: String, liveData: MutableLiveData<ListBaseData<ActivityData>>) {
        // subscribeOn runs the request on an IO thread and observeOn delivers its outcome on the
        // main thread, where LiveData can be set directly; the same chain repeats in every method
        // below.
        libraryApiService.GetActivitiesList(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }


    fun getActivityDetail(
        token: String,activityNo:String, liveData: MutableLiveData<BaseData<ActivityDetailData>>
    ) {
        // activityNo is passed as its own argument beside the token, not inside a JSON body.
        libraryApiService.GetActivities(token,activityNo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    fun collect(
        token: String, liveData: MutableLiveData<BaseData<CollectData>>
    ) {
        libraryApiService.collect(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    fun getRewards(token: String, liveData: MutableLiveData<ListBaseData<RewardData>>) {
        libraryApiService.GetRewards(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }
    fun rewards(token: String, data:RewardData, liveData: MutableLiveData<BaseData<RewardResultBean>>) {
        // Only activityNo and receiveNo are copied from RewardData into the body; no other fields
        // of data are sent.
        val jsonObject = JsonObject()
        jsonObject.addProperty("activityNo", data.activityNo)
        jsonObject.addProperty("receiveNo", data.receiveNo)

        libraryApiService.rewards(token,jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }
    fun sentAward(token: String, activityNo:String, liveData: MutableLiveData<BaseData<AwardsData>>) {
        // The body carries the single activityNo property, for example {"activityNo": activityNo}.
        val jsonObject = JsonObject()
        jsonObject.addProperty("activityNo", activityNo)


        libraryApiService.SentAward(token,jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    fun exchange(token: String, data: ExchangeData, liveData: MutableLiveData<BaseData<ExchangResultData>>) {
        // Four ExchangeData fields become body properties under the same names: activityNo,
        // exchangeType, exchangeAward and numberOfTimes.
        val jsonObject = JsonObject()
        jsonObject.addProperty("activityNo", data.activityNo)
        jsonObject.addProperty("exchangeType", data.exchangeType)
        jsonObject.addProperty("exchangeAward", data.exchangeAward)
        jsonObject.addProperty("numberOfTimes", data.numberOfTimes)

        libraryApiService.exchange(token,jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))


    }

    /**
     * The LiveData is typed Any, so this result is not bound to a specific model class.
     */
    fun sentPromoCode(token: String, promoCode:String, liveData: MutableLiveData<Any>) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("promoCode", promoCode)


        libraryApiService.SentPromoCode(token,jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }
}
