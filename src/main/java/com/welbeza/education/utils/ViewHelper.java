/*
 * Two helpers that take a Context: the manifest's version name, and dp-to-pixel conversion.
 */
package com.welbeza.education.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ViewHelper {

    /**
     * The versionName of the app's manifest.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, and
     * adding 0.5 gives 28 px.
     */
    public static int dip2pxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
