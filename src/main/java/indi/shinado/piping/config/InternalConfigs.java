package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's own settings, kept in SharedPreferences (one file per launcher package).
 */
public class InternalConfigs {

    private final SharedPreferences preferences;

    public InternalConfigs(Context context) {
        this(context, context.getPackageName());
    }

    public InternalConfigs(Context context, String packageName) {
        preferences = context.getSharedPreferences("internal_configs_" + packageName, Context.MODE_PRIVATE);
    }

    /** True until clearFirstTimeWith(key) is called. */
    public boolean isFirstTimeWith(String key) {
        return preferences.getBoolean("first_time_" + key, true);
    }

    public void clearFirstTimeWith(String key) {
        preferences.edit().putBoolean("first_time_" + key, false).apply();
    }

    /** True the first time it is asked for key, false from then on. */
    public boolean isFirstTimeUsing(String key) {
        boolean first = isFirstTimeWith(key);
        if (first) clearFirstTimeWith(key);
        return first;
    }

    public void setDisplayAppInstallInfo(boolean display) {
        preferences.edit().putBoolean("display_app_install_info", display).apply();
    }

    /** The text typed when the console starts: "//" breaks a line, $t is the time, $v the version. */
    public String getInitText() {
        return preferences.getString("init_text", "Aris v$v//System ready at $t");
    }

    /** The echo of a run pipe: $s executable, $n name, $p and $c its parts, $t and $T the time. */
    public String getExecutingString() {
        return preferences.getString("executing_string", "$n");
    }

    /** The prefix of an echo line; $t and $T are the time. */
    public String getConsoleOutput() {
        return preferences.getString("console_output", "> ");
    }

    public boolean isAutoInputEnabled() {
        return preferences.getBoolean("auto_input_enabled", false);
    }

    /** The lines typed one after another while auto input is on. */
    public String getAutoInputString() {
        return preferences.getString("auto_input_string", "");
    }

    public String getUserName() {
        return preferences.getString("user_name", "aris");
    }

    /** 0 is the app's own keyboard, 1 the system's; without a choice, the given default. */
    public int getInputMethod(int defaultValue) {
        return preferences.getInt("input_method", defaultValue);
    }

    public boolean showKeyboardOnResume() {
        return preferences.getBoolean("show_keyboard_on_resume", true);
    }

    /** Every setting back to its default. */
    public void reset() {
        preferences.edit().clear().apply();
    }
}
