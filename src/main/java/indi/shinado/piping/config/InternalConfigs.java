package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.ss.aris.open.console.functionality.ITextureAris;

import org.json.JSONException;
import org.json.JSONObject;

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

    // The launcher's windows, theme preview, feed ads and notifications.

    /** The colour set for type, or defaultColor. */
    public int getTextColor(ITextureAris.ColorType type, int defaultColor) {
        return preferences.getInt("text_color_" + type, defaultColor);
    }

    public void setTextColor(ITextureAris.ColorType type, int color) {
        preferences.edit().putInt("text_color_" + type, color).apply();
    }

    /** The packages whose notifications show, ';'-separated. */
    public String getNotificationWhiteList() {
        return preferences.getString("notification_white_list", "");
    }

    public void setDisplaySymbols(boolean display) {
        preferences.edit().putBoolean("display_symbols", display).apply();
    }

    public void setKeyboardStyle(int style) {
        preferences.edit().putInt("keyboard_style", style).apply();
    }

    public void setKeyboardTextColor(int color) {
        preferences.edit().putInt("keyboard_text_color", color).apply();
    }

    public void setKeyboardBackground(int color) {
        preferences.edit().putInt("keyboard_background", color).apply();
    }

    /** The index of the keyboard's height. */
    public void setKeyboardLayout(int layout) {
        preferences.edit().putInt("keyboard_layout", layout).apply();
    }

    public void setKeyboardButtonColor(int color) {
        preferences.edit().putInt("keyboard_button_color", color).apply();
    }

    /** The keyboard settings as JSON: displaySymbols, keyboardStyle, keyboardTextColor, keyboardBackground, height, keyboardButtonColor. */
    public String getCurrentKeyboardStyle() {
        try {
            return new JSONObject().put("displaySymbols", preferences.getBoolean("display_symbols", false))
                    .put("keyboardStyle", preferences.getInt("keyboard_style", 0))
                    .put("keyboardTextColor", preferences.getInt("keyboard_text_color", Color.WHITE))
                    .put("keyboardBackground", preferences.getInt("keyboard_background", Color.parseColor("#111111")))
                    .put("height", preferences.getInt("keyboard_layout", 0))
                    .put("keyboardButtonColor", preferences.getInt("keyboard_button_color", Color.parseColor("#333333"))).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The keyboard style kept aside (JSON as getCurrentKeyboardStyle), or the current one. */
    public String getRestoredKeyboardStyle() {
        return preferences.getString("restored_keyboard_style", getCurrentKeyboardStyle());
    }

    /** When the campaign (an ad space, a prompt) was last shown, in ms; defaultTime if never. */
    public long getCampaignLastDisplayTime(String campaign, long defaultTime) {
        return preferences.getLong("campaign_time_" + campaign, defaultTime);
    }

    public long getCampaignLastDisplayTime(String campaign) {
        return getCampaignLastDisplayTime(campaign, 0L);
    }

    /** The campaign is shown now. */
    public void updateCampaignLastDisplayTime(String campaign) {
        preferences.edit().putLong("campaign_time_" + campaign, System.currentTimeMillis()).apply();
    }

    public boolean isDockEnabled() {
        return preferences.getBoolean("dock_enabled", true);
    }

    public void setDockEnabled(boolean enabled) {
        preferences.edit().putBoolean("dock_enabled", enabled).apply();
    }

    /** The side folder lists the docked pipes down the left edge. */
    public boolean isSideFolderEnabled() {
        return preferences.getBoolean("side_folder_enabled", true);
    }

    public void setSideFolderEnabled(boolean enabled) {
        preferences.edit().putBoolean("side_folder_enabled", enabled).apply();
    }

    /** 0 to 100; 25 is the usual size. */
    public int getSideBarSize() {
        return preferences.getInt("side_bar_size", 25);
    }

    public void setHasNewThemes(boolean hasNewThemes) {
        preferences.edit().putBoolean("has_new_themes", hasNewThemes).apply();
    }

    public void setInitText(String text) {
        preferences.edit().putString("init_text", text).apply();
    }

    /** The widget ids started at boot, ';'-separated. */
    public String getStartUpItems() {
        return preferences.getString("start_up_items", "");
    }

    public void setStartUpItems(String items) {
        preferences.edit().putString("start_up_items", items).apply();
    }

    public void setInputMethod(int inputMethod) {
        preferences.edit().putInt("input_method", inputMethod).apply();
    }

    /** See ConsoleFactory: 1 is the framed console. */
    public int getConsoleStyle() {
        return preferences.getInt("console_style", 1);
    }

    public void setConsoleStyle(int style) {
        preferences.edit().putInt("console_style", style).apply();
    }

    /** The terminal's font file in assets. */
    public String getTerminalTypeface(String defaultTypeface) {
        return preferences.getString("terminal_typeface", defaultTypeface);
    }

    public void setTerminalTypeface(String typeface) {
        preferences.edit().putString("terminal_typeface", typeface).apply();
    }
}
