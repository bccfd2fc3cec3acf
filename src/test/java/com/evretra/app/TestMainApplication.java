package com.evretra.app;

import com.evretra.app.stubs.SiteServer;

/**
 * Robolectric creates this in place of MainApplication (its "Test" prefix rule): before the app starts it
 * points it at the site stand-in through the "demo_site_url" setting, as a user of the demo would.
 */
public class TestMainApplication extends MainApplication {

    private static SiteServer site;

    public static synchronized SiteServer site() {
        if (site == null) site = SiteServer.start(0);
        return site;
    }

    @Override
    public void onCreate() {
        getSharedPreferences(Config.DEF_SHAREF_PREF, 0).edit()
                .putString("demo_site_url", site().getUrl())
                .putBoolean("intro_done", true)
                .commit();
        Config.API_BASE_URL = site().getUrl() + "/youtube/v3/playlistItems";
        Config.PLAYLISTS_URL = site().getUrl() + "/youtube/v3/playlists";
        super.onCreate();
    }
}
