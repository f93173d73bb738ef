/*
 * Holds the application context in a lazily created process-wide singleton. getAppContext returns
 * null until initialize has run, and initialize also hands the context to AppTool and
 * SharedPreferencesHelper.
 */
package com.torbedex.app.application;

import android.app.Application;
import android.content.Context;

import com.torbedex.app.helper.SharedPreferencesHelper;
import com.torbedex.app.tool.AppTool;

public class AppCache {
    private Context appContext;

    public static AppCache getInstance() {
        return AppCache.SingletonHolder.instance;
    }

    public Context getAppContext(){
        return appContext;
    }

    public void initialize(Application app) {
        appContext = app.getApplicationContext();
        AppTool.init(appContext);
        new SharedPreferencesHelper(appContext);
    }

    /**
     * The holder class is loaded on the first getInstance call, which is when the single instance
     * gets created.
     */
    private static class SingletonHolder {

        private static AppCache instance = new AppCache();
    }
}
