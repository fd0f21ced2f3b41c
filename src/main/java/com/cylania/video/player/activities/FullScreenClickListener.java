/*
 * Switches the player to its portrait layout: it shows the portrait controls, hides the landscape
 * controls and both top and bottom bars, then requests portrait orientation.
 * ExitFullScreenClickListener reverses this.
 */
package com.cylania.video.player.activities;

import android.content.pm.ActivityInfo;
import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
    private final VideoViewActivity activity;

    FullScreenClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.portraitControls.setVisibility(View.VISIBLE);
        activity.landscapeControls.setVisibility(View.GONE);
        activity.bottomBar.setVisibility(View.GONE);
        activity.topBar.setVisibility(View.GONE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
