/*
 * Disables the view's Visualizer when the MediaPlayer finishes playback, so capture stops after
 * the track ends.
 */
package com.cylania.video.player.visualizer;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final VisualizerView view;

    CompletionListener(VisualizerView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        this.view.visualizer.setEnabled(false);
    }
}
