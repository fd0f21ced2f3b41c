/*
 * Robolectric tests for the music player. Each test starts it as a list would, with three tracks
 * and a clicked position. Every track path is registered with ShadowMediaPlayer, which uses the
 * registered durations to play them on the main looper's clock. Advancing that clock checks that
 * the seek bar follows playback, that a track's end plays the next one, and that next and previous
 * wrap around. The tests use native graphics to draw the visualizer's waveform into a bitmap. They
 * also swap in a Visualizer shadow so the activity can query capture limits, and they check that a
 * track change releases the previous Visualizer.
 */
package com.cylania.video.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;

import com.cylania.video.player.R;
import com.cylania.video.player.model.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MusicPlayerActivityTest.VisualizerWithCaptureRange.class)
public class MusicPlayerActivityTest {

    /** The device's capture size range and rate, which Robolectric's Visualizer does not answer. */
    @Implements(Visualizer.class)
    public static class VisualizerWithCaptureRange extends ShadowVisualizer {
        /**
         * Returns the minimum and maximum capture size as a two-element array, the shape
         * Visualizer.getCaptureSizeRange uses.
         */
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // Visualizer expresses this rate in milliHertz, so 20000 means 20 captures per second.
            return 20000;
        }
    }

    /**
     * The path is "/music/" plus the name, and the same path is registered with ShadowMediaPlayer
     * with zero preparation delay. The shadow player then reports this duration for the file and
     * can play it.
     */
    private static VideoItem track(String name, int duration) {
        VideoItem track = new VideoItem();
        track.setName(name);
        track.setPath("/music/" + name);
        track.setDuration(duration);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        return track;
    }

    // As a list starts the player: the folder's items and the clicked position
    private static MusicPlayerActivity start(int position) {
        // The durations are 60 s, 90 s and 30 s, so positions 0, 1 and 2 play one, two and three.
        ArrayList<VideoItem> tracks = new ArrayList<>(Arrays.asList(
                track("one.mp3", 60000), track("two.mp3", 90000), track("three.mp3", 30000)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerActivity.class)
                .putExtra("ITEM_POSITION", position)
                .putExtra("FOLDER_ITEMS", tracks);
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        // Running the looper lets the playback the activity started during setup begin before the
        // test looks at the player.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Moves the main looper's clock forward, so playback progress, seek-bar updates and completion
     * callbacks all happen as if that much time passed.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Reads the path the shadow player was last given, to tell which track is loaded.
     */
    private static DataSource playing(MusicPlayerActivity activity) {
        return shadowOf(activity.mediaPlayer).getDataSource();
    }

    @Test
    public void playsTheClickedTrackAndTheSeekBarFollowsAndSeeks() {
        MusicPlayerActivity activity = start(1);

        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("/music/two.mp3"), playing(activity));
        assertEquals("two.mp3", activity.titleView.getText().toString());
        // The banner stand-in serves nothing, and playback did not wait for it
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());

        // After 5.3 s the seek bar should be near 5300 ms; the 200 ms tolerance allows for the
        // update interval. The time label truncates to whole seconds, giving "00:05".
        idleFor(5300);
        assertEquals(5300, activity.seekBar.getProgress(), 200);
        assertEquals("00:05", activity.currentTimeView.getText().toString());

        // Calling the listener with fromUser set to true, as a drag would, must seek the player to
        // 30000 ms.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 30000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void pausePlayAndNextPreviousWrapAround() {
        // Starting at the last track, next wraps to index 0 (one.mp3). Rewind from index 0 then
        // wraps back to index 2 (three.mp3).
        MusicPlayerActivity activity = start(2);

        activity.pauseButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        activity.playButton.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());

        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource("/music/one.mp3"), playing(activity));
        assertTrue(activity.mediaPlayer.isPlaying());
        activity.findViewById(R.id.rewind_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource("/music/three.mp3"), playing(activity));
    }

    @Test
    public void theEndPlaysTheNextTrackAndAfterTheLastShowsPlay() {
        MusicPlayerActivity activity = start(1);

        // two.mp3 lasts 90000 ms, so 90500 ms passes its end. Completion must load three.mp3 and
        // keep playing.
        idleFor(90500);
        assertEquals(DataSource.toDataSource("/music/three.mp3"), playing(activity));
        assertTrue(activity.mediaPlayer.isPlaying());

        // three.mp3 lasts 30000 ms and is the last track. Its end does not wrap: the play button
        // shows and the pause button hides.
        idleFor(30500);
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.pauseButton.getVisibility());
    }

    @Test
    public void visualizerDrawsThePlayersWaveform() {
        MusicPlayerActivity activity = start(0);
        // visualizer and visualizerView are static fields of the activity, read here without going
        // through the activity instance.
        ShadowVisualizer visualizer = Shadow.extract(MusicPlayerActivity.visualizer);
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                // Every sample gets the same value, so the drawn wave is flat at a fixed height.
                Arrays.fill(waveform, (byte) 192);
                return Visualizer.SUCCESS;
            }
        });
        visualizer.triggerDataCapture();

        View view = MusicPlayerActivity.visualizerView;
        // The view needs a size before draw(), so it is laid out at the bitmap's 200 x 100.
        view.layout(0, 0, 200, 100);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        // The flat line must land in the lower half (y 75) and leave the upper half (y 25)
        // transparent.
        assertNotEquals(0, Color.alpha(bitmap.getPixel(100, 75)));
        assertEquals(0, Color.alpha(bitmap.getPixel(100, 25)));
    }

    @Test
    public void anotherTrackReleasesTheVisualizerOfTheLastOne() {
        MusicPlayerActivity activity = start(0);
        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the view's private visualizer field by reflection to hold on to the instance made
        // for the second track.
        Visualizer linked = ReflectionHelpers.getField(MusicPlayerActivity.visualizerView, "visualizer");

        activity.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Visualizer throws IllegalStateException once released, so this shows the third track's
        // setup released the second track's instance.
        assertThrows(IllegalStateException.class, linked::getEnabled);
    }
}
