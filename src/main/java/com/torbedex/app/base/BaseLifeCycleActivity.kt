package com.torbedex.app.base

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jaltavia.library.base.BaseActivity
import com.jaltavia.library.base.BaseViewModel
import com.jaltavia.library.common.utils.CommonUtil
import com.kingja.loadsir.callback.SuccessCallback

abstract class BaseLifeCycleActivity<VM : BaseViewModel<*>, VB : ViewDataBinding> : BaseActivity() {
    lateinit var viewModel: VM

    /**
     * The view model is created before BaseActivity.onCreate runs initView; initPage follows it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        viewModel = ViewModelProvider(this, factory).get(CommonUtil.getClass(this))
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
