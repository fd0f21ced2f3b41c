/*
 * Advances the music player to the next track and wraps past the end, then starts that track
 * through playTrack.
 */
package com.cylania.video.player.activities;

import android.view.View;

class NextButtonClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    NextButtonClickListener(MusicPlayerActivity musicPlayerActivity) {
        activity = musicPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        // With 3 tracks, index 2 becomes 0 and index 0 becomes 1.
        activity.currentIndex = activity.currentIndex + 1 == activity.playlist.size() ? 0 : activity.currentIndex + 1;
        activity.playTrack(activity.currentIndex);
    }
}
