/*
 * Turns a layout resource into a fragment view wrapped by LoadSir, whose retry action calls
 * reLoad. Once the view exists it calls initView and then initData. Subclasses supply the layout
 * through getLayoutId and override the empty hooks they need.
 */
package com.jaltavia.library.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

abstract class BaseFragment : Fragment() {
    /**
     * Registered in onCreateView around the inflated layout; the retry callback forwards to reLoad.
     */
    protected lateinit var loadService: LoadService<*>

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    open fun reLoad() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(getLayoutId(), container, false)
        loadService = LoadSir.getDefault().register(rootView) {
            reLoad()
        }
        // The LoadSir wrapper, not rootView, becomes the fragment's view, so loading, empty or
        // error screens can be swapped in over the layout.
        return loadService.loadLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }
}
