/*
 * Decides what happens when a track finishes. On the playlist's last entry it stops and shows the
 * play button; otherwise it advances by clicking the next button.
 */
package com.cylania.video.player.activities;

import android.media.MediaPlayer;
import android.view.View;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlaybackStartTask task;

    PlaybackCompletionListener(PlaybackStartTask playbackStartTask) {
        task = playbackStartTask;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With 4 tracks, index 3 stops here, while index 1 moves on to index 2.
        if (task.activity.currentIndex + 1 == task.activity.playlist.size()) {
            task.activity.playButton.setVisibility(View.VISIBLE);
            task.activity.pauseButton.setVisibility(View.INVISIBLE);
            if (MusicPlayerActivity.visualizer != null) {
                MusicPlayerActivity.visualizer.setEnabled(false);
            }
        } else {
            // performClick runs the next button's listener, so wrap-around and track loading stay
            // in one place.
            task.activity.nextButton.performClick();
        }
    }
}
