/*
 * Reports whether a package is installed by asking PackageManager for its info.
 */
package com.qualatra.evzhuangjia.controller;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 其他应用（地图）
 */
public class OtherAppController {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
