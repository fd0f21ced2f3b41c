package com.cylania.video.player.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.cylania.video.player.visualizer.FftData;
import com.cylania.video.player.visualizer.WaveformData;

/**
 * Draws the audio data that a VisualizerView receives, within the view's bounds.
 */
public interface VisualizerRenderer {

    void render(Canvas canvas, WaveformData data, Rect rect);

    void render(Canvas canvas, FftData data, Rect rect);
}
