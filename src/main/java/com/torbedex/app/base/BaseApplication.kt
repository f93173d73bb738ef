/*
 * Application entry point that sets up shared state before any screen runs. It stores the static
 * instance and context and plants debug logging. It reads the site, web and APK addresses from
 * string resources and initialises the cache and both libraries with the API address and app
 * secret. It registers LoadSir's loading, empty and error screens with success as the default. It
 * then starts the Firebase, Facebook, analytics and Branch SDKs. ApiConfig.BASE_URL is assigned
 * before the later lines read it, so these steps have to stay in this order.
 */
package com.torbedex.app.base

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.jaltavia.library.JaltaviaApp
import com.jaltavia.library.JaltaviaLibrary
import com.jaltavia.library.common.callback.EmptyCallback
import com.jaltavia.library.common.callback.ErrorCallback
import com.jaltavia.library.common.callback.LoadingCallback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.LoadSir
import com.th1games.oze.R
import com.torbedex.app.activity.view.IndexActivity
import com.torbedex.app.application.AppCache
import com.torbedex.app.http.ApiConfig
import com.torbedex.app.tool.AppTool
import com.torbedex.app.utils.DataReportUtils
import io.branch.referral.Branch
import timber.log.Timber

class BaseApplication : Application() {

    var indexActivity: IndexActivity? = null

    companion object {
        /**
         * Set first in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication

        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        context = applicationContext
        Timber.plant(Timber.DebugTree())
        AppCache.getInstance().initialize(this)
        ApiConfig.BASE_URL = getString(R.string.setting_site_url)
        ApiConfig.PWA_URL = ApiConfig.BASE_URL
        ApiConfig.apkUrl = "${ApiConfig.BASE_URL}/apk/"
        val apiUrl = getString(R.string.setting_api_url)
        JaltaviaApp.init(apiUrl, ApiConfig.BASE_URL)
        JaltaviaLibrary.init(apiUrl, ApiConfig.BASE_URL, getString(R.string.setting_app_secret), this, AppTool.getVersionName(), "OZE")
        // Registered as the global default, so every LoadSir.getDefault().register call, as in
        // BaseFragment, starts on the success screen until a page switches callbacks.
        LoadSir.beginBuilder()
            .addCallback(LoadingCallback())
            .addCallback(EmptyCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(SuccessCallback::class.java)
            .commit()
        // FirebaseInitProvider does this on a device; a host that starts no content providers
        // (Robolectric) needs it here. On a device it returns the app already started.
        FirebaseApp.initializeApp(this)
        // Likewise FacebookInitProvider (manifest app id; the splash sets the config's id later).
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)
        DataReportUtils.init(this)
        Branch.getAutoInstance(this)
    }
}
