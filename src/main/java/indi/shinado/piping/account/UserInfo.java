package indi.shinado.piping.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** A signed-in user, as the backend's Users table and this device keep it. */
public class UserInfo {

    /** The platform id of a profile made on this device without signing in. */
    public static final String DEFAULT_PLATFORM_ID = "local";

    public String id;
    public String platformId;
    public String email;
    public String nickName;
    public String profilePic;
    public int contributions;
    public int collections;
    /** The points in each app of the family, as JSON {packageName: points}. */
    public String points;
    public String invitationCode;
    public String language;
    public String phoneNumber;
    public String configs;
    /** The app the user signed in with. */
    public String packageName;
    public boolean isPremium;
    public boolean isVIPPremium;

    public UserInfo(String id, String email, String nickName, String profilePic) {
        this(id, id, email, nickName, profilePic, 0, 0, null, null, null);
    }

    public UserInfo(String id, String platformId, String email, String nickName, String profilePic,
                    int contributions, int collections, String points, String invitationCode, String language) {
        this.id = id;
        this.platformId = platformId;
        this.email = email;
        this.nickName = nickName;
        this.profilePic = profilePic;
        this.contributions = contributions;
        this.collections = collections;
        this.points = points;
        this.invitationCode = invitationCode;
        this.language = language;
    }

    private JSONObject pointsJson() {
        try {
            return new JSONObject(points == null || points.isEmpty() ? "{}" : points);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The user's points in this app. */
    public int getPoints(Context context) {
        return pointsJson().optInt(context.getPackageName());
    }

    /** Sets the user's points in this app; returns the new value of points. */
    public String putPoints(Context context, int value) {
        JSONObject json = pointsJson();
        try {
            json.put(context.getPackageName(), value);
        } catch (JSONException ignored) {
        }
        points = json.toString();
        return points;
    }
}
