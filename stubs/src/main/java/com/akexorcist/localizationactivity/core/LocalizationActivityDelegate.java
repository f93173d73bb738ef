// Stand-in for LocalizationActivity (com.akexorcist.localizationactivity), which no registry serves: only the members this project calls.
package com.akexorcist.localizationactivity.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps an activity in the language the user chose: the choice is persisted in SharedPreferences
 * and applied to the activity's configuration, resources and application context.
 */
public class LocalizationActivityDelegate {
    private static final String PREFS = "localization_activity";
    private static final String KEY_LANGUAGE = "language";
    private static final Locale SYSTEM_DEFAULT = Locale.getDefault();

    private final Activity activity;
    private final List<OnLocaleChangedListener> listeners = new ArrayList<>();
    private Locale localeAtCreate;

    public LocalizationActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    public void addOnLocaleChangedListener(OnLocaleChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    /** Call before super.onCreate: remembers the locale the activity is created with. */
    public void onCreate() {
        localeAtCreate = getLanguage(activity);
        Locale.setDefault(localeAtCreate);
    }

    /** Recreates the activity when the language was changed elsewhere since it was created. */
    public void onResume(Context context) {
        Locale now = getLanguage(context);
        if (localeAtCreate != null && !localeAtCreate.equals(now)) {
            localeAtCreate = now;
            new Handler(Looper.getMainLooper()).post(activity::recreate);
        }
    }

    /** A configuration holding only the chosen locale, for applyOverrideConfiguration. */
    public Configuration updateConfigurationLocale(Context context) {
        Configuration config = new Configuration();
        config.setLocale(getLanguage(context));
        return config;
    }

    /** The base context wrapped so that its resources use the chosen locale. */
    public Context attachBaseContext(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getLanguage(context));
        return context.createConfigurationContext(config);
    }

    /** The application context itself, with its resources switched to the chosen locale. */
    public Context getApplicationContext(Context applicationContext) {
        applyTo(applicationContext.getResources(), getLanguage(applicationContext));
        return applicationContext;
    }

    /** The given resources, switched to the chosen locale if they are in another one. */
    public Resources getResources(Resources resources) {
        applyTo(resources, getLanguage(activity));
        return resources;
    }

    public void setLanguage(Context context, String language) {
        setLanguage(context, new Locale(language));
    }

    public void setLanguage(Context context, String language, String country) {
        setLanguage(context, new Locale(language, country));
    }

    /** Persists the locale; if it differs from the current one, tells the listeners and recreates the activity. */
    public void setLanguage(Context context, Locale locale) {
        if (locale.equals(getLanguage(context))) return;
        for (OnLocaleChangedListener l : new ArrayList<>(listeners)) l.onBeforeLocaleChanged();
        prefs(context).edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).commit();
        Locale.setDefault(locale);
        localeAtCreate = locale;
        applyTo(context.getResources(), locale);
        for (OnLocaleChangedListener l : new ArrayList<>(listeners)) l.onAfterLocaleChanged();
        activity.recreate();
    }

    /** The chosen locale, or the system locale if none was chosen. */
    public Locale getLanguage(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE, null);
        return tag == null ? SYSTEM_DEFAULT : Locale.forLanguageTag(tag);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static void applyTo(Resources resources, Locale locale) {
        Configuration current = resources.getConfiguration();
        if (current.getLocales().size() > 0 && locale.equals(current.getLocales().get(0))) return;
        Configuration config = new Configuration(current);
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
