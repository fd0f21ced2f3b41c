/*
 * Draws audio visualisations for a MediaPlayer. linkPlayer attaches an Android Visualizer to the
 * player's audio session and registers a CaptureListener and CompletionListener given this view.
 * setWaveform and setFft store new bytes and request a redraw. onDraw passes both data sets to
 * every registered renderer, drawing into an off-screen bitmap that persists between frames and is
 * faded each frame, so earlier output leaves decaying trails before being copied to the screen.
 */
package com.cylania.video.player.visualizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.cylania.video.player.visualizer.renderer.VisualizerRenderer;

import java.util.HashSet;
import java.util.Set;

public class VisualizerView extends View {
    private Set<VisualizerRenderer> renderers;
    private Rect bounds = new Rect();
    private Paint dimPaint = new Paint();
    private Paint fadePaint = new Paint();
    private byte[] waveform;
    private byte[] fft;
    Visualizer visualizer;
    Bitmap bitmapBuffer;
    Canvas canvasBuffer;

    boolean dimPending = false;

    public VisualizerView(Context context) {
        this(context, null, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        waveform = null;
        fft = null;

        // dimPaint is translucent white drawn with normal blending, so one pass lightens the
        // buffer. fadePaint uses MULTIPLY, so each pass scales existing pixels by 238/255 (about
        // 0.93), leaving roughly half intensity after ten frames.
        dimPaint.setColor(Color.argb(122, 255, 255, 255));
        fadePaint.setColor(Color.argb(238, 255, 255, 255));
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        renderers = new HashSet<>();

    }
    public void linkPlayer(MediaPlayer player) {
        if (player == null)
            throw new NullPointerException("Cannot link to null MediaPlayer");
        // Releasing the previous Visualizer first lets linkPlayer be called again for another
        // player.
        if (this.visualizer != null)
            this.visualizer.release();

        this.visualizer = new Visualizer(player.getAudioSessionId());

        // Index 1 of the capture-size range is the largest supported size, and half the maximum
        // rate is requested. The two true flags enable both waveform and FFT capture.
        this.visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        CaptureListener listener = new CaptureListener(this);
        this.visualizer.setDataCaptureListener(listener, Visualizer.getMaxCaptureRate() / 2, true, true);
        this.visualizer.setEnabled(true);
        player.setOnCompletionListener(new CompletionListener(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The Visualizer holds a native audio-effect resource, so it is released when the view
        // leaves the window.
        if (visualizer != null)
            visualizer.release();
    }
/////////////////////////////////////////////////// Public Methods /////////////////////////////////////////////////////////////

    public void addRenderer(VisualizerRenderer renderer) {
        if (renderer != null) {
            renderers.add(renderer);
        }
    }

    public void setWaveform(byte[] bytes) {
        this.waveform = bytes;
        invalidate();
    }

    public void setFft(byte[] bytes) {
        this.fft = bytes;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bounds.set(0, 0, getWidth(), getHeight());

        // The buffer and its canvas are created once, at the size of the first drawing canvas, and
        // kept, which is what lets earlier frames persist.
        if (bitmapBuffer == null)
            bitmapBuffer = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);

        if (canvasBuffer == null)
            canvasBuffer = new Canvas(bitmapBuffer);

        // Copied to a local so the null check and the rendering see the same array even if a
        // setter replaces the field meanwhile.
        byte[] waveform = this.waveform;
        if (waveform != null) {
            WaveformData waveformData = new WaveformData(waveform);

            for (VisualizerRenderer renderer : renderers) {
                renderer.render(canvasBuffer, waveformData, bounds);
            }
        }

        byte[] fft = this.fft;
        if (fft != null) {
            FftData fftData = new FftData(fft);

            for (VisualizerRenderer renderer : renderers) {
                renderer.render(canvasBuffer, fftData, bounds);
            }
        }

        canvasBuffer.drawPaint(fadePaint);

        // A pending dim request is consumed here, so it lightens the buffer exactly once.
        if (dimPending) {
            dimPending = false;

            canvasBuffer.drawPaint(dimPaint);
        }

        canvas.drawBitmap(bitmapBuffer, new Matrix(), null);
    }

}
