package com.torbedex.app.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jaltavia.library.base.BaseActivity
import com.jaltavia.library.base.BaseViewModel
import com.jaltavia.library.common.state.StateType
import com.jaltavia.library.common.utils.CommonUtil
import com.kingja.loadsir.callback.SuccessCallback
import com.torbedex.app.activity.MessageDialog
import com.torbedex.app.utils.DataReportUtils

abstract class BaseLifeCycleActivity<VM : BaseViewModel<*>, VB : ViewDataBinding> : BaseActivity() {
    lateinit var viewModel: VM

    /**
     * The view model is created before BaseActivity.onCreate runs initView; initPage follows it.
     * An API error in its loadState shows MessageDialog and is reported as load_error.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        viewModel = ViewModelProvider(this, factory).get(CommonUtil.getClass(this))
        viewModel.loadState.observe(this) { state ->
            if (state.code == StateType.ERROR || state.code == StateType.NETWORK_ERROR) state.error?.let {
                MessageDialog(it).showDialog(supportFragmentManager)
                DataReportUtils.reportError(it)
            }
        }
        super.onCreate(savedInstanceState)
        initPage()
    }

    abstract fun initPage()

    fun showSuccess() {
        loadService.showCallback(SuccessCallback::class.java)
    }

    /**
     * Ends the loading state once the page has loaded.
     */
    fun dismissDialog() {
        showSuccess()
    }

    fun removeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }
}
