/*
 * Reads the installed package's versionCode; the lookup throws NameNotFoundException when the
 * package isn't found.
 */
package com.calralix.oilfieldAbbreviations.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtil {
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
