/*
 * Singleton over one private preferences file holding ydk, local data and per-game int values.
 * init must run first; until then preferences is null and every other method throws
 * NullPointerException.
 */
package com.xm.smallprograminterface.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static final SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
    private static final String FILE_NAME = "xm_small_program";
    private static final String YDK = "ydk";
    private static final String LOCAL_DATA = "localData";
    private SharedPreferences preferences;

    public static SharedPreferencesUtils getInstance() {
        return sharedPreferencesUtils;
    }

    public void init(Context context) {
        // Uses the application context, so the singleton holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setYdkData(String ydk) {
        // apply writes to disk in the background, but getters see the new value at once.
        preferences.edit().putString(YDK, ydk).apply();
    }

    public String getYdkData() {
        return preferences.getString(YDK, "");
    }

    public void setLocalData(String localData) {
        preferences.edit().putString(LOCAL_DATA, localData).apply();
    }

    public String getLocalData() {
        return preferences.getString(LOCAL_DATA, "");
    }

    public int getData(String gameIndex) {
        // The game index is used directly as the key; a missing key gives 0.
        return preferences.getInt(gameIndex, 0);
    }
}
