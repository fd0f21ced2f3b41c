/*
 * Steps the playlist back one entry, wrapping to the end, and plays it if it is a VideoItem.
 */
package com.cylania.video.player.activities;

import android.view.View;

import com.cylania.video.player.model.VideoItem;

class PreviousClickListener implements View.OnClickListener {
    private final VideoViewActivity activity;

    PreviousClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.manualControls = false;
        // Index 0 is mapped to the playlist size so that the decrement wraps to the last entry:
        // with 5 entries, 0 becomes 4, while 3 becomes 2.
        int idx = activity.currentIndex == 0
                ? activity.playlist.size()
                : activity.currentIndex;
        activity.currentIndex = idx - 1;
        // Entries that are not videos are skipped
        if (!(activity.playlist.get(activity.currentIndex) instanceof VideoItem)) {
            // performClick re-enters this handler, so each non-video entry is stepped past
            // backwards in turn until a VideoItem is reached.
            activity.previousButton.performClick();
        } else {
            activity.playCurrentVideo();
        }
    }
}
