/*
 * Runs once a track is ready. It prepares the visualizer and enables the shared controls,
 * simulates a play tap, and only then installs the completion listener.
 */
package com.cylania.video.player.activities;

class PlaybackStartTask implements Runnable {
    final MusicPlayerActivity activity;

    PlaybackStartTask(MusicPlayerActivity musicPlayerActivity) {
        activity = musicPlayerActivity;
    }

    @Override
    public void run() {
        activity.setupVisualizer();
        MusicPlayerActivity.playbackControls.setEnabled(true);
        activity.playButton.performClick();
        activity.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
    }
}
