/*
 * Feeds a FragmentPagerAdapter from two parallel lists: getItem and getCount read the fragment
 * list, and getPageTitle reads the title list at the same index.
 */
package net.belnora.estate.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import net.belnora.baselibrary.base.BaseFragment;

/**
 * Pager adapter over a fixed list of fragments, with the tab titles at the same indexes.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends BaseFragment> fragments;
    private final List<String> titles;
    private final Context context;

    public TabFragmentAdapter(List<? extends BaseFragment> fragments, List<String> titles, FragmentManager fm, Context context) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter keeps the fragments it creates in the FragmentManager, so getItem
        // is asked for a position only when no fragment exists for it yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There must be at least as many titles as fragments, because a shorter list throws
        // IndexOutOfBoundsException for the positions without a title.
        return titles.get(position);
    }
}
