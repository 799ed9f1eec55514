/*
 * Keeps one signed-in user as a JSON string under the key "user" in the "user" preferences, and
 * builds a new UserInfo from it on each getUser. String fields are copied by reflection using the
 * names in TEXTS; the counts and premium flags are copied by hand. Every update reads the saved
 * user, changes some fields and writes the whole user back, and does nothing when no user is
 * saved. signOut deletes the string.
 */
package indi.shinado.piping.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept on the device. The apps of the family share one user id, so one app can
 * read the user another app keeps (UserManager(context, thatPackage)).
 */
public class UserManager {

    /**
     * Each name must be a public String field of UserInfo, found with getField; a name that is not
     * makes getUser return null.
     */
    private static final String[] TEXTS = {"id", "platformId", "email", "nickName", "profilePic", "points",
            "invitationCode", "language", "phoneNumber", "configs", "packageName"};

    private final SharedPreferences preferences;
    private final String packageName;

    public UserManager(Context context) {
        this.packageName = context.getPackageName();
        this.preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /** The user kept by the app packageName; it has none when that app is not installed. */
    public UserManager(Context context, String packageName) {
        SharedPreferences preferences = null;
        try {
            // Any failure here leaves preferences null, so getUser answers null for that package.
            preferences = context.createPackageContext(packageName, 0).getSharedPreferences("user", Context.MODE_PRIVATE);
        } catch (Exception ignored) {
        }
        this.packageName = packageName;
        this.preferences = preferences;
    }

    public UserInfo getUser() {
        String saved = preferences == null ? null : preferences.getString("user", null);
        if (saved == null) return null;
        try {
            JSONObject json = new JSONObject(saved);
            UserInfo user = new UserInfo(null, null, null, null);
            // isNull is true for a missing key as well as for a JSON null, so absent fields come
            // back null, while the counts default to 0 and the flags to false.
            for (String key : TEXTS) {
                UserInfo.class.getField(key).set(user, json.isNull(key) ? null : json.getString(key));
            }
            user.contributions = json.optInt("contributions");
            user.collections = json.optInt("collections");
            user.isPremium = json.optBoolean("isPremium");
            user.isVIPPremium = json.optBoolean("isVIPPremium");
            return user;
        } catch (JSONException | ReflectiveOperationException e) {
            return null;
        }
    }

    private void save(UserInfo user) {
        JSONObject json = new JSONObject();
        try {
            for (String key : TEXTS) {
                // In org.json, putting a null value removes the key, so null fields are left out
                // and read back as null.
                json.put(key, UserInfo.class.getField(key).get(user));
            }
            json.put("contributions", user.contributions).put("collections", user.collections)
                    .put("isPremium", user.isPremium).put("isVIPPremium", user.isVIPPremium);
        } catch (JSONException | ReflectiveOperationException ignored) {
        }
        preferences.edit().putString("user", json.toString()).apply();
    }

    public void login(UserInfo user) {
        // A user without a packageName gets this manager's package, which records the app that
        // signed in.
        if (user.packageName == null) user.packageName = packageName;
        save(user);
    }

    /** Signs the user in on this device; source tells where (3: the profile dialog). */
    public void login(UserInfo user, int source) {
        login(user);
    }

    /** Takes the name and picture of the user given. */
    public void updateProfile(UserInfo profile) {
        UserInfo user = getUser();
        if (user == null) return;
        user.nickName = profile.nickName;
        user.profilePic = profile.profilePic;
        save(user);
    }

    public void updateConfigs(String configs) {
        UserInfo user = getUser();
        if (user == null) return;
        user.configs = configs;
        save(user);
    }

    public void updatePoints(String points) {
        UserInfo user = getUser();
        if (user == null) return;
        user.points = points;
        save(user);
    }

    public void signOut() {
        preferences.edit().remove("user").apply();
    }
}
