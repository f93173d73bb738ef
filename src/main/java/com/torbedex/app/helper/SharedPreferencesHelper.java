/*
 * Writes string values into the app-private KEYSTORE_SETTING preferences file, and saveUserToken
 * stores its value under the key userToken. apply updates memory at once and writes to disk in the
 * background.
 */
package com.torbedex.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper  {

    private SharedPreferences sharedPreferences;

    public SharedPreferencesHelper(Context appContext) {
        sharedPreferences = appContext.getSharedPreferences("KEYSTORE_SETTING", Context.MODE_PRIVATE);
    }

    public  void saveString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void saveUserToken(String token) {
        saveString("userToken",token);
    }
}
