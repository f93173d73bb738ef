/*
 * Sends account-related API requests and delivers their results into LiveData. Each method builds
 * a JSON body from its arguments and calls the matching libraryApiService endpoint inherited from
 * ApiRepository. It subscribes on the IO scheduler, observes on the Android main thread, and hands
 * the stream to a BaseObserver together with the target LiveData, the shared loadState and this
 * repository. No method returns or keeps its subscription, so several calls can be in flight at
 * once, each landing in the LiveData it was given.
 */
package com.jaltavia.library.network.repository

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jaltavia.library.JaltaviaLibrary
import com.jaltavia.library.common.state.State
import com.jaltavia.library.common.utils.Base64Coder
import com.jaltavia.library.model.AccountBean
import com.jaltavia.library.model.AppLoginDataBean
import com.jaltavia.library.model.BaseResult
import com.jaltavia.library.model.ConfigBean
import com.jaltavia.library.model.LoginBean
import com.jaltavia.library.model.LoginResponse
import com.jaltavia.library.model.PaymentInfo
import com.jaltavia.library.model.StatementData
import com.jaltavia.library.model.UserData
import com.jaltavia.library.model.VerificationBean
import com.jaltavia.library.observer.BaseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every call made through this repository passes the same loadState to its BaseObserver.
 */
class AccountRepository(val loadState: MutableLiveData<State>) :
    ApiRepository() {

    fun login(user: AccountBean, liveData: MutableLiveData<LoginResponse>) {

        // Body keys are camelCase; the result lands in a LoginResponse LiveData, while loginSelf
        // reuses the same Login endpoint to end with UserData.
        val jsonObject = JsonObject()
        jsonObject.addProperty("provider", user!!.provider)
        jsonObject.addProperty("password", user.password)
        jsonObject.addProperty("countryCode", user.countryCode)
        jsonObject.addProperty("phone", user.phone)


        libraryApiService.Login(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }


    fun accountLogin(user: AccountBean, liveData: MutableLiveData<LoginResponse>) {

        // Wraps the whole AccountBean under data and copies provider to the top level as well.
        var loginData = AppLoginDataBean()
        loginData.data = user
        loginData.provider = user.provider

        // Round-trips through Gson to get a JsonObject; Gson's default omits null fields, so unset
        // AccountBean properties are absent rather than sent as null.
        var jsonObject = JsonParser().parse(Gson().toJson(loginData)).asJsonObject

        "💚jsonObject " + jsonObject
        libraryApiService.AppLogin(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    fun loginSelf(user: LoginBean, liveData: MutableLiveData<UserData>) {

        val jsonObject = JsonObject()
        jsonObject.addProperty("provider", user!!.provider)
        // account is sent under the key username here, whereas login sends no username.
        jsonObject.addProperty("username", user.account)
        jsonObject.addProperty("password", user.password)
        jsonObject.addProperty("countryCode", user.countryCode)
        jsonObject.addProperty("phone", user.phone)

        // flatMap starts GetSelf only after Login emits, using the token from that response; if
        // Login fails, GetSelf never runs and the observer gets Login's error. The LiveData
        // receives the profile, not the login response.
        libraryApiService.Login(jsonObject)
            .flatMap {
                libraryApiService.GetSelf(it.token)

            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    fun getSelf(token: String, liveData: MutableLiveData<UserData>) {
        libraryApiService.GetSelf(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    fun register(user: AccountBean, liveData: MutableLiveData<UserData>) {
        // The body is serialized before the channel defaults below are applied, so those defaults
        // reach only the two Register arguments, not the JSON.
        var jsonObject = JsonParser().parse(Gson().toJson(user)).asJsonObject
        "💚jsonObject " + jsonObject

        // Defaults are written into the caller's own AccountBean, so it keeps "official" and "apk"
        // after this call; null and empty both count as missing.
        if (user.channel.isNullOrEmpty()) {
            user.channel = "official"
        }

        if (user.subchannel.isNullOrEmpty()) {
            user.subchannel = "apk"
        }

        libraryApiService.Register(user.channel, user.subchannel, jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    fun updateUserPhone(
        token: String,
        countryCode: String,
        phone: String,
        liveData: MutableLiveData<BaseResult>
    ) {
        val jsonObject = JsonObject()
        // Uses the same UpdateSelf endpoint as updateUserInfo; the two differ only in the body
        // they send.
        jsonObject.addProperty("countryCode", countryCode!!)
        jsonObject.addProperty("phone", phone!!)
        "💚jsonObject " + jsonObject
        libraryApiService.UpdateSelf(token, jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    fun acknowledge(
        token: String,
        requestId: String,
        code: String,
        liveData: MutableLiveData<BaseResult>
    ) {
        val jsonObject = JsonObject()
        // Sends requestId with code; resetOtp sends requestId with number to its own endpoint.
        jsonObject.addProperty("requestId", requestId)
        jsonObject.addProperty("code", code)
        "💚jsonObject " + jsonObject
        libraryApiService.acknowledge(token, jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    fun updateUserInfo(token: String, nickname: String, liveData: MutableLiveData<BaseResult>) {
        val jsonObject = JsonObject()
        // The key is snake_case nick_name, unlike the camelCase keys used everywhere else in this
        // class.
        jsonObject.addProperty("nick_name", nickname)
        "💚jsonObject " + jsonObject
        libraryApiService.UpdateSelf(token, jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    fun getStatementsGame(token: String, liveData: MutableLiveData<List<StatementData>>) {
        // getStatementsGame and convertFreeCredit are the only calls here that pass the two extra
        // true arguments to BaseObserver.
        libraryApiService.GetStatements(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this, true, true))
    }

    fun getPaymentInfo(token: String, liveData: MutableLiveData<PaymentInfo>) {
        libraryApiService.GetPaymentInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    fun convertFreeCredit(token: String, exchangeType: Int, liveData: MutableLiveData<Any>) {
        val jsonObject = JsonObject()
        // exchangeType is sent as a JSON number, not a string.
        jsonObject.addProperty("exchangeType", exchangeType)
        "💚jsonObject " + jsonObject
        libraryApiService.ConvertFreeCredit(token, jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this, true, true))
    }

    fun getConfig(liveData: MutableLiveData<ConfigBean>) {
        // map comes after observeOn, so Base64 decoding and Gson parsing run on the main thread;
        // resultValue holds Base64 text that decodes to the ConfigBean JSON.
        libraryApiService.GetConfig(JaltaviaLibrary.APPSECRET)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { baseResultBean ->
                var jsonString = Base64Coder.fromBase64(baseResultBean.resultValue)
                var gson = Gson()
                // If the decoded text is empty, fromJson returns null and the cast to non-null
                // ConfigBean throws; any exception thrown inside map reaches the observer as an
                // error instead of a value.
                gson.fromJson(jsonString, ConfigBean::class.java) as ConfigBean
            }
            .subscribe(BaseObserver(liveData, loadState, this))
    }

    fun resetOtp(
        token: String,
        requestId: String,
        number: String,
        liveData: MutableLiveData<VerificationBean>
    ) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("requestId", requestId)
        jsonObject.addProperty("number", number)
        "💚jsonObject " + jsonObject
        libraryApiService.reset(token, jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }

    fun verify(token: String, liveData: MutableLiveData<VerificationBean>) {
        // Only the token is sent; the result arrives as a VerificationBean, the same type resetOtp
        // delivers.
        libraryApiService.verify(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BaseObserver(liveData, loadState, this))

    }
}
