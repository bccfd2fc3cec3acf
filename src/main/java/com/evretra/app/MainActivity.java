/*
 * Hosts the app's main screen. Fragments in one container are switched from the options menu, and
 * the screen can also show a message dialog from the launching intent, a first-run intro pager and
 * a theme picker. onCreate applies the stored theme and layout direction, shows the home fragment
 * on a fresh start, and starts a settings request. The tabs and sections from that request are
 * written to the shared preferences. Theme and night-mode choices are stored in the same
 * preferences, and a theme change recreates the activity so onCreate applies the new theme.
 */
package com.evretra.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evretra.app.adapters.ColorChangerAdapter;
import com.evretra.app.fragments.CategoryFragment;
import com.evretra.app.fragments.IntroScreenFragement;
import com.evretra.app.fragments.MainFragment;
import com.evretra.app.fragments.MediaGridFragment;
import com.evretra.app.fragments.MixedContentFragment;
import com.evretra.app.fragments.MixedGridFragment;
import com.evretra.app.fragments.NotificationFragments;
import com.evretra.app.fragments.TagsFragment;
import com.evretra.app.models.settings.SectionsItem;
import com.evretra.app.models.settings.Setting;
import com.evretra.app.network.ApiClient;
import com.evretra.app.network.ApiInterface;
import com.evretra.app.network.GetSettings;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    /**
     * The Config.DEF_SHAREF_PREF preferences, which hold the theme index, the intro flag, night
     * mode and the fetched tabs and sections.
     */
    private SharedPreferences sharedPreferences;
    private View introLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferences = getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE);
        // The theme is set before super.onCreate and inflation so the layout takes its attributes.
        // After a colour is picked, recreate comes back through here with the new index.
        setTheme(Config.themes[sharedPreferences.getInt("arg_theme_color", 0)]);
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        // After a recreate or a restore, the fragment manager brings back the shown fragment
        // itself. Adding another one here would replace it with the home screen.
        if (savedInstanceState == null)
            showFragment(MainFragment.newInstance());
        // The dialog appears only when the intent carries a "message" extra. If "title" is
        // missing, the dialog simply has no title.
        if (getIntent().getStringExtra("message") != null) {
            new AlertDialog.Builder(this)
                    .setTitle(getIntent().getStringExtra("title"))
                    .setMessage(getIntent().getStringExtra("message"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        // The intro appears on every start until its last page is passed, because intro_done is
        // written only there.
        if (!sharedPreferences.getBoolean("intro_done", false))
            showIntro();
        fetchSettings();
    }

    private void showIntro() {
        introLayout = findViewById(R.id.introLayout);
        final ViewPager introPager = findViewById(R.id.introPager);
        // The pages are built once, so the adapter hands out the same instances each time it asks.
        final Fragment[] pages = {
                IntroScreenFragement.newInstance(getString(R.string.intro_title_1), getString(R.string.intro_body_1), R.drawable.ic_launcher),
                IntroScreenFragement.newInstance(getString(R.string.intro_title_2), getString(R.string.intro_body_2), R.drawable.ic_launcher, R.color.md_deep_purple_500),
                IntroScreenFragement.newInstance(getString(R.string.intro_title_3), getString(R.string.intro_body_3), R.drawable.ic_launcher, R.color.md_deep_orange_500)
        };
        introPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        introLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.introNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap advances while pages remain. On the last page, index 2, it stores
                // intro_done and hides the overlay, so the intro is not shown again.
                if (introPager.getCurrentItem() < pages.length - 1) {
                    introPager.setCurrentItem(introPager.getCurrentItem() + 1);
                } else {
                    sharedPreferences.edit().putBoolean("intro_done", true).apply();
                    introLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /*
     * Fetches the site's settings and keeps its tabs and sections under the keys that
     * MainApplication and MainFragment read.
     */
    private void fetchSettings() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetSettings getSettings = new GetSettings(apiInterface, getApplicationContext());
        getSettings.setListner(new GetSettings.onComplete() {
            @Override
            public void onSuccess(Setting setting) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (setting.getTabs() != null) {
                    // Keys are written flat; two tabs, for example, become tab_size 2, tab_name_0,
                    // tab_id_0, tab_name_1 and tab_id_1. A shorter list lowers tab_size but leaves
                    // higher-numbered keys from an earlier fetch in place, so readers have to stop
                    // at tab_size.
                    editor.putInt("tab_size", setting.getTabs().size());
                    for (int i = 0; i < setting.getTabs().size(); i++) {
                        editor.putString("tab_name_" + i, setting.getTabs().get(i).getName());
                        editor.putInt("tab_id_" + i, setting.getTabs().get(i).getId());
                    }
                }
                if (setting.getSections() != null) {
                    editor.putInt("section_size", setting.getSections().size());
                    for (int i = 0; i < setting.getSections().size(); i++) {
                        SectionsItem item = setting.getSections().get(i);
                        // Section i's fields go under keys such as section_0title and
                        // section_0img, with the index placed between "section_" and the field
                        // name.
                        editor.putString("section_" + i + "title", item.getTitle());
                        editor.putString("section_" + i + "img", item.getImage());
                        editor.putInt("section_" + i + "type", item.getType());
                        editor.putInt("section_" + i + "count", item.getPostCount());
                        // The category id is stored as text; 12, for example, becomes "12". It
                        // therefore has to be read back as a string.
                        editor.putString("section_" + i + "category", "" + item.getCategoryId());
                    }
                }
                // A single apply writes all keys together without waiting on disk. A null tab or
                // section list leaves the stored values of that kind untouched.
                editor.apply();
            }

            @Override
            public void onError(String error) {
            }
        });
        getSettings.execute();
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment the container held. commitAllowingStateLoss lets the
        // switch happen even after the state has been saved, though such a switch is not kept if
        // the activity is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainContainer, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The check mark reflects the in-memory Config.nightModeOn flag.
        menu.findItem(R.id.nav_night_mode).setChecked(Config.nightModeOn);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:
                // Returning home and picking a theme both call MainApplication.resetSession before
                // rebuilding their screen.
                MainApplication.resetSession();
                showFragment(MainFragment.newInstance());
                break;
            case R.id.nav_explore:
                showFragment(MixedContentFragment.newInstance(true));
                break;
            case R.id.nav_grid:
                showFragment(MixedGridFragment.newInstance(null, null, null, true));
                break;
            case R.id.nav_categories:
                showFragment(CategoryFragment.newInstance());
                break;
            case R.id.nav_tags:
                showFragment(TagsFragment.newInstance());
                break;
            case R.id.nav_media:
                showFragment(MediaGridFragment.newInstance(true));
                break;
            case R.id.nav_notifications:
                showFragment(NotificationFragments.newInstance());
                break;
            case R.id.nav_saved:
                startActivity(new Intent(this, OfflinePosts.class));
                break;
            case R.id.nav_videos:
                startActivity(new Intent(this, YoutubeActivity.class));
                break;
            case R.id.nav_theme:
                showThemePicker();
                break;
            case R.id.nav_night_mode:
                // The in-memory flag is flipped, stored under night_mode and shown on the check
                // mark. No recreate follows here.
                Config.nightModeOn = !Config.nightModeOn;
                sharedPreferences.edit().putBoolean("night_mode", Config.nightModeOn).apply();
                item.setChecked(Config.nightModeOn);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showThemePicker() {
        RecyclerView recyclerView = new RecyclerView(this);
        // Four swatches are shown per row. They are added in Config.themes order, so a click's
        // adapter position is the theme index.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        FastItemAdapter<ColorChangerAdapter> adapter = new FastItemAdapter<>();
        for (int theme : Config.themes) {
            // Reads colorPrimary from each theme style without applying the style. A style lacking
            // the attribute falls back to R.color.colorPrimary, and the TypedArray is recycled
            // right after use.
            TypedArray a = obtainStyledAttributes(theme, new int[]{R.attr.colorPrimary});
            adapter.add(new ColorChangerAdapter(this, a.getResourceId(0, R.color.colorPrimary)));
            a.recycle();
        }
        recyclerView.setAdapter(adapter);
        // The dialog is shown before the click listener is attached, so the handler can refer to
        // it and dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.choose_theme)
                .setView(recyclerView)
                .show();
        adapter.withOnClickListener(new OnClickListener<ColorChangerAdapter>() {
            @Override
            public boolean onClick(View v, IAdapter<ColorChangerAdapter> adapter, ColorChangerAdapter item, int position) {
                // The position is stored as the theme index; the third swatch, for example, stores
                // 2, and onCreate then applies AppTheme_Purple.
                sharedPreferences.edit().putInt("arg_theme_color", position).apply();
                Config.DEF_THEME = position;
                dialog.dismiss();
                MainApplication.resetSession();
                // recreate runs onCreate again, which reads the newly stored index before
                // inflating the layout.
                recreate();
                return true;
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
