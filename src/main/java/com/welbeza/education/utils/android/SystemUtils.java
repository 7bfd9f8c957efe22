package com.welbeza.education.utils.android;

import android.content.Context;
import android.provider.Settings;

public class SystemUtils {

    /**
     * This device's id. Never null, as it goes into request bodies.
     */
    public static String getSysTelephoneSerialNum(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
