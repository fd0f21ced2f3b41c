/*
 * Moves the activity's media player to the seek bar position while the user drags the bar.
 */
package com.cylania.video.player.activities;

import android.widget.SeekBar;

class MusicSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final MusicPlayerActivity activity;
    int progress;

    MusicSeekBarListener(MusicPlayerActivity musicPlayerActivity) {
        this.activity = musicPlayerActivity;
        this.progress = 0;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int newProgress, final boolean fromUser) {
        // The fromUser check stops progress set from code from being sent back to the player as a
        // seek; the bar value goes to seekTo as a position in milliseconds.
        if (this.activity.mediaPlayer != null && fromUser) {
            this.progress = newProgress;
            this.activity.mediaPlayer.seekTo(this.progress);
        }
    }

    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    public void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
