/*
 * Stores one favourite from/to station pair in a private preferences file. setFavouriteData writes
 * both values, getFavouriteData joins them with "~!", hasStations tests the same emptiness rule,
 * and clearFavouriteData empties both.
 */
package com.dalletia.hylitesproject.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static final String SHARED = "mmts_Preferences";
    private static final String MMTS_FAV_FROM = "mmts_fav_from";
    private static final String MMTS_FAV_TO = "mmts_fav_to";

    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    public PreferenceUtils(Context context) {
        sharedPref = context.getSharedPreferences(SHARED,
                Context.MODE_PRIVATE);
    }

    public void setFavouriteData(String from, String to) {
        editor = sharedPref.edit();
        editor.putString(MMTS_FAV_FROM, from);
        editor.putString(MMTS_FAV_TO, to);
        editor.commit();
    }

    public String getFavouriteData() {
        String from = sharedPref.getString(MMTS_FAV_FROM, "").trim();
        String to = sharedPref.getString(MMTS_FAV_TO, "").trim();
        // Values that are blank or only whitespace count as unset; from "A" and to "B" yield
        // "A~!B", while an empty from yields "".
        return (from.equals("") || to.equals("")) ? "" : from + "~!" + to;
    }

    public void clearFavouriteData() {
        editor = sharedPref.edit();
        // After commit the keys are either missing or empty, and in both cases the getters read ""
        // afterwards.
        editor.putString(MMTS_FAV_FROM, "");
        editor.putString(MMTS_FAV_TO, "");
        editor.remove(MMTS_FAV_FROM);
        editor.remove(MMTS_FAV_TO);
        editor.commit();
    }

    public boolean hasStations() {
        String from = sharedPref.getString(MMTS_FAV_FROM, "").trim();
        String to = sharedPref.getString(MMTS_FAV_TO, "").trim();
        // True exactly when getFavouriteData would return a non-empty string.
        return !(from.equals("") || to.equals(""));
    }
}
