package com.evretra.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evretra.app.fragments.PostListFragment;
import com.evretra.app.fragments.SimpleHomeWithSliderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main tabs: tab id 0 is the home page with the slider, any other id is the post list of
 * that category. Every page loads itself when made, since each fragment's "loaded" flag is
 * shared by all its instances.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles = new ArrayList<>();
    private final List<Integer> tabIds = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    public void addFragment(String title, int tabId) {
        titles.add(title);
        tabIds.add(tabId);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        int tabId = tabIds.get(position);
        if (tabId == 0) {
            return SimpleHomeWithSliderFragment.newInstance(null, null, null, true);
        }
        return PostListFragment.newInstance(String.valueOf(tabId), null, null, 0, true);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
