/*
 * Reads this app's own versionName from the package manager. If the package lookup fails, it
 * returns an empty string.
 */
package com.lanvarel.best.YQLLinkSDK;

import android.content.Context;
import android.content.pm.PackageManager;

public class YQLPackageUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
