package indi.shinado.piping.pipes.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * The installed apps. An app pipe's executable is "<package>,<launcher activity>".
 */
public class AppManager {

    public static List<ResolveInfo> getLaunchables(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /** Asks the system to uninstall the package of an app executable. */
    public static void uninstall(Context context, String executable) {
        Uri uri = Uri.parse("package:" + executable.split(",")[0]);
        context.startActivity(new Intent(Intent.ACTION_DELETE, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
