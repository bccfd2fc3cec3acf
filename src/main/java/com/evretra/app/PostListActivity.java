/*
 * Hosts one post list under a toolbar whose title is the "category_name" extra, with the up arrow
 * acting as back. Theme and layout direction are applied before super.onCreate so the first
 * inflation already uses them. The fragment is added only on a fresh start; after re-creation the
 * fragment manager restores the one already added.
 */
package com.evretra.app;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.evretra.app.fragments.PostListFragment;
import com.evretra.app.fragments.SimpleHomeWithSliderFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The posts of one category (extra "category", a String id) or of one tag (extra "tag", an int id).
 */
public class PostListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved index picks an entry of Config.themes, and 0 is used when nothing was saved.
        setTheme(Config.themes[getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE).getInt("arg_theme_color", 0)]);
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        Toolbar toolbar = findViewById(R.id.postListToolbar);
        setSupportActionBar(toolbar);
        String title = getIntent().getStringExtra("category_name");
        getSupportActionBar().setTitle(title == null ? "" : title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            String category = getIntent().getStringExtra("category");
            // A category extra takes precedence; without it the tag extra is used, and it reads as
            // 0 when absent.
            Fragment fragment = category != null
                    ? PostListFragment.newInstance(category, null, null, 0, true)
                    : SimpleHomeWithSliderFragment.newInstance(null, null, null, getIntent().getIntExtra("tag", 0), true);
            getSupportFragmentManager().beginTransaction().replace(R.id.postListContainer, fragment).commit();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
