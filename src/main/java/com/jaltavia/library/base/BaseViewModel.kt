/*
 * View model base owning one loadState LiveData and a repository built around it, so repository
 * code can post State updates that screens observe. The repository is made by reflection and needs
 * a constructor taking a MutableLiveData.
 */
package com.jaltavia.library.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.jaltavia.library.common.state.State
import com.jaltavia.library.common.utils.CommonUtil
import com.jaltavia.library.network.repository.BaseRepository

abstract class BaseViewModel<T : BaseRepository>(application: Application) : AndroidViewModel(application) {
    /**
     * 创建一个Repository
     */
    val mRepository: T by lazy {
        CommonUtil.getClass<T>(this).getDeclaredConstructor(MutableLiveData::class.java).newInstance(loadState)
    }



    /**
     * 状态
     */
    val loadState: MutableLiveData<State> by lazy { MutableLiveData<State>() }

    override fun onCleared() {
        super.onCleared()
        // Reading mRepository here creates it if it was never used.
        mRepository.unSubscribe()
    }
}
