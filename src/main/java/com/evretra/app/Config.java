/*
 * Holds app-wide values in static fields: the preference file name, the site address, theme
 * styles, ad and layout-direction switches, tab lists and YouTube request settings.
 * switchLayoutDirection applies the RTL switch to a context's resources, and the activities call
 * it before super.onCreate.
 */
package com.evretra.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Config {

    /**
     * Name of the SharedPreferences file that holds the theme index, the intro flag and the
     * fetched site settings.
     */
    public static final String DEF_SHAREF_PREF = "app_prefs";

    //The WordPress site the app reads; the "demo_site_url" setting overrides it
    public static String SITE_URL = "http://english.agrisite.example";

    public static int DEF_SITE = 0;
    public static int DEF_THEME = 0;
    public static int TEMP_THEME = 0;
    public static boolean nightModeOn = false;

    public static boolean ENABLE_ADS = true;

    //Set to true for right-to-left languages
    public static boolean RTL = false;

    //Selectable theme colours, indexed by the "arg_theme_color" setting
    public static int[] themes = {
            R.style.AppTheme,
            R.style.AppTheme_Green,
            R.style.AppTheme_Purple,
            R.style.AppTheme_Orange
    };

    public static List<Integer> tab_ids = new ArrayList<>();
    public static List<String> tab_names = new ArrayList<>();

    //YouTube Data API
    public static String CHANNEL_ID = "UC_x5XG1OV2P6uZZ5FSM9Ttw";
    public static String API_BASE_URL = "https://www.googleapis.com/youtube/v3/playlistItems";
    public static String PLAYLISTS_URL = "https://www.googleapis.com/youtube/v3/playlists";

    /**
     * Changes the shared Configuration of the context's resources in place, so the direction
     * applies to views inflated afterwards from those resources. For example, RTL set to true
     * takes the direction from Arabic, which runs right to left.
     */
    public static void switchLayoutDirection(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLayoutDirection(RTL ? new Locale("ar") : Locale.ENGLISH);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
