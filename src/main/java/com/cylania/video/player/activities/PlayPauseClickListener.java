/*
 * Toggles playback when the play or pause control is tapped. Pausing only stops the video and
 * raises its surface above other views. Playing restores the full-screen layout and starts the
 * video. It then seeks once to an explicit or saved start point and starts the progress updater
 * through the activity's handler.
 */
package com.cylania.video.player.activities;

import android.view.View;
import android.view.WindowManager;

class PlayPauseClickListener implements View.OnClickListener {
    private final VideoViewActivity activity;

    PlayPauseClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            activity.videoView.setZOrderOnTop(true);
        } else {
            // Sizes the seek bar to the video's length so progress values map straight to
            // milliseconds.
            activity.seekBar.setMax(activity.currentVideo.getDuration());
            activity.replayOverlay.setVisibility(View.GONE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.playButton.setVisibility(View.INVISIBLE);
            activity.pauseButton.setVisibility(View.VISIBLE);
            activity.seekBar.setVisibility(View.VISIBLE);
            activity.videoView.setZOrderOnTop(false);
            activity.videoView.start();
            // An explicit start position wins over the stored resume position
            if (activity.getIntent().hasExtra("START_FROM")) {
                activity.videoView.seekTo(activity.extras.getInt("START_FROM"));
                // Removing the extra makes the explicit start apply only to the first play, so
                // later resumes continue from where playback paused.
                activity.getIntent().removeExtra("START_FROM");
            } else if (activity.currentVideo.getPlaybackPosition() > 0 && !activity.resumeSeeked) {
                activity.videoView.seekTo(activity.currentVideo.getPlaybackPosition());
                // The flag limits the jump to the saved position to one time, so pausing and
                // playing again does not rewind.
                activity.resumeSeeked = true;
            }
            activity.seekBar.setProgress(activity.videoView.getCurrentPosition());
            // Starts the repeating progress updates about 10 ms after playback begins.
            activity.progressHandler.postDelayed(activity.progressUpdater, 10);
            activity.overlay.setVisibility(View.VISIBLE);
            activity.topBar.setVisibility(View.VISIBLE);
            // The static flag is shared by all instances, so this branch sets the seek bar's
            // maximum only on the first play after the flag is reset.
            if (VideoViewActivity.maxInitialized == 0) {
                activity.seekBar.setMax(activity.currentVideo.getDuration());
                VideoViewActivity.maxInitialized = 1;
            }
        }
    }
}
