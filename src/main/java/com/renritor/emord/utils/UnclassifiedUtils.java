/*
 * Device helpers: the external storage root, and whether a package is installed.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

public class UnclassifiedUtils {

    /**
     * Root path of the external storage, without a trailing separator.
     */
    public static String getSDPath() {
        // Only builds the path; it does not check that storage is mounted.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * True when the package is installed on the device.
     */
    public static boolean judgeIsOrNotInstalledPackage(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; the call is made only for its
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
