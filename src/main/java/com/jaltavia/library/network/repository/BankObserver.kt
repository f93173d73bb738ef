/*
 * Receives the merged bank data built by PaymentRepository.getBank and stores it in its own
 * liveData before BaseObserver's onNext runs. BaseObserver is given null in place of a LiveData,
 * so this class writes the value itself.
 */
package com.jaltavia.library.network.repository

import androidx.lifecycle.MutableLiveData

import com.jaltavia.library.common.state.State
import com.jaltavia.library.model.BankData
import com.jaltavia.library.model.ErrorBean
import com.jaltavia.library.observer.BaseObserver

class BankObserver(private val liveData: MutableLiveData<BankData>, private val repository: PaymentRepository, loadState: MutableLiveData<State>) :
    BaseObserver<BankData>(null, loadState, repository) {
    override fun onNext(response: BankData) {
        liveData.value = response
        super.onNext(response)
        print("onNext")
    }

    override fun onFailed(response: ErrorBean?) {
        // On failure liveData keeps its last value; only the base handling and a printed message
        // follow.
        super.onFailed(response)
        print("onFailed ${response?.message}")
    }

}
