/*
 * Advances the playlist by one entry, wrapping around, and plays it if it is a VideoItem.
 */
package com.cylania.video.player.activities;

import android.view.View;

import com.cylania.video.player.model.VideoItem;

class NextClickListener implements View.OnClickListener {
    private final VideoViewActivity activity;

    NextClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.manualControls = false;
        // Wraps to the start: with 5 entries, index 4 becomes 0, while index 2 becomes 3.
        activity.currentIndex = activity.currentIndex + 1 == activity.playlist.size()
                ? 0
                : activity.currentIndex + 1;
        // Entries that are not videos are skipped
        if (!(activity.playlist.get(activity.currentIndex) instanceof VideoItem)) {
            // performClick re-enters this handler, so each non-video entry is stepped past in turn
            // until a VideoItem is reached.
            activity.nextButton.performClick();
        } else {
            activity.playCurrentVideo();
        }
    }
}
