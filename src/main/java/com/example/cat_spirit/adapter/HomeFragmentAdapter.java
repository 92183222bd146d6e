package com.example.cat_spirit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Home's tabs. The one-argument super constructor keeps setUserVisibleHint calls, which start the
 * tabs' lazy loading (BaseFragment).
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public HomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
