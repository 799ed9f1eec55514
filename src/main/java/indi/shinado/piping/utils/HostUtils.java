package indi.shinado.piping.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class HostUtils {

    /** The version code of the app the context belongs to (the host), or 0 when unknown. */
    public static int getHostVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
