/*
 * Unlocks and reveals the player controls after they were locked or hidden. It re-enables the
 * navigation, seek and playback buttons, clears the lock flag and shows the bars. It then chooses
 * play or pause to match whether the video is playing.
 */
package com.cylania.video.player.activities;

import android.view.View;

class ShowControlsListener implements View.OnClickListener {
    private final VideoViewActivity activity;

    ShowControlsListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Marks that the user brought the controls back by hand, as opposed to the player showing
        // them itself.
        activity.manualControls = true;
        activity.backButton.setEnabled(true);
        activity.lockOverlay.setVisibility(View.GONE);
        activity.rewindButton.setEnabled(true);
        activity.forwardButton.setEnabled(true);
        activity.shuffleButton.setEnabled(true);
        activity.repeatButton.setEnabled(true);
        activity.bottomBar.setEnabled(true);
        activity.seekBar.setEnabled(true);
        activity.previousButton.setEnabled(true);
        activity.playButton.setEnabled(true);
        activity.nextButton.setEnabled(true);
        activity.controlsLocked = false;
        activity.lockOverlay.setTag("b");
        activity.seekBar.setVisibility(View.VISIBLE);
        activity.previousButton.setVisibility(View.VISIBLE);
        activity.nextButton.setVisibility(View.VISIBLE);
        activity.bottomBar.setVisibility(View.VISIBLE);
        activity.topBar.setVisibility(View.VISIBLE);
        // Only one of the play and pause buttons is shown, matching the current state: pause while
        // playing, play while stopped.
        if (activity.videoView.isPlaying()) {
            activity.pauseButton.setVisibility(View.VISIBLE);
            activity.playButton.setVisibility(View.INVISIBLE);
        } else {
            activity.pauseButton.setVisibility(View.GONE);
            activity.playButton.setVisibility(View.VISIBLE);
        }
    }
}
