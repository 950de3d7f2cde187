/*
 * Feeds fragments to a ViewPager and keeps a parallel list of RadioButtons in step with the pages.
 * The constructor installs the adapter as both the pager's adapter and its page listener. Each
 * addTab records a fragment class with its arguments and wires the button at the same index to
 * jump to that page, and every page change checks that page's button.
 */
package com.dravevel.android.travel.jiuzhaigou.dao;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的适配器：第 i 个标签页对应第 i 个 RadioButton，翻页时选中它，点击它时翻到该页。
 */
public class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    /**
     * Used only to instantiate fragments in getItem.
     */
    private final Context mContext;
    private final ViewPager mViewPager;
    /**
     * Indexed by tab position; it must hold at least as many buttons as there are addTab calls, or
     * mButtons.get throws IndexOutOfBoundsException.
     */
    private final List<RadioButton> mButtons;
    /**
     * mClasses and mArgs grow together in addTab, so index i of each one describes tab i.
     */
    private final List<Class<?>> mClasses = new ArrayList<Class<?>>();
    private final List<Bundle> mArgs = new ArrayList<Bundle>();

    public TabsAdapter(FragmentActivity activity, ViewPager pager, List<RadioButton> buttons) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mViewPager = pager;
        mButtons = buttons;
        mViewPager.setAdapter(this);
        // Because both registrations happen here, addTab needs no further setup on the pager.
        mViewPager.setOnPageChangeListener(this);
    }

    public void addTab(Class<?> clss, Bundle args) {
        // The new tab's index is the count before adding, so the third addTab gets position 2.
        final int position = mClasses.size();
        mClasses.add(clss);
        mArgs.add(args);
        // The listener captures position, so each button always opens its own page.
        mButtons.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(position);
            }
        });
        // The pager starts at item 0, so the first tab added normally gets its button checked.
        if (position == mViewPager.getCurrentItem()) {
            mButtons.get(position).setChecked(true);
        }
        // Without this call the pager would not see the new page count.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mClasses.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Creates the fragment by class name with that tab's arguments, so each class needs a
        // public no-argument constructor; FragmentPagerAdapter calls this only when it holds no
        // fragment for the position.
        return Fragment.instantiate(mContext, mClasses.get(position).getName(), mArgs.get(position));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the checked button in step with swipes as well as button clicks.
        mButtons.get(position).setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
