/*
 * Hides the video screen's top bar and clears the activity's controlsVisible flag, which the
 * bottom-bar and side-panel runnables leave unchanged.
 */
package com.cylania.video.player.activities;

import android.view.View;

class HideTopBarRunnable implements Runnable {
    final VideoViewActivity activity;

    HideTopBarRunnable(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void run() {
        activity.topBar.setVisibility(View.GONE);
        activity.controlsVisible = false;
    }
}
