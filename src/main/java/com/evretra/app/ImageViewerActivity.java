/*
 * Shows a swipeable pager of images whose URLs arrive as numbered intent extras, with a counter
 * formatted by image_counter. Each page is a full-size ImageView, created when the pager asks for
 * it, filled by Glide and removed when the pager drops it. The start index is clamped to the list,
 * and the counter updates on every page change.
 */
package com.evretra.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Pages through images given as "image_0".."image_{size-1}", starting at "index".
 */
public class ImageViewerActivity extends AppCompatActivity {

    private final List<String> images = new ArrayList<>();
    private TextView counterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Config.themes[getSharedPreferences(Config.DEF_SHAREF_PREF, MODE_PRIVATE).getInt("arg_theme_color", 0)]);
        Config.switchLayoutDirection(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        int size = getIntent().getIntExtra("size", 0);
        // A size of 0 or a missing extra leaves the list empty. A missing image_i extra adds null,
        // which still gets a page.
        for (int i = 0; i < size; i++) images.add(getIntent().getStringExtra("image_" + i));
        counterView = findViewById(R.id.imageCounter);
        ViewPager viewPager = findViewById(R.id.imageViewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is the ImageView itself, so checking identity is enough to
                // match a view to its page.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                Glide.with(ImageViewerActivity.this).load(images.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Views are not reused, so a page scrolled back into range gets a new ImageView
                // and a new Glide load.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        // Clamps the index into 0..size-1. For example, index 7 with size 5 opens the fifth image,
        // and -2 opens the first. With size 0 the upper bound is -1, and max then gives 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), size - 1));
        viewPager.setCurrentItem(index, false);
        // Setting the item that is already current, such as 0, fires no page change, so the first
        // counter is set here directly.
        showCounter(index);
    }

    private void showCounter(int position) {
        // position is zero-based, so the first image shows as 1 of the total. An empty list shows
        // no counter.
        counterView.setText(images.isEmpty() ? "" : getString(R.string.image_counter, position + 1, images.size()));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
