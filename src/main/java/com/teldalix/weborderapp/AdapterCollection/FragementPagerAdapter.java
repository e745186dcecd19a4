package com.teldalix.weborderapp.AdapterCollection;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.teldalix.weborderapp.Fragement.AllorderFragement;
import com.teldalix.weborderapp.Fragement.FirstFragment;
import com.teldalix.weborderapp.Fragement.PendingExpandableFragment;
import com.teldalix.weborderapp.Fragement.SearchHistoryFragment;

/**
 * Serves the order history's tabs: All (pending and placed cards), Placed (orders tagged 'X'),
 * Pending (lines tagged 'P') and Search (the orders of one date).
 */
public class FragementPagerAdapter extends FragmentStatePagerAdapter {
    private final int mNumOfTabs;

    public FragementPagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FirstFragment();
            case 1:
                return new AllorderFragement();
            case 2:
                return new PendingExpandableFragment();
            default:
                return new SearchHistoryFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
