/*
 * Collects a repository's RxJava disposables so that unSubscribe can cancel them all at once;
 * after dispose, the container keeps nothing added later.
 */
package com.jaltavia.library.network.repository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Repository基类
 */
abstract class BaseRepository {

    private val mCompositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    fun addSubscribe(disposable: Disposable): Boolean {
        return mCompositeDisposable.add(disposable)
    }

    /**
     * 卸载完毕 此时应该取消网络请求
     */
    fun unSubscribe() {
        mCompositeDisposable.dispose()
    }
}
