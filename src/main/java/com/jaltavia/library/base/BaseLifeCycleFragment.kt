/*
 * Fragment base that maps a view model's load state onto LoadSir pages. onCreate gets mViewModel
 * from ViewModelProvider and observes its loadState. It uses AndroidViewModelFactory when the
 * Application can be reached. initView shows the loading page, then calls initDataObserver so
 * subclasses can attach their own observers. Each State code selects a page. Errors go either to
 * showErrorInterface or to a plain toast.
 */
package com.jaltavia.library.base

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltavia.library.common.callback.EmptyCallback
import com.jaltavia.library.common.callback.LoadingCallback
import com.jaltavia.library.common.state.State
import com.jaltavia.library.common.state.StateType
import com.jaltavia.library.common.utils.CommonUtil
import com.jaltavia.library.ext.toast
import com.jaltavia.library.model.ErrorBean
import com.kingja.loadsir.callback.SuccessCallback
import java.util.Timer
import java.util.TimerTask

abstract class BaseLifeCycleFragment<VM : BaseViewModel<*>> : BaseFragment() {
    lateinit var mViewModel: VM

    var TAG = BaseLifeCycleFragment::class.java.simpleName

    override fun initView() {
        showLoading()
        initDataObserver()
    }

    abstract fun initDataObserver()

    private val observer: Observer<State> by lazy {
        Observer<State> {
            it?.apply {
                when (it.code) {
                    StateType.SUCCESS -> {
                        showSuccess()
                    }
                    StateType.LOADING -> {
                        showLoading()
                    }
                    // Errors restore the success page first; a state with code ERROR and a
                    // non-null error is passed to showError, while a null error only toasts
                    // "Error" when the fragment has a context.
                    StateType.NETWORK_ERROR, StateType.ERROR -> {
                        showSuccess()
                        it.error?.apply {
                            showError(this)
                        } ?: run {
                            context?.apply { toast(this, "Error") }
                        }
                    }
                    // The base showTip just shows the success page and ignores the message,
                    // leaving it to overrides.
                    StateType.TIP -> {
                        showTip(it.message)
                    }
                    StateType.EMPTY -> {
                        showEmpty()
                    }
                    else -> {}
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no context or a non-Application context, the default provider factory of the
        // fragment is used instead.
        val application = context?.applicationContext as? Application
        application?.apply {
            val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
            mViewModel = ViewModelProvider(this@BaseLifeCycleFragment, factory).get(CommonUtil.getClass(this@BaseLifeCycleFragment))
        } ?: run {
            mViewModel = ViewModelProvider(this).get(CommonUtil.getClass(this))
        }
        // Observed with the fragment as owner, so updates arrive only while the fragment is at
        // least started.
        mViewModel.loadState.observe(this, observer)
    }

    fun showError(errorBean: ErrorBean) {
        showErrorInterface.showError(errorBean)
    }

    open fun showEmpty() {
        // The empty page appears after 300 ms through a new Timer per call, so the callback runs
        // on that Timer's thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                loadService.showCallback(EmptyCallback::class.java)
            }
        }, 300)
    }

    fun showSuccess() {
        loadService.showCallback(SuccessCallback::class.java)
    }

    open fun showLoading() {
        loadService.showCallback(LoadingCallback::class.java)
    }

    open fun showTip(msg: String) {
        loadService.showCallback(SuccessCallback::class.java)
    }

    /**
     * 回调重新加载数据，由于初次设置回调，执行此方法时对象和界面控件都没有初始化，故业务请在此语句之后执行，不可在BaseActivity的initView()中执行
     *
     */
    override fun reLoad() {
        // The loading page is shown before delegating to BaseFragment's reLoad.
        showLoading()
        super.reLoad()
    }

    /******************下面是关于特殊处理错误信息的代码****************/
    /**
     * 设置回调
     *
     * @param fragmentShowErrorInterface 用于子类处理
     */
    fun setInterface(fragmentShowErrorInterface: FragmentShowErrorInterface) {
        this.showErrorInterface = fragmentShowErrorInterface
    }


    /**
     * Unset until setInterface runs; an error state carrying an error before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var showErrorInterface: FragmentShowErrorInterface


    /**
     * 自定义错误处理
     */
    interface FragmentShowErrorInterface {
        fun showError(errorBean: ErrorBean)
    }
}
