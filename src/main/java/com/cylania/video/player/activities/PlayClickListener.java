/*
 * Resumes playback as the counterpart of PauseClickListener. It shows pause and hides play and the
 * replay overlay. It schedules the controls to hide after 1000 ms, restarts progress tracking,
 * then starts the VideoView.
 */
package com.cylania.video.player.activities;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    private final VideoViewActivity activity;

    PlayClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pauseButton.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.INVISIBLE);
        activity.replayOverlay.setVisibility(View.GONE);
        activity.hideHandler.postDelayed(activity.hideControlsRunnable, 1000);
        activity.startProgressTracking();
        activity.videoView.start();
    }
}
