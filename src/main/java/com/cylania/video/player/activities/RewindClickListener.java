/*
 * Jumps playback back 10000 ms from the current position.
 */
package com.cylania.video.player.activities;

import android.view.View;

class RewindClickListener implements View.OnClickListener {
    private final VideoViewActivity activity;

    RewindClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.seekPosition = activity.videoView.getCurrentPosition();
        // When less than 10000 ms has played, for example at 6000 ms, no seek happens at all
        // instead of seeking to 0.
        if (activity.seekPosition - 10000 >= 0) {
            activity.seekPosition = activity.videoView.getCurrentPosition() - 10000;
            activity.videoView.seekTo(activity.seekPosition);
        }
    }
}
