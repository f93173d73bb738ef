/*
 * Reads the language of the app's default locale and of the system's first configured locale, and
 * compares them with the Languages codes.
 */
package com.jaltavia.library.common.utils

import android.content.res.Resources

import androidx.core.os.ConfigurationCompat

import java.util.Locale

object LocaleUtil {
    fun getAppLanguage(): String{
        return Locale.getDefault().language
    }
    fun getDeviceLanguage(): String{
        // Resources.getSystem reports the device setting, not a locale the app applied; the !!
        // throws if the locale list is empty.
        return ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]!!.language
    }

    fun isAppEnglish(): Boolean{
        return getAppLanguage()== Locale(Languages.LANGUAGE_ENGLISH).language
    }

    fun isDeviceEnglish(): Boolean{
        return getDeviceLanguage()== Locale(Languages.LANGUAGE_ENGLISH).language
    }

    fun isDeviceVn(): Boolean{
        return getDeviceLanguage()== Locale(Languages.LANGUAGE_Vietnam).language
    }

    /**
     * Only the language part is matched, so th-TH and th both give th_TH, while an unlisted
     * language such as "fr" falls back to en_US.
     */
    fun getLang(): String{
        return when (getAppLanguage()) {
            Locale(Languages.LANGUAGE_ENGLISH).language -> {
                "en_US"
            }
            Locale(Languages.LANGUAGE_Vietnam).language -> {
                "vi_VN"
            }
            Locale(Languages.LANGUAGE_THAI).language -> {
                "th_TH"
            }
            else -> {
                "en_US"
            }
        }
    }


}
