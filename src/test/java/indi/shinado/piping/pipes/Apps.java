/*
 * Builds the Robolectric fixtures that the pipe tests share. activity() gives a set-up activity
 * and opens the ActiveAndroid database. install() registers a fake launchable app in that
 * activity's package manager. load() builds a PipeManager whose console output ends up as toasts.
 * The tests call them in that order, so apps are installed before the manager is loaded.
 */
package indi.shinado.piping.pipes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.activeandroid.ActiveAndroid;
import com.ss.arison.TerminalPipesLoader;
import com.ss.aris.open.console.UtilityConsole;
import com.ss.aris.open.pipes.BasePipe;

import indi.shinado.piping.pipes.core.PipeManager;

import org.robolectric.Robolectric;

/** Test support: launchable apps in Robolectric's package manager, and a loaded pipe manager. */
public final class Apps {

    /**
     * The activity is named after the package plus ".Main", so com.example.notes gives
     * com.example.notes.Main. Its nonLocalizedLabel is the display name the tests expect from the
     * app pipe. The MAIN/LAUNCHER filter makes the activity answer a query for launcher
     * activities.
     */
    public static ComponentName install(Activity activity, String packageName, String label) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // addActivityIfNotPresent returns the existing info when the component is already
        // registered, so installing a package a second time only relabels it.
        ActivityInfo info = shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    public static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Model saves and Select queries need this call; without it the stub's database() throws
        // IllegalStateException. Each call closes the previous helper and forgets which tables
        // have been created.
        ActiveAndroid.initialize(activity, false);
        return activity;
    }

    public static PipeManager load(Activity activity, int... suppressed) {
        // A console that toasts every line, so that a test can read what pipes write.
        PipeManager manager = new PipeManager(activity, new UtilityConsole(activity) {
            @Override
            public void input(String command) {
                // Commands fed back into the console are displayed instead of run, so they too can
                // be read as toasts.
                display(command);
            }
        });
        // Suppression happens before load(), so a suppressed id is missing from the loaded
        // manager. PipeManagerTest checks this with id 2, for which getBasePipeById gives null.
        for (int id : suppressed) manager.suppressPipe(id);
        // The loaded-items listener does nothing; the tests query the manager only after load()
        // returns.
        manager.load(new TerminalPipesLoader(), new BasePipe.OnItemsLoadedListener() {
            @Override
            public void onItemsLoaded(BasePipe pipe, int index) {
            }
        });
        return manager;
    }
}
