/*
 * Steps the music player back one track, wrapping from the first to the last, then plays it
 * through playTrack.
 */
package com.cylania.video.player.activities;

import android.view.View;

class PreviousButtonClickListener implements View.OnClickListener {
    final MusicPlayerActivity activity;

    PreviousButtonClickListener(MusicPlayerActivity musicPlayerActivity) {
        activity = musicPlayerActivity;
    }

    @Override
    public void onClick(View v) {
        // With 5 tracks, index 0 becomes 4 and index 3 becomes 2.
        activity.currentIndex = activity.currentIndex == 0 ? activity.playlist.size() - 1 : activity.currentIndex - 1;
        activity.playTrack(activity.currentIndex);
    }
}
