package com.torbedex.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.jaltavia.library.base.BaseLifeCycleFragment
import com.jaltavia.library.base.BaseViewModel
import com.kingja.loadsir.core.LoadSir

abstract class BaseViewBindingFragment<VM : BaseViewModel<*>, VB : ViewDataBinding> : BaseLifeCycleFragment<VM>() {
    lateinit var viewDataBinding: VB

    /**
     * The binding variable id under which the view model is set into the binding.
     */
    abstract fun getViewModelVariableId(): Int

    /**
     * Takes the place of BaseFragment's plain inflate, so the binding is ready before initView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        viewDataBinding.setVariable(getViewModelVariableId(), mViewModel)
        viewDataBinding.lifecycleOwner = viewLifecycleOwner
        loadService = LoadSir.getDefault().register(viewDataBinding.root) {
            reLoad()
        }
        return loadService.loadLayout
    }
}
