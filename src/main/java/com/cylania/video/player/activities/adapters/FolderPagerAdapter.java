package com.cylania.video.player.activities.adapters;

import a.j.a.g;
import a.j.a.m;
import a.j.a.x;

import java.util.ArrayList;
import java.util.List;

public class FolderPagerAdapter extends x {
    private final List<g> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FolderPagerAdapter(m fm) {
        super(fm);
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public g c(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence a(int position) {
        return titles.get(position);
    }

    public void addFragment(g fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
