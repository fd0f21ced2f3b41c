/*
 * Every 100 ms, rescheduling itself, this updates the seek bar and time labels and stores the
 * current playback position through PlaybackProgressStore.
 */
package com.cylania.video.player.activities;

import android.annotation.SuppressLint;

import com.cylania.video.player.utils.TimeFormatter;
import com.cylania.video.player.helpers.PlaybackProgressStore;

class VideoProgressRunnable implements Runnable {

    final VideoViewActivity activity;

    VideoProgressRunnable(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @SuppressLint({"NewApi"})
    public void run() {
        // Pending activity.progressRunnable callbacks are dropped before rescheduling, so repeated
        // starts do not stack extra ticks.
        this.activity.progressHandler.removeCallbacks(this.activity.progressRunnable);

        // The seek bar and stored position are touched only once playback has moved past 0, so a
        // video that has not started never saves 0 as its position.
        if (this.activity.videoView.getCurrentPosition() > 0) {
            this.activity.seekBar.setMax(this.activity.videoView.getDuration());
            this.activity.seekBar.setProgress(this.activity.videoView.getCurrentPosition());
            this.activity.currentVideo.setPlaybackPosition(this.activity.videoView.getCurrentPosition());
            PlaybackProgressStore.saveProgress(this.activity, this.activity.currentVideo);
        }
        this.activity.currentTimeText.setText(TimeFormatter.formatDuration(this.activity.videoView.getCurrentPosition()));
        this.activity.overlayTimeText.setText(this.activity.currentTimeText.getText());
        this.activity.progressHandler.postDelayed(this, 100);
    }
}
