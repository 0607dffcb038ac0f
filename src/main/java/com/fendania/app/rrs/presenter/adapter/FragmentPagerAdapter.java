package com.fendania.app.rrs.presenter.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages come from a fragment list supplied by the caller; titles are optional.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    /**
     * the list of fragment shown by this adapter
     */
    private List<android.support.v4.app.Fragment> fragmentList;

    /**
     * the FragmentManager use by this adapter
     */
    private FragmentManager fm;

    /**
     * titles of each fragment
     */
    private List<String> titleArray;

    /**
     * Constructor, create an adapter
     *
     * @param fm the FragmentManager use by this adapter
     */
    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    /**
     * Constructor, create an adapter
     *
     * @param fm           the FragmentManager use by this adapter
     * @param fragmentList the list of fragment shown by this adapter
     */
    public FragmentPagerAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> fragmentList, List<String> titleArray) {
        this(fm);
        this.fragmentList = fragmentList;
        this.titleArray = titleArray;
    }

    public FragmentPagerAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> fragmentList) {
        this(fm);
        this.fragmentList = fragmentList;
    }

    /**
     * The old fragments are removed from the FragmentManager, and the removal runs at once, before
     * the list is swapped. The manager then holds none of them when the pages are rebuilt. If no
     * list was set yet, only the swap happens.
     */
    public void setFragments(ArrayList<android.support.v4.app.Fragment> fragmentList) {
        if (this.fragmentList != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (android.support.v4.app.Fragment f : this.fragmentList) {
                ft.remove(f);
            }
            ft.commit();
            fm.executePendingTransactions();
        }
        this.fragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles, every page gets an empty title. With titles, titleArray must be at least
        // as long as the fragment list, or get throws.
        if (titleArray != null) {
            return titleArray.get(position);
        }
        return "";
    }

    @Override
    public int getCount() {
        // fragmentList must be set before the pager asks for a count. The single-argument
        // constructor leaves it null until setFragments is called.
        return fragmentList.size();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged recreate every page, and setFragments
     * relies on that.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
