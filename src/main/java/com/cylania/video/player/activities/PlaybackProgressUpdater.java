package com.cylania.video.player.activities;

import android.annotation.SuppressLint;

class PlaybackProgressUpdater implements Runnable {
    final MusicPlayerActivity activity;

    PlaybackProgressUpdater(MusicPlayerActivity musicPlayerActivity) {
        activity = musicPlayerActivity;
    }

    @SuppressLint({"NewApi"})
    @Override
    public void run() {
        try {
            activity.currentPosition = activity.mediaPlayer.getCurrentPosition();
            activity.seekBar.setProgress((int) activity.currentPosition);
            double msTime = activity.currentPosition;
            // The label is H:MM:SS once an hour is reached, and MM:SS below that. For example,
            // 3725000 ms shows "01:02:05" and 75000 ms shows "01:15".
            activity.currentTimeView.setText(msTime / 3600000.0d >= 1.0d ? String.format("%02d:%02d:%02d", (int) (msTime / 3600000.0d), (int) (msTime % 3600000.0d / 60000.0d), (int) (msTime % 3600000.0d % 60000.0d / 1000.0d)) : String.format("%02d:%02d", (int) (msTime % 3600000.0d / 60000.0d), (int) (msTime % 3600000.0d % 60000.0d / 1000.0d)));
            activity.handler.postDelayed(this, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
