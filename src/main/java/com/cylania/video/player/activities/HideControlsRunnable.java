/*
 * Hides the player's top and bottom bars and switches the window to full screen. It runs as a
 * posted task on the activity's hide handler.
 */
package com.cylania.video.player.activities;

import android.view.View;
import android.view.WindowManager;

class HideControlsRunnable implements Runnable {
    private final VideoViewActivity activity;

    HideControlsRunnable(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.controlsVisible = false;
        activity.bottomBar.setVisibility(View.GONE);
        activity.topBar.setVisibility(View.GONE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops any still-queued posts of the activity's hide task, so an earlier scheduled hide
        // does not run again after this one.
        activity.hideHandler.removeCallbacks(activity.hideControlsRunnable);
    }
}
