/*
 * Forwards each Visualizer capture to the VisualizerView, sending FFT bytes to setFft and waveform
 * bytes to setWaveform and ignoring the sampling rate.
 */
package com.cylania.video.player.visualizer;

import android.media.audiofx.Visualizer;

class CaptureListener implements Visualizer.OnDataCaptureListener {
    final VisualizerView view;

    CaptureListener(VisualizerView view) {
        this.view = view;
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        this.view.setFft(bytes);
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        this.view.setWaveform(bytes);
    }
}
