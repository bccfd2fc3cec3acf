/*
 * Starts MainActivity on a reset app and waits until its view pager has pages. It then checks that
 * the first page carries the first tab's name and is the home fragment with the slider.
 */
package com.evretra.app;

import androidx.viewpager.widget.ViewPager;

import com.evretra.app.fragments.SimpleHomeWithSliderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        Helpers.resetApp();
    }

    @Test
    public void startsOnTheHomePage() throws Exception {
        MainActivity activity = Helpers.start(MainActivity.class, Helpers.intent(MainActivity.class));
        ViewPager pager = activity.findViewById(R.id.viewPager_main);
        // The pager fills asynchronously, so the test polls instead of reading it right after
        // start.
        Helpers.waitUntil("home page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        assertEquals(activity.getString(R.string.first_tab_name), pager.getAdapter().getPageTitle(0));
        assertTrue(((ViewPagerAdapter) pager.getAdapter()).getItem(0) instanceof SimpleHomeWithSliderFragment);
    }
}
