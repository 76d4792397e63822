/*
 * Feeds a list of BaseFragment pages to a ViewPager. The pager asks getCount for the number of
 * pages and getItem for each page.
 */
package net.belnora.estate.ui.announcement.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import net.belnora.baselibrary.base.BaseFragment;

public class VPFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is stored as given, not copied, so later edits to it are seen by getCount
     * and getItem.
     */
    List<BaseFragment> fragments;


    public VPFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is outside 0 to
        // size-1. For example, with three fragments, position 3 yields null.
        return (fragments != null && position >= 0 && position < fragments.size()) ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
