/*
 * Forwards an RxJava stream to LiveData and a LoadState channel. On subscribe it can post LOADING,
 * and it hands the Disposable to the repository. onNext posts each item and then SUCCESS. onError
 * first clears liveData and stops if errors are ignored. It parses HTTP error bodies into LOGOUT
 * or ERROR states. It sorts other throwables by type into NETWORK_ERROR or ERROR, each with a name
 * tag. Every path that is not ignored ends in onFailed and then the empty onComplete.
 */
package com.jaltavia.library.observer

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.jaltavia.library.common.state.State
import com.jaltavia.library.common.state.StateType
import com.jaltavia.library.model.ErrorBean
import com.jaltavia.library.model.ErrorResultBean
import com.jaltavia.library.network.repository.BaseRepository

import io.reactivex.disposables.Disposable
import io.reactivex.Observer

import java.net.ConnectException
import java.net.UnknownHostException

import retrofit2.HttpException

open class BaseObserver<T>(
    private val liveData: MutableLiveData<T>?,
    val loadState: LoadState?,
    private val repository: BaseRepository? = null,
    val isLoading: Boolean? = true,
    val isIgnoreError: Boolean? = false

) : Observer<T> {

    /**
     * isLoading must be non-null because it is unwrapped with !!; the default true posts LOADING
     * before any item arrives.
     */
    override fun onSubscribe(d: Disposable) {

        if (isLoading!!) {
            loadState?.postValue(State(StateType.LOADING))
        }
        // The repository is optional; when given, it receives every subscription through
        // addSubscribe.
        repository?.addSubscribe(d)

    }

    /**
     * Empty completion hook, also reached from onFailed after an error.
     */
    override fun onComplete() {


    }

    /**
     * With several items, SUCCESS is posted after each one, not once at the end.
     */
    override fun onNext(t: T & Any) {
        if (t != null) {
            liveData?.postValue(t)
            loadState?.postValue(State(StateType.SUCCESS))
        } else {
            if (isIgnoreError == false) loadState?.postValue(State(StateType.ERROR, "response.errorMsg"))
        }
    }


    override fun onError(e: Throwable) {
        // liveData is cleared even when the error is ignored.
        liveData?.postValue(null)
        // The ignore check comes first here, so an ignored error posts no state and skips onFailed
        // and onComplete.
        if (isIgnoreError!!) {
            return
        }
        var error: ErrorBean? = ErrorBean()
        when (e) {
            is HttpException -> {
                // A bare ERROR goes out first; a parsed body then adds a second LOGOUT or detailed
                // ERROR state.
                loadState?.postValue(State(StateType.ERROR))
                try {

                    // A missing response or body, or a failed read, throws into the catch below.
                    val errorBody = e.response()!!.errorBody()!!.string()


                    // Parse the error body into an ErrorResultBean
                    val errorResultBean = errorBody.let {
                        val gson = Gson()
                        // An empty body gives null here, skipping the let so error stays the empty
                        // bean; malformed JSON throws into the catch.
                        gson.fromJson(it, ErrorResultBean::class.java)
                    }

                    errorResultBean?.let {
                        // LOGOUT is chosen when isBackLogin is set, otherwise ERROR; both carry
                        // the server's error.
                        if (it.isBackLogin)
                            loadState?.postValue(
                                State(
                                    StateType.LOGOUT,
                                    "error",
                                    it.error
                                )
                            )
                        else
                            loadState?.postValue(
                                State(
                                    StateType.ERROR,
                                    "error",
                                    it.error
                                )
                            )
                        error = it.error
                    }
                } catch (exception: Exception) {
                    // error is normally still the empty bean here, since it is assigned only after
                    // a successful parse.
                    loadState?.postValue(State(StateType.ERROR, "error", error))
                }
            }
            else -> {

                // Example: a failed DNS lookup raises UnknownHostException and posts NETWORK_ERROR
                // tagged "UnknownHostException". A Gson JsonParseException gives ERROR tagged
                // "JsonParseException", and anything else gives ERROR tagged "Exception". Each of
                // these carries the empty ErrorBean.
                when (e) {
                    is HttpException -> {

                        loadState?.postValue(State(StateType.NETWORK_ERROR, "HttpException", error))

                    }
                    is ConnectException -> {
                        loadState?.postValue(
                            State(
                                StateType.NETWORK_ERROR,
                                "ConnectException",
                                error
                            )
                        )

                    }
                    is UnknownHostException -> {
                        loadState?.postValue(
                            State(
                                StateType.NETWORK_ERROR,
                                "UnknownHostException",
                                error
                            )
                        )

                    }
                    is JsonParseException -> {
                        loadState?.postValue(State(StateType.ERROR, "JsonParseException", error))

                    }
                    else -> {
                        loadState?.postValue(State(StateType.ERROR, "Exception", error))
                    }
                }
            }
        }
        // Reached by every path that is not ignored, after its state has been posted.
        onFailed(error)
    }

    /**
     * Overridable failure hook; the default hands off to onComplete.
     */
    open fun onFailed(errorBean: ErrorBean?) {
        onComplete()
    }

}
