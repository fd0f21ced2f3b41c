/*
 * Reacts to ViewPager page changes in AudioModuleActivity; only a completed page selection does
 * any work, and the scroll callbacks are left empty.
 */
package com.cylania.video.player.activities;

import android.view.ActionMode;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class AudioPageChangeListener implements ViewPager.OnPageChangeListener {
    private final AudioModuleActivity activity;

    AudioPageChangeListener(AudioModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // setCurrentTab runs only at the end, so the tab read here is the one recorded before this
        // selection, and that previous tab's fragment is the one refreshed.
        this.activity.refreshFragment(AudioModuleActivity.getCurrentTab(activity));
        ActionMode mode = this.activity.actionMode;
        // An open selection action mode is finished and the bottom selection actions are hidden,
        // so they are not left showing on the newly selected page.
        if (mode != null) {
            mode.finish();
            View bottom = activity.findViewById(com.cylania.video.player.R.id.bottom_selection_actions);
            bottom.setVisibility(View.GONE);
        }

        AudioModuleActivity.setCurrentTab(this.activity, position);
    }
}
