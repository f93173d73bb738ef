/*
 * Handles the answer to the slip upload started by PaymentRepository.uploadShip, which arrives as
 * a raw Response. A successful body is read as a String into liveData before BaseObserver's onNext
 * runs. A failed read or a failure sets liveData to null.
 */
package com.jaltavia.library.network.repository

import androidx.lifecycle.MutableLiveData

import com.jaltavia.library.common.state.State
import com.jaltavia.library.model.ErrorBean
import com.jaltavia.library.observer.BaseObserver

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.HttpException
import retrofit2.Response

class UploadShipObserver(
        private val liveData: MutableLiveData<String>,
        private val repository: PaymentRepository,
        loadState: MutableLiveData<State>
) : BaseObserver<Response<ResponseBody>>(null, loadState, repository) {
    override fun onNext(response: Response<ResponseBody>) {
        // An error answer takes BaseObserver's way: ERROR or LOGOUT with its ErrorBean, then null.
        if (!response.isSuccessful) return onError(HttpException(response))
        try {
            // string() reads and closes the body, so it can be read only once. An IOException here
            // skips super.onNext.
            liveData.value = response.body()?.string()
            super.onNext(response)
        } catch (e: IOException) {
            e.printStackTrace()
            liveData.value = null
        }


    }

    override fun onFailed(response: ErrorBean?) {
        super.onFailed(response)
        // Setting liveData to null after the base handling clears any earlier upload result.
        liveData.value = null
    }
}
