/*
 * Feeds waveform captures from the Visualizer into the shared visualizer view.
 */
package com.cylania.video.player.activities;

import android.media.audiofx.Visualizer;

class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener {

    final MusicPlayerActivity activity;

    VisualizerCaptureListener(MusicPlayerActivity musicPlayerActivity) {
        this.activity = musicPlayerActivity;
    }

    /**
     * FFT captures are received here but dropped, so only waveform data reaches the view.
     */
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
    }

    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        MusicPlayerActivity.visualizerView.setWaveform(bytes);
    }
}
