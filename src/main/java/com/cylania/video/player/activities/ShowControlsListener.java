package com.cylania.video.player.activities;

import android.view.View;
import android.widget.ImageView;

class ShowControlsListener implements View.OnClickListener {
    private final VideoViewActivity activity;

    ShowControlsListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.manualControls = true;
        activity.backButton.setEnabled(true);
        activity.lockOverlay.setVisibility(View.GONE);
        activity.rewindButton.setEnabled(true);
        activity.forwardButton.setEnabled(true);
        activity.shuffleButton.setEnabled(true);
        activity.repeatButton.setEnabled(true);
        activity.fullScreenButton.setEnabled(true);
        activity.seekBar.setEnabled(true);
        activity.previousButton.setEnabled(true);
        activity.playButton.setEnabled(true);
        activity.nextButton.setEnabled(true);
        activity.controlsLocked = false;
        activity.lockOverlay.setTag("b");
        activity.seekBar.setVisibility(View.VISIBLE);
        activity.previousButton.setVisibility(View.VISIBLE);
        activity.nextButton.setVisibility(View.VISIBLE);
        activity.fullScreenButton.setVisibility(View.VISIBLE);
        activity.volumeLayout.setVisibility(View.VISIBLE);
        ImageView playButton;
        if (activity.videoView.isPlaying()) {
            activity.pauseButton.setVisibility(View.VISIBLE);
            playButton = activity.playButton;
            playButton.setVisibility(View.INVISIBLE);
        } else {
            activity.pauseButton.setVisibility(View.GONE);
            playButton = activity.playButton;
            playButton.setVisibility(View.VISIBLE);
        }
    }
}
