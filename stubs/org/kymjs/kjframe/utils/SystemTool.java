// Stand-in for KJFrame's SystemTool: the app's version code and name, read from the PackageManager.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemTool {

    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getAppVersionCode(Context context) {
        return info(context).versionCode;
    }

    public static String getAppVersionName(Context context) {
        return info(context).versionName;
    }
}
