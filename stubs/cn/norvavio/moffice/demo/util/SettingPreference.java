/*
 * Stand-in for the office app's client interfaces (the office app is a host program, not part of
 * this project); only the types and members that the project calls.
 */
package cn.norvavio.moffice.demo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the office client, kept in shared preferences.
 */
public class SettingPreference {
    private static final String NAME = "moffice_setting";
    private SharedPreferences preferences;

    public SettingPreference(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getSettingParam(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getSettingParam(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
