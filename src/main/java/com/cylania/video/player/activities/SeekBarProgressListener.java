/*
 * Turns user drags of the progress SeekBar into VideoView seeks, passing the bar's progress
 * directly as the target in milliseconds.
 */
package com.cylania.video.player.activities;

import android.widget.SeekBar;
import android.widget.VideoView;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    private final VideoViewActivity activity;
    /**
     * Last progress value chosen by the user; it stays 0 until the first drag.
     */
    int progress;

    SeekBarProgressListener(VideoViewActivity activity) {
        this.activity = activity;
        progress = 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        VideoView videoView = activity.videoView;
        if (videoView != null) {
            // Only user changes cause a seek, so setting the bar's progress from code does not
            // move playback.
            if (fromUser) {
                this.progress = progress;
                videoView.seekTo(this.progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
