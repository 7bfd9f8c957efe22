package com.welbeza.education.base;

import android.app.Application;

/**
 * The app's Application. It gives helpers that have no screen at hand, such as toasts and
 * preferences, their context.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
