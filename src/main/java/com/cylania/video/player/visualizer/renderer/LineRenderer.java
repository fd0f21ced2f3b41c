package com.cylania.video.player.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cylania.video.player.visualizer.FftData;
import com.cylania.video.player.visualizer.WaveformData;

/**
 * Draws the waveform as a line across the bounds, and the FFT's magnitudes as bars up from the bottom.
 */
public class LineRenderer implements VisualizerRenderer {

    private final Paint paint;

    public LineRenderer(Paint paint) {
        this.paint = paint;
    }

    // Waveform samples are unsigned 8-bit values, 128 being silence
    @Override
    public void render(Canvas canvas, WaveformData data, Rect rect) {
        byte[] bytes = data.bytes;
        float[] points = new float[(bytes.length - 1) * 4];
        float middle = rect.top + rect.height() / 2f;
        for (int i = 0; i < bytes.length - 1; i++) {
            points[i * 4] = rect.left + rect.width() * i / (float) (bytes.length - 1);
            points[i * 4 + 1] = middle + (byte) (bytes[i] + 128) * (rect.height() / 2f) / 128;
            points[i * 4 + 2] = rect.left + rect.width() * (i + 1) / (float) (bytes.length - 1);
            points[i * 4 + 3] = middle + (byte) (bytes[i + 1] + 128) * (rect.height() / 2f) / 128;
        }
        canvas.drawLines(points, paint);
    }

    // The FFT holds real and imaginary parts in pairs after the first two bytes
    @Override
    public void render(Canvas canvas, FftData data, Rect rect) {
        byte[] bytes = data.bytes;
        int bars = bytes.length / 2 - 1;
        for (int i = 0; i < bars; i++) {
            float magnitude = (float) Math.hypot(bytes[2 + i * 2], bytes[3 + i * 2]);
            float x = rect.left + rect.width() * i / (float) bars;
            canvas.drawLine(x, rect.bottom, x, rect.bottom - Math.min(rect.height(), magnitude * rect.height() / 128), paint);
        }
    }
}
