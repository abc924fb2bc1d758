/*
 * Serves a caller-supplied list of pages to a ViewPager as fragments through
 * FragmentStatePagerAdapter, which can destroy off-screen fragments and keep only their saved
 * state. The list is kept as passed and handed back by getPages.
 */
package com.teltanix.slendertone.ui.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.teltanix.slendertone.ui.fragment.program_setup.PageFragment;
import com.teltanix.slendertone.utility.PageInterface;

import java.util.List;

/**
 * @Description: This class contains the fragments for the viewpager.
 **/


public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<PageInterface> pages;

    public ViewPagerAdapter(final FragmentManager fm, final List<PageInterface> pages) {
        super(fm);

        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        final PageInterface pageInterface = pages.get(position);

        // Each page must be a PageFragment because the pager needs a Fragment; any other
        // PageInterface throws when its position is first requested.
        if (!(pageInterface instanceof PageFragment)) {
            throw new RuntimeException("All Fragments added to this View Pager must extend from " +
                    "PageFragment");
        }

        return (PageFragment) pageInterface;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    public List<PageInterface> getPages() {
        return pages;
    }
}
