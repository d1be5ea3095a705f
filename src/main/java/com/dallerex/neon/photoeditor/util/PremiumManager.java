/*
 * Wraps one private SharedPreferences file, where each setter writes with apply: reads on the same
 * preferences see the change at once, while it reaches disk asynchronously. Paired methods such as
 * isPremium and isPurchased are aliases over the same key, so either may be used.
 */
package com.dallerex.neon.photoeditor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: the premium flag, the picked language, the launch count and the rating
 * state, all in one SharedPreferences file.
 */
public class PremiumManager {

    /**
     * Saved settings are looked up by this file name, so changing it leaves earlier settings
     * unread.
     */
    public static final String PREFS_NAME = "neon_photo_editor";

    public final SharedPreferences preferences;

    public PremiumManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences getPrefs() {
        return getPreferences();
    }

    public boolean isPremium() {
        // Defaults to false, so a fresh install is not premium until setPremium(true) is called.
        return preferences.getBoolean("Premium", false);
    }

    public boolean isPurchased() {
        return isPremium();
    }

    public void setPremium(boolean premium) {
        preferences.edit().putBoolean("Premium", premium).apply();
    }

    public void setPurchased(boolean purchased) {
        setPremium(purchased);
    }

    /**
     * The saved "Language" code, or "" when none was picked yet.
     */
    public String getLanguage() {
        return preferences.getString("Language", "");
    }

    public void setRated(boolean rated) {
        preferences.edit().putBoolean("Rated", rated).apply();
    }
}
