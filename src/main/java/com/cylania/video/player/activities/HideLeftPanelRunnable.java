/*
 * Posted as a delayed task that hides the video screen's left panel, leaving the controls-visible
 * flag untouched.
 */
package com.cylania.video.player.activities;

import android.view.View;

class HideLeftPanelRunnable implements Runnable {
    final VideoViewActivity activity;

    HideLeftPanelRunnable(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void run() {
        activity.leftPanel.setVisibility(View.GONE);
    }
}
