/*
 * Supplies ViewPager pages from two parallel lists, fragments and titles, which addFragment fills
 * together so a position indexes both. The count, each page and each tab title are read from these
 * lists by position. When the pager instantiates a page, the fragment the FragmentManager returns
 * replaces the list entry at that position.
 */
package com.cylania.video.player.activities.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FolderPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FolderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    // Keeps the fragment that the pager really shows, which is an earlier one re-attached after a Refresh
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Call this before the pager asks for its count; adding in pairs keeps both lists the same
     * length, so getPageTitle never indexes past titles.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
