/*
 * Sends the library's reward, activity, feed, login, config and device-token requests through
 * libraryApiService. Each method builds any JSON body it needs, runs the request on the io
 * scheduler and observes it on the main thread. The result goes to a BaseObserver that also
 * receives the shared loadState. Only getFreeBonus chains two requests, and only getConfig
 * transforms the response before it reaches the observer.
 */
package com.jaltavia.library.network.repository

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jaltavia.library.JaltaviaLibrary
import com.jaltavia.library.common.state.State
import com.jaltavia.library.common.utils.Base64Coder
import com.jaltavia.library.model.ActivityData
import com.jaltavia.library.model.BaseData
import com.jaltavia.library.model.ConfigBean
import com.jaltavia.library.model.DeviceTokenResult
import com.jaltavia.library.model.FeedData
import com.jaltavia.library.model.ListBaseData
import com.jaltavia.library.model.LoginBean
import com.jaltavia.library.model.LoginResponse
import com.jaltavia.library.model.RewardData
import com.jaltavia.library.model.RewardResultBean
import com.jaltavia.library.observer.BaseObserver

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class IndexRepository(val loadState: MutableLiveData<State>) : ApiRepository() {
    /**
     * 开奖记录
     */
    fun getRewards(token: String, liveData: MutableLiveData<ListBaseData<RewardData>>) {
        // Work runs on the io scheduler and results are delivered on the main thread, so LiveData
        // values are set on that thread.
        libraryApiService.GetRewards(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this, false, true))
    }

    /**
     * 活动列表
     */
    fun getActivitiesList(
        token: String,
        liveData: MutableLiveData<ListBaseData<ActivityData>>
    ) {
        // Passes the same two extra BaseObserver arguments, false and true, as getRewards,
        // getFeeds and PaymentRepository.getPromotion. The other requests use the shorter
        // constructor.
        libraryApiService.GetActivitiesList(token).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this, false, true))
    }

    /**
     * 首页轮播图
     */
    fun getFeeds(token: String, liveData: MutableLiveData<FeedData>) {
        // Besides the token, this request sends JaltaviaLibrary.APPSECRET, as getConfig does.
        libraryApiService.GetFeeds(token, JaltaviaLibrary.APPSECRET)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this, false, true))
    }

    /**
     * 领取开奖
     */
    fun rewards(
        token: String,
        data: RewardData,
        liveData: MutableLiveData<BaseData<RewardResultBean>>
    ) {
        // The body carries only the two identifiers of the chosen RewardData: activityNo and
        // receiveNo.
        val jsonObject = JsonObject().apply {
            data?.let {
                addProperty("activityNo", it.activityNo)
                addProperty("receiveNo", it.receiveNo)
            }
        }
        // This is the same endpoint that getFreeBonus calls, which adds an attended field.
        libraryApiService.rewards(token, jsonObject).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 免费购奖
     */
    fun getFreeBonus(
        token: String,
        activityNo: String
    ) {
        // Makes two requests in sequence: the activity looked up by activityNo supplies the
        // identifiers, and flatMap switches to a rewards call built from them. No LiveData is
        // passed to the observer, so this method gives the caller no result value.
        libraryApiService.GetActivities(token, activityNo).flatMap {
            print("it.data.token ${it.data?.activityNo}")
            it.data?.run {
                val jsonObject = JsonObject().apply {
                    // Inside apply, this is the JsonObject, so the label this@run is needed to
                    // reach the activity's activityNo. receiveNo resolves to the activity because
                    // JsonObject has no member of that name.
                    addProperty("activityNo", this@run.activityNo)
                    addProperty("receiveNo", receiveNo)
                    // Unlike rewards, this body also sets attended to "Y".
                    addProperty("attended", "Y")
                }
                libraryApiService.rewards(token, jsonObject)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(null, loadState, this, false))
    }

    /**
     * 登陆
     */
    fun login(user: LoginBean, liveData: MutableLiveData<LoginResponse>) {
        // Maps LoginBean onto the request keys; account is sent under the key username.
        val json = JsonObject().apply {
            addProperty("provider", user.provider)
            addProperty("username", user.account)
            addProperty("password", user.password)
            addProperty("countryCode", user.countryCode)
            addProperty("phone", user.phone)
        }
        libraryApiService.Login(json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 配置信息
     */
    fun getConfig(liveData: MutableLiveData<ConfigBean>) {
        // The config arrives as Base64 text in resultValue, which is decoded and parsed by Gson
        // into ConfigBean before the observer sees it. Because map follows observeOn, the decode
        // and the parse run on the main thread.
        libraryApiService.GetConfig(
            JaltaviaLibrary.APPSECRET
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { baseResultBean ->
                val json = Base64Coder.fromBase64(baseResultBean.resultValue)
                // If the decoded text does not parse as a ConfigBean, Gson throws inside map. That
                // ends the stream with an error instead of a value.
                Gson().fromJson(json, ConfigBean::class.java)
            }
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 验证
     */
    fun checkDeviceToken(token: String, liveData: MutableLiveData<DeviceTokenResult>) {
        libraryApiService.checkDeviceToken(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    /**
     * 储存
     */
    fun updateDeviceToken(
        token: String,
        deviceToken: String,
        deviceTokenResult: MutableLiveData<DeviceTokenResult>? = null
    ) {
        val jsonObject = JsonObject().apply {
            // The new device token is sent under the key dt.
            addProperty("dt", deviceToken)
        }
        // deviceTokenResult defaults to null, so a caller can omit it when it needs no result
        // value.
        libraryApiService.updateDeviceToken(token, jsonObject).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(deviceTokenResult, loadState, this))
    }
}
