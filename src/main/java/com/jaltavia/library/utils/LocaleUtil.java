/*
 * Reports language codes from two sources: the system resources configuration, taken as the device
 * setting, and the JVM default locale, taken as the app setting. The is-checks compare those codes
 * with codes produced by Locale itself, such as "en" or "th".
 */
package com.jaltavia.library.utils;

import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import java.util.Locale;

public class LocaleUtil {
    public static boolean isDeviceEnglish() {
        String deviceLanguage = getDeviceLanguage();
        String englishLanguageCode = new Locale("en").getLanguage();
        return deviceLanguage.equals(englishLanguageCode);
    }

    public static boolean isDeviceThai() {
        String deviceLanguage = getDeviceLanguage();
        String thaiLanguageCode = new Locale("th").getLanguage();
        return deviceLanguage.equals(thaiLanguageCode);
    }

    public static String getDeviceLanguage() {
        LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        // Index 0 is the highest-priority locale in the system preference list.
        Locale locale = localeList.get(0);

        return locale.getLanguage();
    }

    public static boolean isAppEnglish() {
        String appLanguage = getAppLanguage();
        String englishLanguageCode = new Locale("en").getLanguage();
        return appLanguage.equals(englishLanguageCode);
    }

    public static String getAppLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
