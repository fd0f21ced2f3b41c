/*
 * Run once the player is ready: it links the visualizer view to the player, sets up the
 * visualizer, presses play, then installs the completion listener so each finished track advances
 * or stops.
 */
package com.cylania.video.player.activities;

class MusicStartRunnable implements Runnable {

    final MusicPlayerActivity activity;

    MusicStartRunnable(MusicPlayerActivity musicPlayerActivity) {
        this.activity=musicPlayerActivity;
    }

    public void run() {
        MusicPlayerActivity.visualizerView.linkPlayer(this.activity.mediaPlayer);
        activity.setupVisualizer();
        this.activity.playButton.performClick();
        this.activity.mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
    }
}
