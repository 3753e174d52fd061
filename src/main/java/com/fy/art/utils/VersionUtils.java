package com.fy.art.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {

    /** The installed app's versionCode; 0 when the package manager cannot tell it. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
