/*
 * Calls the video activity's onResume directly when a dialog is dismissed, so the screen re-runs
 * its resume setup.
 */
package com.cylania.video.player.activities;

import android.content.DialogInterface;

class VideoDismissListener implements DialogInterface.OnDismissListener {
    final VideoViewActivity activity;

    VideoDismissListener(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onResume();
    }
}
