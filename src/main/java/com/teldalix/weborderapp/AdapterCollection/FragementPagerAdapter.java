package com.teldalix.weborderapp.AdapterCollection;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.teldalix.weborderapp.Fragement.AllorderFragement;
import com.teldalix.weborderapp.Fragement.FirstFragment;
import com.teldalix.weborderapp.Fragement.PendingExpandableFragment;

/**
 * Serves the order history's tabs: All, Placed and Pending.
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
                return new AllorderFragement();
            case 1:
                return new FirstFragment();
            default:
                return new PendingExpandableFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
