/*
 * Shows a screen whose toolbar back arrow calls onBackPressed and whose container frame gets a
 * playlists fragment for Config.CHANNEL_ID as soon as the activity is created. The saved theme and
 * the layout direction are applied before super.onCreate, so the views built afterwards already
 * use them.
 */
package com.evretra.app;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class YoutubeActivity extends AppCompatActivity {

  Toolbar toolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The stored theme index picks an entry of Config.themes, and a missing preference gives index
    // 0. This has to run before super.onCreate and setContentView, or the layout is inflated with
    // the manifest theme instead.
    setTheme(Config.themes[getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE).getInt("arg_theme_color", 0)]);
    Config.switchLayoutDirection(getApplicationContext());
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_youtube);
    toolbar = findViewById(R.id.youtubeToolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setTitle("");
    getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_chevron_left));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(view -> onBackPressed());

    // The fragment is not put on the back stack, so back leaves the activity instead of emptying
    // the frame. A recreated activity runs this again and replaces whatever fragment was restored.
    replaceFragment(R.id.ytContainerFrame, PlaylistsFragment.newInstance(Config.CHANNEL_ID,""),"playlists", null);

  }

  protected void replaceFragment(@IdRes int targetId, @NonNull Fragment fragment, @NonNull String tag,
      @Nullable String backStackName) {

    // commitAllowingStateLoss still commits after the activity state has been saved, but then the
    // change may be missing when that state is restored.
    getSupportFragmentManager().beginTransaction().replace(targetId, fragment, tag).disallowAddToBackStack()
        .commitAllowingStateLoss();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // The base context is wrapped here, before any view is inflated, so every inflation in this
    // activity goes through CalligraphyContextWrapper.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }
}
