/*
 * Base for screens that send locale handling through LocalizationActivityDelegate, take their
 * layout from getLayoutId and register with AppManager. onCreate sets the layout, adds the
 * activity to AppManager, then calls initView and then initData, so both hooks run with a content
 * view. Context, resources and the application context all pass through the delegate, so resources
 * resolve in the chosen language. On each resume the screen goes fullscreen, the navigation bar is
 * hidden and the screen is kept on. On destroy the stored disposable is disposed and the activity
 * is removed from AppManager.
 */
package com.jaltavia.library.base

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.akexorcist.localizationactivity.core.OnLocaleChangedListener
import com.jaltavia.library.common.utils.AppManager
import com.jaltavia.library.tool.AppTool
import com.jaltavia.library.utils.NavigationBarUtil
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import java.util.Locale

abstract class BaseActivity : AppCompatActivity(), OnLocaleChangedListener {
    protected var disposable: io.reactivex.disposables.Disposable? = null

    private var pressTime: Long = 0

    private val localizationDelegate = com.akexorcist.localizationactivity.core.LocalizationActivityDelegate(this)

    /**
     * Registered with the default LoadSir on first access rather than at construction; its reload
     * callback forwards to reLoad, which subclasses override.
     */
    protected val loadService: LoadService<*> by lazy {
        LoadSir.getDefault().register(this) {
            reLoad()
        }
    }

    /**
     * 回调重新加载数据，由于初次设置回调，执行此方法时对象和界面控件都没有初始化，故业务请在此语句之后执行，不可在BaseActivity的initView()中执行
     *
     */
    open fun reLoad() {
    }


    override fun getApplicationContext(): Context {
        return localizationDelegate.getApplicationContext(super.getApplicationContext())
    }

    override fun attachBaseContext(newBase: Context) {
        // From API 17 the locale is applied as an override configuration on the unchanged base
        // context; older versions attach the context the delegate returns instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            applyOverrideConfiguration(localizationDelegate.updateConfigurationLocale(newBase))
            super.attachBaseContext(newBase)
        } else super.attachBaseContext(localizationDelegate.attachBaseContext(newBase))
    }

    override fun getResources(): Resources {
        return localizationDelegate.getResources(super.getResources())
    }

    open fun setLanguage(language: String) {
        localizationDelegate.setLanguage(this, language)
    }

    fun setLanguage(language: String, country: String) {
        localizationDelegate.setLanguage(this, language, country)
    }

    fun setLanguage(locale: Locale) {
        localizationDelegate.setLanguage(this, locale)
    }

    fun getCurrentLanguage(): Locale {
        return localizationDelegate.getLanguage(this)
    }

    override fun onBeforeLocaleChanged() {}

    override fun onAfterLocaleChanged() {}

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    /**
     * Needs two presses within two seconds to exit: with a first press at 10000 ms, one at 11500
     * exits through AppManager, while one at 12500 only stores the new time; super is not called,
     * so back alone never finishes the screen.
     */
    override fun onBackPressed() {
        val curTime = System.currentTimeMillis()
        if ((curTime - pressTime) > 2_000L) {
            pressTime = curTime
        } else {
            AppManager.instance.exitApp(this) //退出应用程序
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The listener and the delegate's onCreate run ahead of super.onCreate, so locale state is
        // prepared before the activity's own creation.
        localizationDelegate.addOnLocaleChangedListener(this)
        localizationDelegate.onCreate()
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        AppManager.instance.addActivity(this) //向堆栈添加sActivity
        initView()
        initData()
    }

    protected open fun addFragment(
        @IdRes containerViewId: Int,
        fragment: Fragment,
        fragmentTag: String
    ) {
        supportFragmentManager.beginTransaction().apply {
            add(containerViewId, fragment, fragmentTag)
            // The fragment stays off the back stack, so back presses do not pop it, and commit
            // applies it asynchronously.
            disallowAddToBackStack()
            commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the subscription currently stored in disposable is disposed; subclasses assign it
        // to have it cleaned up here.
        disposable?.dispose()
        AppManager.instance.removeActivity(this) //从堆栈移除
    }

    override fun onResume() {
        super.onResume()
        localizationDelegate.onResume(this)
        // Applied on every resume rather than once in onCreate.
        AppTool.setFullScreen(this, true)
        NavigationBarUtil.hideNavigationBar(window)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
