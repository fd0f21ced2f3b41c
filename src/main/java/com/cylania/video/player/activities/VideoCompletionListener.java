/*
 * Handles the end of a video by saving it as fully watched. It then either moves on to the next
 * playlist entry or shows the replay state on the last one.
 */
package com.cylania.video.player.activities;

import android.media.MediaPlayer;
import android.view.View;

import com.cylania.video.player.helpers.PlaybackProgressStore;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final VideoViewActivity activity;

    VideoCompletionListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Setting the position to the full duration records the video as finished in the saved
        // progress.
        activity.currentVideo.setPlaybackPosition(activity.currentVideo.getDuration());
        PlaybackProgressStore.saveProgress(activity, activity.currentVideo);
        // For a three-item playlist, index 2 gives 3 == 3, so the last video shows replay instead
        // of advancing.
        if (activity.currentIndex + 1 == activity.playlist.size()) {
            activity.playButton.setVisibility(View.VISIBLE);
            activity.pauseButton.setVisibility(View.GONE);
            activity.replayOverlay.setVisibility(View.VISIBLE);
            activity.hideHandler.post(activity.hideControlsRunnable);
        } else {
            // Reuses the next button's click handling to move to the next video.
            activity.nextButton.performClick();
        }
    }
}
