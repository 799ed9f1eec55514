/*
 * Reads this app's own version name through the package manager of the given context, returning an
 * empty string instead of null or an exception.
 */
package indi.shinado.piping.pipes;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemInfo {

    private final Context context;

    public SystemInfo(Context context) {
        this.context = context;
    }

    /** This app's version name, or "" when the package is unknown. */
    public String getVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
