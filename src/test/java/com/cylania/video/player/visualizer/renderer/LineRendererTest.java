/*
 * Renders a flat waveform into a 100 by 80 bitmap with native graphics, so pixels are really
 * drawn, and checks where the line lands.
 */
package com.cylania.video.player.visualizer.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.cylania.video.player.visualizer.WaveformData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineRendererTest {

    @Test
    public void drawsTheWaveformAroundTheMiddleOfTheBounds() {
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(2f);
        byte[] quarterUp = new byte[32];
        Arrays.fill(quarterUp, (byte) 192); // 128 is silence; 192 is half way to the bottom edge

        new LineRenderer(paint).render(new Canvas(bitmap), new WaveformData(quarterUp), new Rect(0, 0, 100, 80));

        // The bounds' middle is y 40, and half of the lower half adds 20, so the line must cover y
        // 60 while y 40 and y 20 stay transparent.
        assertNotEquals(0, Color.alpha(bitmap.getPixel(50, 60)));
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 40)));
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 20)));
    }
}
