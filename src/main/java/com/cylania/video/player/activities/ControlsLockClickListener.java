/*
 * Locks the player controls on click: gestures and every control button are disabled, both control
 * bars are hidden and the unlock button appears. The controlsLocked flag set here also keeps
 * VideoGestureListener's single tap from showing the bars again.
 */
package com.cylania.video.player.activities;

import android.view.View;

class ControlsLockClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    ControlsLockClickListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    public void onClick(View view) {
    	// controlsVisible is cleared along with hiding the bars, so later taps see the state that
    	// is actually on screen.
    	this.activity.gesturesEnabled = false;
		this.activity.controlsLocked = true;
		this.activity.controlsVisible = false;
		this.activity.bottomControls.setVisibility(View.GONE);
		this.activity.topControls.setVisibility(View.GONE);
		this.activity.unlockButton.setVisibility(View.VISIBLE);
		this.activity.playPauseButton.setEnabled(false);
		this.activity.fullscreenButton.setEnabled(false);
		this.activity.cropButton.setEnabled(false);
		this.activity.zoomText.setEnabled(false);
		this.activity.nextButton.setEnabled(false);
		this.activity.previousButton.setEnabled(false);
		this.activity.forwardButton.setEnabled(false);
		this.activity.rewindButton.setEnabled(false);
		this.activity.seekBar.setEnabled(false);
		this.activity.rotateButton.setEnabled(false);
		this.activity.popupButton.setEnabled(false);
		this.activity.audioTrackButton.setEnabled(false);
		this.activity.lockOverlay.setTag("a");
		this.activity.bottomControls.setEnabled(false);
    }
}
