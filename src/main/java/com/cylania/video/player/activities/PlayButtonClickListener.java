/*
 * Starts or resumes music playback. It sizes the seek bar to the track duration, swaps the play
 * and pause buttons and enables the visualizer if one exists. It then syncs the seek bar to the
 * player's position and schedules the progress updater.
 */
package com.cylania.video.player.activities;

import android.view.View;

class PlayButtonClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    PlayButtonClickListener(MusicPlayerActivity musicPlayerActivity) {
        activity = musicPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        activity.seekBar.setEnabled(true);
        // The maximum is set before the progress so that a restored position fits within the bar's
        // range.
        activity.seekBar.setMax(activity.mediaInfo.getDuration());
        activity.pauseButton.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.INVISIBLE);
        activity.mediaPlayer.start();
        if (MusicPlayerActivity.visualizer != null) {
            MusicPlayerActivity.visualizer.setEnabled(true);
        }
        activity.currentPosition = activity.mediaPlayer.getCurrentPosition();
        activity.seekBar.setProgress((int) activity.currentPosition);
        // The first progress refresh runs after 100 ms; progressUpdater decides whether it keeps
        // repeating.
        activity.handler.postDelayed(activity.progressUpdater, 100);
    }
}
