/*
 * Relays an RxJava stream into LiveData and reports its progress through a shared LoadState
 * channel. Each onNext posts the item to liveData and then a SUCCESS state. onError clears
 * liveData. For an HTTP failure, it parses the error body with Gson into a LOGOUT or detailed
 * ERROR state. Any other throwable gets a generic ERROR. Both paths then call onFailed, whose
 * default ends in the empty onComplete hook for subclasses. All updates use postValue, so
 * callbacks may run on any thread.
 */
package com.jaltavia.library.observer

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.jaltavia.library.common.state.State
import com.jaltavia.library.common.state.StateType
import com.jaltavia.library.model.ErrorBean
import com.jaltavia.library.model.ErrorResultBean
import com.jaltavia.library.network.repository.BaseRepository

import io.reactivex.observers.DisposableObserver

import retrofit2.HttpException

/**
 * Alias shared by both observers for the LiveData that carries loading, success and error State
 * values.
 */
typealias LoadState = androidx.lifecycle.MutableLiveData<State>

/**
 * isIgnoreError only changes HTTP failures here: they still post one bare ERROR, then return
 * without parsing the body or calling onFailed.
 */
open class BaseDisposableObserver<T>(
    val liveData: MutableLiveData<T>?,
    val loadState: LoadState?,
    val repository: BaseRepository? = null,
    val isLoading: Boolean? = true,
    val isIgnoreError: Boolean? = false
) : DisposableObserver<T>() {


    override fun onNext(t: T & Any) {
        if (t != null) {
            liveData?.postValue(t)
            loadState?.postValue(State(StateType.SUCCESS))
        } else {
            if (isIgnoreError == false) loadState?.postValue(State(StateType.ERROR, "response.errorMsg"))
        }
    }


    override fun onError(e: Throwable) {
        liveData?.postValue(null)
        // Starts as an empty ErrorBean and is replaced only when the body parses; later states and
        // onFailed receive whatever it holds.
        var error: ErrorBean? = ErrorBean()
        when (e) {
            is HttpException -> {
                // Posted before parsing, so an HTTP failure can emit two states in a row: this
                // bare ERROR, then LOGOUT or a detailed ERROR.
                loadState?.postValue(State(StateType.ERROR))
                try {

                    // The !! unwraps and string() throw on a missing response or body, or on a
                    // read failure, which sends control to the catch below.
                    val errorBody = e.response()!!.errorBody()!!.string()

                    if (isIgnoreError!!) {
                        return
                    }
                    // Parse the error body into an ErrorResultBean
                    val errorResultBean = errorBody.let {
                        val gson = Gson()
                        // Gson returns null for an empty body, so the let below is skipped and
                        // error stays the empty bean; malformed JSON throws into the catch
                        // instead.
                        gson.fromJson(it, ErrorResultBean::class.java)
                    }
                    errorResultBean?.let {
                        // isBackLogin picks LOGOUT over ERROR; both carry the server's error
                        // object.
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
                    if (isIgnoreError!!) {
                        return
                    }
                    // Reached on any read or parse failure; error is normally still the empty
                    // bean, since its assignment is the last step in the try.
                    loadState?.postValue(State(StateType.ERROR, "error", error))
                }
            }
            else -> loadState?.postValue(State(StateType.ERROR, "error", error))
        }
        // Runs after the state has been posted, on every path that did not return early.
        onFailed(error)
    }

    // The default calls onComplete, so a failure also ends in the completion hook; an override
    // that skips super loses that.
    open fun onFailed(errorBean: ErrorBean?) {
        onComplete()
    }

    // Empty; subclasses put completion work here, and failures arrive via onFailed.
    override fun onComplete() {

    }
}
