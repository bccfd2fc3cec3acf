/*
 * Pages through posts in a ViewPager, creating one PostFragment for each post id. The page count
 * is the size of the id list given at construction.
 */
package com.evretra.app.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evretra.app.fragments.PostFragment;

import java.util.List;

public class PostViewPagerAdapter extends FragmentPagerAdapter {

    private List<Integer> postIds;

    public PostViewPagerAdapter(FragmentManager fm, List<Integer> postIds){
        super(fm);
        this.postIds = postIds;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        return PostFragment.newInstance(postIds.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Defers to the default, which treats every page as unchanged, so changing the id list
        // does not recreate existing pages.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return postIds.size();
    }
}
