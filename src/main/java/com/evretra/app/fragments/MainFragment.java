/*
 * Builds the main tab screen: tab names and ids are read from SharedPreferences into the static
 * Config lists, which then feed a ViewPagerAdapter with one page per tab, linked to a TabLayout.
 * The first tab always uses the first_tab_name string and id 0. fetchTabs has to run before
 * setupViewPager, because the pager reads those lists. The static
 * MainApplication.isMainFragmentLoaded flag and _hasLoadedOnce mark that the pager is built, so
 * setUserVisibleHint does not build it a second time.
 */
package com.evretra.app.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evretra.app.Config;
import com.evretra.app.MainApplication;
import com.evretra.app.R;
import com.evretra.app.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MainFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ViewPager viewPager;
    private SharedPreferences sharedPreferences;
    private View gradientStart, gradientEnd;

    public MainFragment() {
        // Required empty public constructor
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds the lists in full, clearing them first so repeated view creation does not add
     * duplicates. For example, with tab_size 2 the names become first_tab_name, tab_name_0 and
     * tab_name_1, and the ids become 0, tab_id_0 and tab_id_1. Missing keys fall back to "NULL"
     * and 0.
     */
    private void fetchTabs() {
        int tab_size = sharedPreferences.getInt("tab_size",0);
        Config.tab_names.clear();
        Config.tab_ids.clear();
        Config.tab_names.add(getResources().getString(R.string.first_tab_name));
        Config.tab_ids.add(0);
        for (int i = 0; i < tab_size; i++) {
            Config.tab_names.add(sharedPreferences.getString("tab_name_"+i,"NULL"));
            Config.tab_ids.add(sharedPreferences.getInt("tab_id_"+i,0));
        }

    }

    /**
     * Set once the pager is built; it is checked together with the static flag before building
     * again from a visibility hint.
     */
    private boolean _hasLoadedOnce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Retaining the instance keeps its fields across configuration changes, but the view and
        // its pager are still made again each time.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        sharedPreferences = getActivity().getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        fetchTabs();
        Log.e("Tab count",""+Config.tab_ids.size());
        viewPager = view.findViewById(R.id.viewPager_main);
        // Every new view gets its pager set up, since a view made again has no adapter.
        setupViewPager();
        // Raising the shared flag and _hasLoadedOnce here means the setUserVisibleHint path will
        // not build the pager a second time.
        MainApplication.isMainFragmentLoaded = true;
        _hasLoadedOnce = true;
        gradientStart = view.findViewById(R.id.gradientStart);
        gradientEnd = view.findViewById(R.id.gradientEnd);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout_main);
        // Linked after the adapter is set, so the tabs take their titles from the pages the
        // adapter already holds.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), getContext());
            // tab_names and tab_ids are parallel lists: index i of each describes the same tab.
            for (int i = 0; i < Config.tab_names.size(); i++) {
                adapter.addFragment(Config.tab_names.get(i),Config.tab_ids.get(i));
            }

        viewPager.setAdapter(adapter);
        // The offscreen limit equals the tab count, so every tab page stays alive and switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(Config.tab_names.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Builds the pager only when the fragment is visible, the hint says it is shown, and neither
     * _hasLoadedOnce nor the static flag is set; since onCreateView sets both, this runs only when
     * they are still false.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.isVisible()) {
            if (isVisibleToUser) {
                if (!_hasLoadedOnce) {
                    if(!MainApplication.isMainFragmentLoaded) {
                        MainApplication.isMainFragmentLoaded = true;
                        setupViewPager();
                        _hasLoadedOnce = true;
                    }
                }
            }
        }
    }
}
