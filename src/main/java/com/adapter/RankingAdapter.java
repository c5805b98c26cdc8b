/*
 * Serves pager pages from the fragment list and their titles from the parallel title list, both
 * read by the same index.
 */
package com.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The ranking pages, titled in order.
 */
public class RankingAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    private final ArrayList<String> titles;

    public RankingAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles,
                          boolean[] tabFlags) {
        super(fm);
        // Both lists are kept by reference, not copied, and titles needs at least as many entries
        // as fragments or getPageTitle throws.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
