/*
 * Posted as a delayed task that hides the video screen's bottom bar; it leaves the shared
 * controls-visible flag unchanged.
 */
package com.cylania.video.player.activities;

import android.view.View;

class HideBottomBarRunnable implements Runnable {
    final VideoViewActivity activity;

    HideBottomBarRunnable(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void run() {
        activity.bottomBar.setVisibility(View.GONE);
    }
}
