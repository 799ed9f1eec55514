package com.ss.berris.impl;

import android.content.Context;
import android.content.SharedPreferences;

/** The user's premium state, points and invitation counts on this device. */
public class PremiumStore {

    private final SharedPreferences preferences;

    public PremiumStore(Context context) {
        preferences = context.getSharedPreferences("premium", Context.MODE_PRIVATE);
    }

    /** Premium through a purchase, a redeem code or invitations, or VIP. */
    public boolean isPremium() {
        return preferences.getBoolean("premium", false) || isVIP();
    }

    public void setPremium(boolean premium) {
        preferences.edit().putBoolean("premium", premium).apply();
    }

    public boolean isVIP() {
        return preferences.getBoolean("vip", false);
    }

    public void setVIPPremium(boolean vip) {
        preferences.edit().putBoolean("vip", vip).apply();
    }

    /** A redeemed code makes the user premium. */
    public void saveRedeemCode(String code) {
        preferences.edit().putString("redeem_code", code).putBoolean("premium", true).apply();
    }

    public int getPoints() {
        return preferences.getInt("points", 0);
    }

    /** Adds delta to the points; returns the new total. */
    public int addPoints(int delta) {
        int points = getPoints() + delta;
        preferences.edit().putInt("points", points).apply();
        return points;
    }

    /** invited: invitations found for the user; shared: those from this app. */
    public void setInvitationCounts(int invited, int shared) {
        preferences.edit().putInt("invited", invited).putInt("shared", shared).apply();
    }

    public int getInvitedCount() {
        return preferences.getInt("invited", 0);
    }

    /** Records the store theme in use for a launcher package, and counts the themes applied. */
    public void applyTheme(String packageName, String themeName) {
        preferences.edit().putString("theme_" + packageName, themeName)
                .putInt("applied_themes", preferences.getInt("applied_themes", 0) + 1).apply();
    }

    /** The settings screen's locked rows are open (the user rated the app to unlock them). */
    public boolean isConfigUnlocked() {
        return preferences.getBoolean("rated_us", false);
    }

    public void setRatedUs(boolean rated) {
        preferences.edit().putBoolean("rated_us", rated).apply();
    }

    /** The wallpaper of a theme package: a colour (decimal ARGB) or a picture's address; "" for none. */
    public String getWallpaper(String packageName) {
        return preferences.getString("wallpaper_" + packageName, "");
    }

    public void setWallpaper(String packageName, String wallpaper) {
        preferences.edit().putString("wallpaper_" + packageName, wallpaper).apply();
    }

    /** When the last ad was watched for points, in ms. */
    public long getLastAdTime() {
        return preferences.getLong("last_ad_time", 0L);
    }

    /** How points are earned: 0 rewarded videos, else interstitials. */
    public int adMode() {
        return preferences.getInt("ad_mode", 0);
    }

    /** Premium or VIP: ads are not shown. */
    public boolean isAdFree() {
        return isPremium();
    }

    /** Premium or VIP, or the features were unlocked. */
    public boolean canUsePremiumFeatures() {
        return isPremium() || preferences.getBoolean("unlocked", false);
    }

    public void markUnlocked() {
        preferences.edit().putBoolean("unlocked", true).apply();
    }

    /** A purchase was started and not finished (e.g. the app was closed meanwhile). */
    public boolean hasPurchaseAttempt() {
        return preferences.getBoolean("purchase_attempt", false);
    }

    public void setHasPurchaseAttempt(boolean attempt) {
        preferences.edit().putBoolean("purchase_attempt", attempt).apply();
    }

    /** Where the user came from: the install referrer or the script that installed the app. */
    public String getOriginal() {
        return preferences.getString("original", null);
    }

    public void setOriginal(String original) {
        preferences.edit().putString("original", original).apply();
    }

    public void setFromCampaign(boolean fromCampaign) {
        preferences.edit().putBoolean("from_campaign", fromCampaign).apply();
    }

    /** When the discount offered to the user ends, in ms; 0 for none. */
    public long getDiscountEndTime() {
        return preferences.getLong("discount_end", 0L);
    }

    public long getLastThemePreloadTime() {
        return preferences.getLong("theme_preload", 0L);
    }

    public void updateLastThemePreloadTime() {
        preferences.edit().putLong("theme_preload", System.currentTimeMillis()).apply();
    }
}
