/*
 * Polls after scroll gestures on the video. The task reposts itself every second until the last
 * interaction is at least a second old. Then it unmutes the music stream, hides the volume overlay
 * and hides the controls if the video is playing.
 */
package com.cylania.video.player.activities;

import android.media.AudioManager;
import android.util.Log;
import android.view.View;

class ScrollHideRunnable implements Runnable {
    final VideoViewActivity activity;

    ScrollHideRunnable(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void run() {
        // Once scrolling has been idle for a second, unmute and hide the overlays; otherwise check again later
        if (System.currentTimeMillis() >= activity.lastInteractionTime + 1000) {
            Log.e("Scroll", "Stopped");
            // Example: a last interaction at 5000 ms and a check at 5600 ms reposts; the next
            // check at 6600 ms passes and unmutes.
            activity.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            activity.volumeOverlay.setVisibility(View.GONE);
            if (activity.videoView.isPlaying()) {
                activity.controlsView.setVisibility(View.GONE);
            }
            // Removes any still-queued copy of this task so the polling loop ends here.
            activity.videoView.removeCallbacks(activity.scrollHideRunnable);
            return;
        }
        activity.videoView.postDelayed(activity.scrollHideRunnable, 1000);
    }
}
