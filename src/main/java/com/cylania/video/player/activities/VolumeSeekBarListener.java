/*
 * Drives the music stream from the volume SeekBar. Every progress change, whether from the user or
 * from code, sets STREAM_MUSIC to that value with no flags, so no system volume UI appears, and
 * then updates the label.
 */
package com.cylania.video.player.activities;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final VideoViewActivity activity;

    VolumeSeekBarListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        // Shown as a percentage of the maximum stream volume
        activity.volumeLabel.setText(
                "Volume: " + String.valueOf(progress > 0 ? (progress * 100) / activity.maxVolume : progress)
        );
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
