/*
 * Posted as a delayed task that hides the video screen's right panel, leaving the controls-visible
 * flag untouched.
 */
package com.cylania.video.player.activities;

import android.view.View;

class HideRightPanelRunnable implements Runnable {
    final VideoViewActivity activity;

    HideRightPanelRunnable(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void run() {
        activity.rightPanel.setVisibility(View.GONE);
    }
}
