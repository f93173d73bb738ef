/*
 * Supplies the service handle and the common thread switching for every repository, plus three
 * requests that return an Observable for the caller to subscribe. observe wraps a stream so that
 * subscription and disposal happen on the IO scheduler and items arrive on the main thread.
 */
package com.jaltavia.library.network.repository

import com.google.gson.Gson
import com.jaltavia.library.JaltaviaLibrary
import com.jaltavia.library.common.utils.Base64Coder
import com.jaltavia.library.model.BaseResultBean
import com.jaltavia.library.model.ConfigBean
import com.jaltavia.library.model.UserData
import com.jaltavia.library.network.LibraryApiService
import com.jaltavia.library.network.RetrofitFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 通用Repository
 */
abstract class ApiRepository : BaseRepository() {

    /**
     * Created through RetrofitFactory.instance on first access, then reused for the lifetime of
     * this repository instance.
     */
    protected val libraryApiService: LibraryApiService by lazy {
        RetrofitFactory.instance.create(LibraryApiService::class.java)
    }

    /**
     * 获取配置
     */
    open fun GetConfig(): Observable<ConfigBean> {
        return observe(
            libraryApiService.GetConfig(JaltaviaLibrary.APPSECRET)
                .map {
                    // map sits before observeOn, so Base64 decoding and Gson parsing run on the IO
                    // thread; an exception from either ends the stream through onError.
                    val result = Base64Coder.fromBase64(it.resultValue)
                    val gson = Gson()
                    gson.fromJson(result, ConfigBean::class.java)
                }
        )
    }

    /**
     * 获取用户信息
     */
    open fun GetSelf(token: String): Observable<UserData> {
        return observe(libraryApiService.GetSelf(token))
    }


    /**
     * 通用合并钱包
     */
    open fun MergeWallet(token: String): Observable<BaseResultBean> {
        return observe(libraryApiService.mergeWallet(token))
    }

    /**
     * 通用线程切换
     */
    protected fun <T> observe(observable: Observable<T>): Observable<T> {
        return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
