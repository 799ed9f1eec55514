package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.ss.aris.open.console.functionality.ITextureAris;

import org.json.JSONException;
import org.json.JSONObject;

import com.aris.launcher.sword.R;
import com.ss.aris.open.console.functionality.ITextureAris;

/**
 * The launcher's own settings, kept in SharedPreferences (one file per launcher package).
 */
public class InternalConfigs {

    private final SharedPreferences preferences;
    private final boolean sideFolderByDefault;

    public InternalConfigs(Context context) {
        this(context, context.getPackageName());
    }

    public InternalConfigs(Context context, String packageName) {
        preferences = context.getSharedPreferences("internal_configs_" + packageName, Context.MODE_PRIVATE);
        sideFolderByDefault = context.getResources().getBoolean(R.bool.df_isSideFolderEnabled);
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

    public void setInitText(String text) {
        preferences.edit().putString("init_text", text).apply();
    }

    public void setExecutingString(String text) {
        preferences.edit().putString("executing_string", text).apply();
    }

    public void setConsoleOutput(String text) {
        preferences.edit().putString("console_output", text).apply();
    }

    public void setAutoInputEnabled(boolean enabled) {
        preferences.edit().putBoolean("auto_input_enabled", enabled).apply();
    }

    public void setAutoInputString(String text) {
        preferences.edit().putString("auto_input_string", text).apply();
    }

    public void setUserName(String name) {
        preferences.edit().putString("user_name", name).apply();
    }

    public void setInputMethod(int method) {
        preferences.edit().putInt("input_method", method).apply();
    }

    /** The console's text size in sp; without a choice, the given default. */
    public int getTextSize(int defaultValue) {
        return preferences.getInt("text_size", defaultValue);
    }

    public void setTextSize(int size) {
        preferences.edit().putInt("text_size", size).apply();
    }

    public int getTextColor(ITextureAris.ColorType type, int defaultValue) {
        return preferences.getInt("text_color_" + type, defaultValue);
    }

    /** The base text colour. */
    public int getTextColor(int defaultValue) {
        return getTextColor(ITextureAris.ColorType.BASE, defaultValue);
    }

    public void setTextColor(ITextureAris.ColorType type, int color) {
        preferences.edit().putInt("text_color_" + type, color).apply();
    }

    /** 0 to 2: the console window's look. */
    public int getConsoleStyle() {
        return preferences.getInt("console_style", 1);
    }

    public void setConsoleStyle(int style) {
        preferences.edit().putInt("console_style", style).apply();
    }

    /** The console's font, a file in the assets. */
    public String getTerminalTypeface(String defaultValue) {
        return preferences.getString("terminal_typeface", defaultValue);
    }

    public void setTerminalTypeface(String typeface) {
        preferences.edit().putString("terminal_typeface", typeface).apply();
    }

    /** The lock password, "" when there is none. */
    public String getPwd() {
        return preferences.getString("pwd", "");
    }

    public void setPwd(String pwd) {
        preferences.edit().putString("pwd", pwd).apply();
    }

    /** An index of the auto_lock choices. */
    public int getLockWhenOff() {
        return preferences.getInt("lock_when_off", 0);
    }

    public void setLockWhenOff(int lock) {
        preferences.edit().putInt("lock_when_off", lock).apply();
    }

    /** The packages whose notifications show, ";"-separated. */
    public String getNotificationWhiteList() {
        return preferences.getString("notification_white_list", "");
    }

    public void addToNotificationWhiteList(String packageName) {
        String list = getNotificationWhiteList();
        preferences.edit().putString("notification_white_list", list.isEmpty() ? packageName : list + ";" + packageName).apply();
    }

    public void removeFromNotificationWhiteList(String packageName) {
        preferences.edit().putString("notification_white_list", removeItem(getNotificationWhiteList(), packageName)).apply();
    }

    /** The ids of the plugins opened at start, ";"-separated. */
    public String getStartUpItems() {
        return preferences.getString("start_up_items", "");
    }

    public void addStartUpItems(int id) {
        String items = getStartUpItems();
        preferences.edit().putString("start_up_items", items.isEmpty() ? String.valueOf(id) : items + ";" + id).apply();
    }

    public void removeStartUpItems(int id) {
        preferences.edit().putString("start_up_items", removeItem(getStartUpItems(), String.valueOf(id))).apply();
    }

    private static String removeItem(String list, String item) {
        StringBuilder kept = new StringBuilder();
        for (String s : list.split(";")) {
            if (s.isEmpty() || s.equals(item)) continue;
            if (kept.length() > 0) kept.append(';');
            kept.append(s);
        }
        return kept.toString();
    }

    /** With the system keyboard: whether the status bar shows. */
    public boolean shouldImmerseWithSystemInput() {
        return preferences.getBoolean("immerse_with_system_input", false);
    }

    public void shouldImmerseWithSystemInput(boolean immerse) {
        preferences.edit().putBoolean("immerse_with_system_input", immerse).apply();
    }

    public int getKeyboardTextColor(int defaultValue) {
        return preferences.getInt("keyboard_text_color", defaultValue);
    }

    public void setKeyboardTextColor(int color) {
        preferences.edit().putInt("keyboard_text_color", color).apply();
    }

    public int getKeyboardBackground(int defaultValue) {
        return preferences.getInt("keyboard_background", defaultValue);
    }

    public void setKeyboardBackground(int color) {
        preferences.edit().putInt("keyboard_background", color).apply();
    }

    public int getKeyboardButtonColor(int defaultValue) {
        return preferences.getInt("keyboard_button_color", defaultValue);
    }

    public void setKeyboardButtonColor(int color) {
        preferences.edit().putInt("keyboard_button_color", color).apply();
    }

    /** 0 to 5: the look of the keys. */
    public int getKeyboardStyle(int defaultValue) {
        return preferences.getInt("keyboard_style", defaultValue);
    }

    public void setKeyboardStyle(int style) {
        preferences.edit().putInt("keyboard_style", style).apply();
    }

    /** An index of the keyboard_heights choices. */
    public int getKeyboardLayout() {
        return preferences.getInt("keyboard_layout", 0);
    }

    public void setKeyboardLayout(int layout) {
        preferences.edit().putInt("keyboard_layout", layout).apply();
    }

    public boolean displaySymbols() {
        return preferences.getBoolean("display_symbols", true);
    }

    public void setDisplaySymbols(boolean display) {
        preferences.edit().putBoolean("display_symbols", display).apply();
    }

    public boolean isKeyboardSoundEffectEnabled() {
        return preferences.getBoolean("keyboard_sound_effect", false);
    }

    public void setKeyboardSoundEffectEnabled(boolean enabled) {
        preferences.edit().putBoolean("keyboard_sound_effect", enabled).apply();
    }

    /** An index of the keyboard_vibration choices. */
    public int getKeyboardVibration() {
        return preferences.getInt("keyboard_vibration", 0);
    }

    public void setKeyboardVibration(int vibration) {
        preferences.edit().putInt("keyboard_vibration", vibration).apply();
    }

    /** The package of the icon pack, "" for the app's own icons. */
    public String getIconPack() {
        return preferences.getString("icon_pack", "");
    }

    public void setIconPack(String packageName) {
        preferences.edit().putString("icon_pack", packageName).apply();
    }

    public boolean iconPackApplyColor() {
        return preferences.getBoolean("icon_pack_apply_color", false);
    }

    public void setIconPackApplyColor(boolean apply) {
        preferences.edit().putBoolean("icon_pack_apply_color", apply).apply();
    }

    public boolean isDockEnabled() {
        return preferences.getBoolean("dock_enabled", true);
    }

    public void setDockEnabled(boolean enabled) {
        preferences.edit().putBoolean("dock_enabled", enabled).apply();
    }

    public boolean isSideFolderEnabled() {
        return preferences.getBoolean("side_folder_enabled", sideFolderByDefault);
    }

    public void setSideFolderEnabled(boolean enabled) {
        preferences.edit().putBoolean("side_folder_enabled", enabled).apply();
    }

    public boolean showPlugins() {
        return preferences.getBoolean("show_plugins", true);
    }

    public void setShowPlugins(boolean show) {
        preferences.edit().putBoolean("show_plugins", show).apply();
    }

    /** The swipe gestures "keyboard", "up" and "down". */
    public boolean isSwipeEnabled(String key) {
        return preferences.getBoolean("swipe_" + key, true);
    }

    public void setSwipeEnabled(String key, boolean enabled) {
        preferences.edit().putBoolean("swipe_" + key, enabled).apply();
    }

    /** When the settings were last saved in the user's account, 0 for never. */
    public long getLastSyncTime() {
        return preferences.getLong("last_sync_time", 0L);
    }

    public void updateLastSyncTime() {
        preferences.edit().putLong("last_sync_time", System.currentTimeMillis()).apply();
    }

    /** 0 to 2: the look of the results. */
    public int getResultView() {
        return preferences.getInt("result_view", 0);
    }

    public void setResultView(int view) {
        preferences.edit().putInt("result_view", view).apply();
    }

    /** An index of the display_when_empty choices. */
    public int getDisplayOnEmptyInput() {
        return preferences.getInt("display_on_empty_input", 0);
    }

    public void setDisplayOnEmptyInput(int display) {
        preferences.edit().putInt("display_on_empty_input", display).apply();
    }

    public boolean isContactsEnabled() {
        return preferences.getBoolean("contacts_enabled", true);
    }

    public void setContactsEnabled(boolean enabled) {
        preferences.edit().putBoolean("contacts_enabled", enabled).apply();
    }

    /** Notifications shown in the console. */
    public boolean isFeedEnabled() {
        return preferences.getBoolean("feed_enabled", false);
    }

    public void setFeedEnabled(boolean enabled) {
        preferences.edit().putBoolean("feed_enabled", enabled).apply();
    }

    public boolean isNotificationClickSupported() {
        return preferences.getBoolean("notification_click_supported", false);
    }

    public void setNotificationClickSupported(boolean supported) {
        preferences.edit().putBoolean("notification_click_supported", supported).apply();
    }

    /** 0 or 1: the look of a notification that opens on a tap. */
    public int getClickableFeedStyle() {
        return preferences.getInt("clickable_feed_style", 0);
    }

    public void setClickableFeedStyle(int style) {
        preferences.edit().putInt("clickable_feed_style", style).apply();
    }

    /** Keeps the settings a theme had (JSON) as the point to go back to. */
    public void restoreTheme(String json) {
        preferences.edit().putString("restore_theme", json).apply();
    }

    /** Every setting back to its default. */
    public void reset() {
        preferences.edit().clear().apply();
    }

    // The launcher's windows, theme preview, feed ads and notifications.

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

    public void setRestoredKeyboardStyle(String json) {
        preferences.edit().putString("restored_keyboard_style", json).apply();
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
        preferences.edit().putLong("campaign_time_" + campaign, System.currentTimeMillis())
                .putInt("campaign_times_" + campaign, getCampaignDisplayTimes(campaign) + 1).apply();
    }

    /** How many times the campaign was shown. */
    public int getCampaignDisplayTimes(String campaign) {
        return preferences.getInt("campaign_times_" + campaign, 0);
    }

    public void set(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Names of the new store themes, each followed by ';'. */
    public void addNewThemes(String names) {
        preferences.edit().putString("new_themes", preferences.getString("new_themes", "") + names).apply();
    }

    public int getAppliedThemesCount() {
        return preferences.getInt("applied_themes", 0);
    }

    public void addAppliedTheme() {
        preferences.edit().putInt("applied_themes", getAppliedThemesCount() + 1).apply();
    }

    /** 0 to 100; 25 is the usual size. */
    public int getSideBarSize() {
        return preferences.getInt("side_bar_size", 25);
    }

    public void setHasNewThemes(boolean hasNewThemes) {
        preferences.edit().putBoolean("has_new_themes", hasNewThemes).apply();
    }

    public void setStartUpItems(String items) {
        preferences.edit().putString("start_up_items", items).apply();
    }

}
