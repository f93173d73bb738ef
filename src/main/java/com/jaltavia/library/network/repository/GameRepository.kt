/*
 * Issues game status, option, category, search, trace and logout requests. Most methods subscribe
 * immediately and hand a BaseObserver the caller's LiveData, the shared loadState and this
 * repository. GetALLGameOption and GetGameOption instead return a stream wrapped by observe, and
 * nothing runs until the caller subscribes. Search works in steps: SearchDefaultGameTag or
 * SearchGameTag fetches tags. getListParam turns a chosen tag into a query map for SearchGameList.
 * SearchGameTrace posts a caller-built JSON body.
 */
package com.jaltavia.library.network.repository

import androidx.lifecycle.MutableLiveData

import com.google.gson.JsonObject
import com.jaltavia.library.common.state.State
import com.jaltavia.library.model.GameCategoryData
import com.jaltavia.library.model.GameListSearchResult
import com.jaltavia.library.model.GameOptionData
import com.jaltavia.library.model.GameTagSearchResult
import com.jaltavia.library.model.ShaData
import com.jaltavia.library.observer.BaseDisposableObserver
import com.jaltavia.library.observer.BaseObserver

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every call here passes isIgnoreError = true and isLoading = false to the observer.
 */
class GameRepository(val loadState: MutableLiveData<State>) : ApiRepository() {
    /**
     * 获取游戏状态
     */
    fun GetGameStatusV2(
        token: String,
        liveData: MutableLiveData<LinkedHashMap<String, List<String>>>
    ) {
        // The observer gets isLoading = false and isIgnoreError = true by name, as in every other
        // BaseObserver call in this class.
        libraryApiService.GetGameStatusV2(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(liveData, loadState, this, isLoading = false, isIgnoreError = true)
            )
    }

    /**
     * 获取所有游戏
     */
    fun getALLGameOption(
        token: String, liveData: MutableLiveData<LinkedHashMap<String, GameOptionData>>
    ) {
        // Same endpoint as GetALLGameOption, but subscribed here, with the result handed to a
        // BaseObserver holding liveData instead of being returned.
        libraryApiService.GetALLGameOptionV2(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(liveData, loadState, this, isLoading = false, isIgnoreError = true)
            )
    }

    /**
     * 获取所有游戏 同步
     */
    fun GetALLGameOption(token: String
    ): Observable<LinkedHashMap<String, GameOptionData>> {
        // Returns the stream without subscribing; the request starts only when the caller
        // subscribes, and observe has already attached IO subscription and main-thread delivery.
        return observe(
            libraryApiService.GetALLGameOptionV2(token)
        )
    }

    /**
     * 获取游戏分类列表
     */
    fun getGameCategory(
        token: String, categoryID: String, liveData: MutableLiveData<GameCategoryData>
    ) {
        libraryApiService.GetGameCategoryV2(token, categoryID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(liveData, loadState, this, isLoading = false, isIgnoreError = true)
            )
    }

    /**
     * 获取游戏信息 同步
     */
    fun GetGameOption(token: String, code: String): Observable<GameOptionData> {
        // Shares its endpoint with GetGameOptionV2 below; this variant returns the stream, while
        // that one subscribes and fills a LiveData.
        return observe(
            libraryApiService.GetGameOptionV2(token, code)
        )
    }

    /**
     * 获取游戏信息
     */
    fun GetGameOptionV2(
        token: String, code: String, liveData: MutableLiveData<GameOptionData>
    ) {
        libraryApiService.GetGameOptionV2(token, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(liveData, loadState, this, isLoading = false, isIgnoreError = true)
            )
    }

    /**
     * 搜索 联想搜索
     */
    fun SearchGameTag(
        token: String,
        query: String,
        liveData: MutableLiveData<GameTagSearchResult>
    ): BaseDisposableObserver<GameTagSearchResult> {
        // The observer is held in a local so the same instance can be returned after subscribing,
        // giving the caller a reference to this particular search's observer.
        val observer = BaseDisposableObserver(liveData, loadState, this, false, true)
        // 构建参数
        val queryParam = HashMap<String, String>()
        // Only q is sent; SearchDefaultGameTag calls the same endpoint with an empty map.
        queryParam["q"] = query
        libraryApiService.GameSearch(token, queryParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
               observer
            )
        return observer
    }

    /**
     * 搜索 默认搜索
     */
    fun SearchDefaultGameTag(token: String, liveData: MutableLiveData<GameTagSearchResult>) {
        // 构建参数
        val queryParam = HashMap<String, String>()
        // The map stays empty, so the request carries no q parameter; that absence is what
        // separates the default search from SearchGameTag.
        libraryApiService.GameSearch(token, queryParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(liveData, loadState, this, isLoading = false, isIgnoreError = true)
            )
    }


    fun getShaData(token: String, liveData: MutableLiveData<ShaData>) {
        libraryApiService.GetShaDataV2(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(liveData, loadState, this, isLoading = false, isIgnoreError = true)
            )
    }

    /**
     * 请求构建
     * 如果不是默认搜索 则需要builder 的时候添加
     * "id" 你的id
     * "index" 你的Index
     * "q" 你的query
     * "clickDefault" 点击了默认搜索结果
     * "click":"1" 点击了搜索结果
     */
    fun getListParam(
        tagId: String,
        tagIndex: String,
        query: String?,
        clickDefault: Boolean,
        click: Boolean
    ): HashMap<String, String> {
        // For example, tagId "7", tagIndex "2", query null, clickDefault true and click false
        // produce {id=7, index=2, clickDefault=1}.
        val gameListParam = HashMap<String, String>()
        gameListParam["id"] = tagId
        gameListParam["index"] = tagIndex
        // 如果是模糊搜索
        if (null != query) {
            // q is added only for a non-null query, so a null query leaves the map with id and
            // index only.
            gameListParam["q"] = query
        }
        // 搜索结果命中埋点
        if(clickDefault){
            // The flags are sent as the string "1" and are left out entirely when false; the value
            // "0" is never sent.
            gameListParam["clickDefault"] = "1"
        }
        if (click) {
            gameListParam["click"] = "1"
        }
        return gameListParam
    }


    /**
     * 搜索结果
     */
    fun SearchGameList(
        token: String,
        queryParam: HashMap<String, String>,
        liveData: MutableLiveData<GameListSearchResult>
    ) {
        // queryParam is expected to come from getListParam.
        libraryApiService.GameListSearch(token, queryParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(liveData, loadState, this, isLoading = false, isIgnoreError = true)
            )
    }

    /**
     * 搜索结果 trace接收
     */
    fun SearchGameTrace(
        token: String,
        traceObject: JsonObject,
        liveData: MutableLiveData<Any>
    ) {
        // traceObject is sent unchanged as the request body; this method adds no fields of its
        // own.
        libraryApiService.GameListSearchTrace(token, traceObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(liveData, loadState, this, isLoading = false, isIgnoreError = true)
            )
    }

    /**
     * 游戏平台登出
     */
    fun GameLogout(
        token: String, providerID: String, liveData: MutableLiveData<Any>
    ) {
        // providerID is passed as its own argument next to the token rather than in a body.
        libraryApiService.GameLogout(token, providerID)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                BaseObserver(liveData, loadState, this, isLoading = false, isIgnoreError = true)
            )
    }

}
