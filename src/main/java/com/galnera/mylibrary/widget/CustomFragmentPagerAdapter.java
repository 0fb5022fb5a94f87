/*
 * Serves fragments to a ViewPager straight from the given array, in array order, with the array's
 * length as the page count.
 */
package com.galnera.mylibrary.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A ViewPager adapter over a fixed array of fragments; only the current page is resumed.
 */
public class CustomFragmentPagerAdapter extends FragmentPagerAdapter {

    private final Fragment[] fragments;

    public CustomFragmentPagerAdapter(Fragment[] fragments, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // A null array gives zero pages, so getItem is never asked for a position.
        return fragments == null ? 0 : fragments.length;
    }
}
