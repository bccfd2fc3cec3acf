/*
 * Drive MainActivity's drawer menu and then open post 125 in DetailActivity to see the effect of a
 * picked theme colour, night mode, the first-start intro and the default font. Each test starts
 * from Helpers.resetApp and reads the app's default preferences, so the assertions check both the
 * stored value and the screen built from it.
 */
package com.evretra.app;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Theme colour, night mode, the intro on the first start and the default font. */
@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {

    /**
     * Fetched again after each reset, so every test reads the same preference file the app writes.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Config.DEF_SHAREF_PREF, 0);
    }

    /**
     * A fresh DetailActivity is built from whatever the preferences hold at the moment it starts.
     */
    private static DetailActivity post125() {
        return Helpers.start(DetailActivity.class, Helpers.intent(DetailActivity.class).putExtra(DetailActivity.ARG_POSTID, 125));
    }

    @Test
    public void aPickedColourIsStoredAndThemesTheNextScreen() throws Exception {
        MainActivity activity = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        shadowOf(activity).clickMenuItem(R.id.nav_theme);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The swatch list is the first child of the dialog's custom frame; it fills
        // asynchronously, with one swatch for each Config.themes entry.
        RecyclerView swatches = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.custom)).getChildAt(0);
        Helpers.waitUntil("swatches", () -> swatches.getChildCount() == Config.themes.length);

        // The third swatch is expected to store index 2 and close the picker.
        swatches.getChildAt(2).performClick();
        assertEquals(2, prefs.getInt("arg_theme_color", 0));
        assertFalse(picker.isShowing());

        TypedValue primary = new TypedValue();
        // The attribute resolves against an activity started after the pick, so this checks that
        // the stored colour themes later screens.
        post125().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(activity.getResources().getColor(R.color.colorPrimaryPurple), primary.data);
    }

    @Test
    public void nightModeGivesThePostBodyTheDarkStyles() throws Exception {
        MainActivity activity = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        shadowOf(activity).clickMenuItem(R.id.nav_night_mode);
        assertTrue(prefs.getBoolean("night_mode", false));

        WebView body = post125().findViewById(R.id.postWebView);
        // The body is loaded through loadDataWithBaseURL, so the test waits for that call and then
        // searches its HTML for the dark background.
        Helpers.waitUntil("post body", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("background-color:#33343B"));

        // A second click turns night mode off; the default of true in getBoolean makes the check
        // fail if the key were missing.
        shadowOf(activity).clickMenuItem(R.id.nav_night_mode);
        assertFalse(prefs.getBoolean("night_mode", true));
    }

    @Test
    public void theIntroShowsOnTheFirstStartOnly() throws Exception {
        // Forcing intro_done to false makes this start count as the first one.
        prefs.edit().putBoolean("intro_done", false).commit();
        MainActivity first = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        View intro = first.findViewById(R.id.introLayout);
        assertEquals(View.VISIBLE, intro.getVisibility());
        ViewPager pages = first.findViewById(R.id.introPager);
        Helpers.waitUntil("first page", () -> pages.getChildCount() > 0);
        View page = pages.getChildAt(0);
        assertEquals(first.getString(R.string.intro_title_1), Helpers.text(page, R.id.introTitle));
        assertEquals(first.getResources().getColor(R.color.md_green_400), ((ColorDrawable) page.getBackground()).getColor());

        // Three next clicks are expected to pass the last intro page, which hides the intro and
        // stores intro_done.
        for (int i = 0; i < 3; i++) first.findViewById(R.id.introNext).performClick();
        assertEquals(View.GONE, intro.getVisibility());
        assertTrue(prefs.getBoolean("intro_done", false));

        // The second start reads intro_done, so the intro is hidden at once with no wait.
        MainActivity next = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        assertEquals(View.GONE, next.findViewById(R.id.introLayout).getVisibility());
    }

    @Test
    public void textViewsCarryTheDefaultFont() {
        DetailActivity activity = post125();
        TextView title = activity.findViewById(R.id.postTitleView);
        // assertSame holds only if TypefaceUtils.load hands back one cached instance for the same
        // asset path.
        assertSame(TypefaceUtils.load(activity.getAssets(), "fonts/DefaultFont.ttf"), title.getTypeface());
    }
}
