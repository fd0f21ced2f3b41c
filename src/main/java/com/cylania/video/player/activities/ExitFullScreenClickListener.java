/*
 * Switches the player to its landscape layout: it hides the portrait controls, shows the landscape
 * controls and both bars, then requests landscape orientation. FullScreenClickListener applies the
 * opposite visibilities.
 */
package com.cylania.video.player.activities;

import android.content.pm.ActivityInfo;
import android.view.View;

class ExitFullScreenClickListener implements View.OnClickListener {
    private final VideoViewActivity activity;

    ExitFullScreenClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.portraitControls.setVisibility(View.GONE);
        activity.landscapeControls.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.topBar.setVisibility(View.VISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
