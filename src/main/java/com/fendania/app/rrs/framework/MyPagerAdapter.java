/*
 * FragmentPagerAdapter backed by its own list of fragments, with optional page titles matched to
 * pages by position. A missing title falls back to the superclass default.
 */
package com.fendania.app.rrs.framework;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> list = new ArrayList<>();
    List<String> titleList;

    public MyPagerAdapter(FragmentManager fm, List<String> titleList,List<Fragment> fragments) {
        super(fm);
        // Copies the fragments, so later changes to the caller's list do not change the pages.
        list.addAll(fragments);
        this.titleList = titleList;
    }

    public MyPagerAdapter(FragmentManager fm, List<String> titleList, Fragment... fragments) {
        super(fm);
        for (Fragment fg : fragments){
            list.add(fg);
        }
        this.titleList = titleList;
    }

    /**
     * titleList stays null here, so every page uses the superclass title.
     */
    public MyPagerAdapter(FragmentManager fm, Fragment... fragments) {
        super(fm);
        for (Fragment fg : fragments){
            list.add(fg);
        }
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched by index. With three fragments and two titles, page 2 falls back to
        // super.getPageTitle.
        if (titleList != null && titleList.size()>position){
            return titleList.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
