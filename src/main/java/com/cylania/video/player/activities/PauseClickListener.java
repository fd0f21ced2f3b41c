/*
 * Pauses playback. It shows the overlay and play button and hides pause. It cancels the pending
 * auto-hide of the controls and stops progress tracking before pausing the VideoView, so the
 * controls stay visible while paused.
 */
package com.cylania.video.player.activities;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
    private final VideoViewActivity activity;

    PauseClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.overlay.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.VISIBLE);
        activity.pauseButton.setVisibility(View.GONE);
        activity.hideHandler.removeCallbacks(activity.hideControlsRunnable);
        activity.stopProgressTracking();
        activity.videoView.pause();
    }
}
