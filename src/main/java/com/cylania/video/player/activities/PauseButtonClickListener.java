/*
 * Pauses music playback, disables the shared static visualizer when one exists, and swaps the
 * pause button for the play button.
 */
package com.cylania.video.player.activities;

import android.view.View;

class PauseButtonClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    PauseButtonClickListener(MusicPlayerActivity musicPlayerActivity) {
        activity = musicPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        // The visualizer is a static field and may not have been set up yet, so it is checked
        // before use.
        if (MusicPlayerActivity.visualizer != null) {
            MusicPlayerActivity.visualizer.setEnabled(false);
        }
        activity.pauseButton.setVisibility(View.INVISIBLE);
        activity.playButton.setVisibility(View.VISIBLE);
        activity.mediaPlayer.pause();
    }
}
