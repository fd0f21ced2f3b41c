/*
 * Reacts to the end of a track: on the last playlist entry it shows play, hides pause and disables
 * the shared visualizer; otherwise it clicks the next button to advance.
 */
package com.cylania.video.player.activities;

import android.media.MediaPlayer;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {

    final MusicStartRunnable owner;

    MusicCompletionListener(MusicStartRunnable musicStartRunnable) {
        this.owner = musicStartRunnable;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
    	// currentIndex is zero-based, so with a playlist of 3 tracks index 2 is the last one.
    	if(owner.activity.currentIndex + 1 == owner.activity.playlist.size() ){
    		owner.activity.playButton.setVisibility(android.view.View.VISIBLE);
    		owner.activity.pauseButton.setVisibility(android.view.View.INVISIBLE);
    		if (MusicPlayerActivity.visualizer != null) {
    			MusicPlayerActivity.visualizer.setEnabled(false);
    		}
    	}else{
    		owner.activity.nextButton.performClick();
    	}
    }
}
