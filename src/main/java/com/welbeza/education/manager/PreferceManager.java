package com.welbeza.education.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welbeza.education.base.BaseApplication;

/**
 * Values kept between runs, as strings in the app's SharedPreferences.
 */
public class PreferceManager {
    private static final PreferceManager instance = new PreferceManager();

    public static PreferceManager getInsance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return BaseApplication.getInstance().getSharedPreferences("education", Context.MODE_PRIVATE);
    }

    public void saveValueBYkey(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when there is none.
     */
    public String getValueBYkey(String key) {
        return preferences().getString(key, "");
    }

    /**
     * Stores the object as JSON.
     */
    public void saveObjectByKey(String key, Object value) {
        saveValueBYkey(key, new Gson().toJson(value));
    }
}
