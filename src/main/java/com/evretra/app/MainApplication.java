/*
 * Sets up process-wide state when the app starts. It copies saved preferences into Config fields,
 * rebuilds the tab and home-section lists from numbered preference keys, installs the default font
 * and registers push-notification handlers with OneSignal. A received notification becomes a
 * Notification record that is written to the notifications database on a background task. An
 * opened notification first clears the static loaded flags through resetSession, then launches a
 * screen chosen by the payload's "type" key. The static lists and flags are public, so other
 * screens can read them and reset them directly.
 */
package com.evretra.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.evretra.app.database.NotificationsDatabase;
import com.evretra.app.models.Notification;
import com.evretra.app.models.settings.SectionsItem;
import com.evretra.app.network.ApiClient;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MainApplication extends MultiDexApplication{
    /**
     * Home sections rebuilt from preferences by fetchSections, which only appends and does not
     * clear the list first.
     */
    public static List<SectionsItem> sections = new ArrayList<>();
    SharedPreferences sharedPreferences;
    /**
     * Shared list of post ids, static so it outlives any single screen.
     */
    public static List<Integer> post_id = new ArrayList<>();

    /**
     * Session flags read by other screens; resetSession sets all four back to false together.
     */
    public static boolean isMainFragmentLoaded = false ;
    public static boolean isSimpleHomeWithSliderLoaded = false ;
    public static boolean isFirstPostLoaded = false ;
    public static boolean isViewPagerLoaded = false;

    @Override
    public void onCreate() {
        super.onCreate();

        //Fetch option chosen by user
        sharedPreferences = getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE);


        // Saved site and theme indexes, each 0 when never stored; both read from the preferences
        // file assigned just above.
        Config.DEF_SITE = sharedPreferences.getInt("site_url_index",0);
        Config.DEF_THEME = sharedPreferences.getInt("arg_theme_color", 0);


        Config.nightModeOn = sharedPreferences.getBoolean("night_mode", false);
        // When "demo_site_url" is absent, the current Config.SITE_URL is kept as the default.
        Config.SITE_URL = sharedPreferences.getString("demo_site_url", Config.SITE_URL);

        //Used to fetch the necessary tab names for tabbed layout
        fetchTabs();
        // Both loaders read through the sharedPreferences field, so it must be assigned before
        // these calls.
        fetchSections();

        //Set the current theme
        Config.TEMP_THEME = Config.DEF_THEME;

        AppCompatDelegate.getDefaultNightMode();

        // Default font for the Calligraphy context wrapper, which activities apply in
        // attachBaseContext, as OfflinePosts does.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/DefaultFont.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Notifications are shown even while the app is in the foreground, and the device is
        // unsubscribed when the user turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationReceivedHandler(new OneSignal.NotificationReceivedHandler() {
                    @Override
                    public void notificationReceived(OSNotification notification) {
                        // Timestamp is stored as formatted text in the device's default locale and
                        // time zone, not as a number.
                        String date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss").format(Calendar.getInstance().getTime());
                        Notification n = new Notification();
                        if(notification.payload.body!=null){
                            // The body may contain HTML, and Jsoup keeps only its visible text, so
                            // "<b>New</b> post" becomes "New post".
                            n.setTitle(Jsoup.parse(notification.payload.body).text());
                        }
                        if(notification.payload.bigPicture!=null){
                            n.setImg(notification.payload.bigPicture);
                        }
                        n.setTimestamp(date);
                        JSONObject data = notification.payload.additionalData;
                        // Without additional data the type is the empty string, which matches no
                        // case, so the record is saved with only title, image and timestamp.
                        String type = data != null ? data.optString("type") : "";
                        switch (type){
                            case "post" :
                                // Type codes stored with the record: 1 for a post, 2 for a web
                                // link, 3 for a message.
                                n.setType(1);
                                // optInt gives 0 when "value" is absent or not a number.
                                n.setPostId(data.optInt("value"));
                                break;
                            case "web" :
                                String url = data.optString("value");
                                if(url!=null){
                                    n.setUrl(url);
                                }
                                n.setType(2);
                                break;
                            case "message" :
                                String title = data.optString("title");
                                String message = data.optString("message");
                                n.setType(3);
                                n.setMsgTitle(title);
                                n.setMsgBody(message);
                                break;
                        }
                        // The database insert runs off the main thread in addToDB.
                        new addToDB().execute(n);
                    }
                })
                .setNotificationOpenedHandler(new OneSignal.NotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenResult result) {
                // Clears every loaded flag before any screen is launched for this notification.
                resetSession();
                OSNotificationAction.ActionType actionType = result.action.type;
                JSONObject data = result.notification.payload.additionalData;
                if(data!=null){
                    String type = data.optString("type");
                    switch (type){
                        case "post" :
                            int postId = data.optInt("value");
                            Log.i("OneSignalExample", "customkey set with value: " + postId);
                            Intent intentDetail = new Intent(getApplicationContext(), DetailActivity.class);
                            intentDetail.putExtra("ARG_POSTID", postId);
                            intentDetail.putExtra("FROM_NOTI", true);
                            // NEW_TASK is required because startActivity is called from the
                            // application context; REORDER_TO_FRONT brings an existing instance
                            // forward instead of stacking a new one.
                            intentDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intentDetail);
                            break;
                        case "web" :
                            String url = data.optString("value");
                            Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Tries Chrome first. If it is not installed, the package restriction
                            // is dropped and any app that resolves the URL is used, and nothing
                            // opens if none does.
                            intentWeb.setPackage("com.android.chrome");
                            try {
                                startActivity(intentWeb);
                            } catch (ActivityNotFoundException ex) {
                                intentWeb.setPackage(null);
                                if (intentWeb.resolveActivity(getPackageManager()) != null)
                                    startActivity(intentWeb);
                            }
                            break;
                        case "message" :
                            String title = data.optString("title");
                            String message = data.optString("message");
                            Intent intentMainActivity = new Intent(getApplicationContext(), MainActivity.class);
                            intentMainActivity.putExtra("title", title);
                            intentMainActivity.putExtra("message", message);
                            intentMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intentMainActivity);
                            break;
                        // An unknown type only shows a short toast; a payload with no additional
                        // data skips the switch entirely.
                        default: Toast.makeText(getApplicationContext(), "None Selected", Toast.LENGTH_SHORT).show();
                    }
                }
                // ActionTaken means a notification button was pressed rather than the body being
                // tapped.
                if (actionType == OSNotificationAction.ActionType.ActionTaken)
                    Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);

            }
        }).init();
    }

    /**
     * Rebuilds Config.tab_names and Config.tab_ids as parallel lists. Index 0 is always the
     * built-in first tab with id 0, followed by saved tabs read from "tab_name_i" and "tab_id_i"
     * for i from 0 to tab_size - 1. With tab_size 2, for example, the lists hold three entries.
     * Missing keys fall back to "NULL" and 0.
     */
    private void fetchTabs() {
        int size = sharedPreferences.getInt("tab_size", 0);
        String tabName = "NULL";
        int tabId= 0;
        Log.e("TabSize", "Count: "+size);
        // Both lists are cleared first so repeated calls don't pile up entries, and both grow in
        // step so their indexes keep matching.
        Config.tab_ids.clear();
        Config.tab_names.clear();

        //adding first tab to the list here
        Config.tab_names.add(getResources().getString(R.string.first_tab_name));
        Config.tab_ids.add(0);

        for (int i = 0; i< size; i++){
            tabName = sharedPreferences.getString("tab_name_"+i, "NULL");
            tabId = sharedPreferences.getInt("tab_id_"+i,0);

                Config.tab_names.add(tabName);
                Config.tab_ids.add(tabId);

        }
    }

    /**
     * Reads section_size items, each stored under keys built as "section_" + i + field with no
     * separator, such as "section_0title" or "section_0count". The category is kept as a string in
     * preferences and parsed to an int here.
     */
    private void fetchSections() {
        int size = sharedPreferences.getInt("section_size", 0);
        String title;
        String img;
        int type;
        int count;
        int category;

        for(int i = 0; i< size; i++){
            SectionsItem item = new SectionsItem();

            title = sharedPreferences.getString("section_"+i+"title", "Example Title");
            item.setTitle(title);

            img = sharedPreferences.getString("section_"+i+"img", "Example Title");
            item.setImage(img);

            type = sharedPreferences.getInt("section_"+i+"type", 0);
            item.setType(type);

            count = sharedPreferences.getInt("section_"+i+"count", 0);
            item.setPostCount(count);

            category = Integer.parseInt(sharedPreferences.getString("section_"+i+"category", "aa"));
            item.setCategoryId(category);


            sections.add(item);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    private void selectUrl(int selected) {
        switch (selected){
            case 0:
                Config.SITE_URL = "http://english.agrisite.example";
                break;
            case 1:
                Config.SITE_URL = "http://hindi.agrisite.example";
                break;
            case 2:
                Config.SITE_URL = "http://tamil.agrisite.example";
                break;
            case 3:
                Config.SITE_URL = "http://telgu.agrisite.example";
                break;
            case 4:
                Config.SITE_URL = "http://malayalam.agrisite.example";
                break;
            case 5:
                Config.SITE_URL = "http://kannadam.agrisite.example";
                break;
            default: Config.SITE_URL = "http://english.agrisite.example";
        }


        ApiClient.BASE_URL = Config.SITE_URL + "/wp-json/";
        ApiClient.retrofit = null;
        Log.e("Site URL", Config.SITE_URL);
    }

    /**
     * Static, so notification handlers and screens can call it without an instance.
     */
    public static void resetSession(){
        isFirstPostLoaded = false ;
        isViewPagerLoaded = false;
        isMainFragmentLoaded = false ;
        isSimpleHomeWithSliderLoaded = false ;
    }

    /**
     * Inserts only the first Notification passed to execute; being an inner class lets it reach
     * getApplicationContext.
     */
    class addToDB extends AsyncTask<Notification, Void, Void>{

        @Override
        protected Void doInBackground(Notification... notifications) {
            NotificationsDatabase.getAppDatabase(getApplicationContext()).notificationsDao().insertNotification(notifications[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e("Notification", "Notification saved");
        }
    }
}
