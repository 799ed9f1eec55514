/*
 * Lists the launchable activities as searchable items named by their label, each with the
 * executable "package,activity". getByValue turns a script back into one of these items, and
 * execute launches the component its executable names.
 */
package indi.shinado.piping.pipes.impl.apps;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.pipes.search.SearchablePipe;

import indi.shinado.piping.pipes.system.AppManager;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * The installed apps, searched by label and launched; "pipe://id=2/exe=<package>" names an app.
 */
public class ApplicationPipe extends SearchablePipe {

    public ApplicationPipe(int id) {
        super(id);
    }

    @Override
    public void refresh() {
        // A new map on each refresh, so uninstalled apps drop out.
        resultMap = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        for (ResolveInfo info : AppManager.getLaunchables(context)) {
            Pipe pipe = new Pipe(id);
            pipe.setDisplayName(info.loadLabel(pm).toString());
            // The comma joins package and activity, and execute and getByValue split on it again.
            // For example, "pkg,pkg.Main" gives the package "pkg" and the activity "pkg.Main".
            pipe.setExecutable(info.activityInfo.packageName + "," + info.activityInfo.name);
            putItemInMap(pipe);
        }
    }

    /** The installed app of the script's package (or exact executable), or null. */
    @Override
    public Pipe getByValue(String value) {
        PRI pri = PRI.parse(value);
        if (pri == null) return null;
        String executable = pri.getExecutable();
        // Also matches by package alone. For "pkg" the prefix is "pkg,", so any activity of that
        // package counts, and the first one found in map order wins.
        String prefix = executable.split(",")[0] + ",";
        for (TreeSet<Pipe> pipes : resultMap.values()) {
            for (Pipe pipe : pipes) {
                if (pipe.getExecutable().equals(executable) || pipe.getExecutable().startsWith(prefix)) {
                    // A new Pipe on each call, not the one held in resultMap.
                    return new Pipe(pipe);
                }
            }
        }
        return null;
    }

    @Override
    public void execute(Pipe pipe) {
        String[] app = pipe.getExecutable().split(",");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app[0], app[1]))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
