/*
 * Robolectric tests for VideoViewActivity that drive it through its public fields and through real
 * clicks and touch events. They cover playback and seeking, moving through the playlist, saved
 * progress, showing and locking the controls, zoom modes, swipe gestures, choosing an audio track,
 * and the hand-off to FloatingViewService and back. Every test gets the same fresh static playlist
 * from setPlaylist and launches the activity through start. It then advances the paused main
 * looper with idleFor, so posted work such as progress updates and auto-hide timers actually runs.
 * Assertions read ShadowVideoView state, view visibility, and the intents the application started.
 */
package com.cylania.video.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.cylania.video.player.MyApplication;
import com.cylania.video.player.R;
import com.cylania.video.player.helpers.PlaybackProgressStore;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.services.FloatingViewService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    /**
     * The Robolectric application, used to build intents, to read PlaybackProgressStore and to
     * reach the AudioManager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test and replaces the static list, so an entry that one test inserts, as
     * playPauseNextPreviousAndTenSecondSteps does, never reaches the next test. Positions 0 and 1
     * are first.mp4 and second.mp4.
     */
    @Before
    public void setPlaylist() {
        MyApplication.videos = new ArrayList<>();
        MyApplication.videos.add(video("/movies/first.mp4"));
        MyApplication.videos.add(video("/movies/second.mp4"));
    }

    /**
     * The name is the text after the last slash, so "/movies/second.mp4" gives "second.mp4", the
     * title the first test expects. With no slash, lastIndexOf gives -1, and -1 + 1 = 0 keeps the
     * whole path.
     */
    private static VideoItem video(String path) {
        VideoItem video = new VideoItem();
        video.setPath(path);
        video.setName(path.substring(path.lastIndexOf('/') + 1));
        // 100000 ms is the length behind the "01:40" label and the forward-step limit asserted
        // below.
        video.setDuration(100000);
        return video;
    }

    // As a video list starts the player: the playlist in MyApplication.videos and the clicked item's position
    private VideoViewActivity start(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // video is loaded and playing before any assertion.
        VideoViewActivity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        // The shadow VideoView reports the duration it was given. Setting it here makes later
        // getDuration calls return 100000 ms, which the ten-second-step and end-of-video checks
        // depend on.
        shadowOf(activity.videoView).setDuration(100000);
        return activity;
    }

    private VideoViewActivity start(int position) {
        // ITEM_POSITION is an index into MyApplication.videos.
        return start(new Intent(context, VideoViewActivity.class).putExtra("ITEM_POSITION", position));
    }

    /**
     * Runs every main-looper task that falls due within the given time and advances the looper
     * clock, so delayed callbacks fire in a set order.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Looks the TextView up under the given root, so the caller can pass the decor view or a popup
     * window.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheClickedVideoAndTheSeekBarFollowsAndSeeks() {
        VideoViewActivity activity = start(1);
        VideoView videoView = activity.videoView;

        assertEquals("/movies/second.mp4", shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
        assertEquals("second.mp4", text(activity.getWindow().getDecorView(), R.id.video_title));
        // 100000 ms is 100 s, which shows as 01:40.
        assertEquals("01:40", text(activity.getWindow().getDecorView(), R.id.final_timing));

        videoView.seekTo(30000);
        // 200 ms lets the posted progress update run. The assertions show the seek bar's progress
        // is kept in milliseconds, and that 30000 ms shows as "00:30".
        idleFor(200);
        assertEquals(30000, activity.seekBar.getProgress());
        assertEquals("00:30", activity.currentTimeText.getText().toString());

        // The listener is called directly with fromUser true, and the position that follows shows
        // a user change of 60000 is sent to the VideoView as a seek.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 60000, true);
        assertEquals(60000, videoView.getCurrentPosition());

        // The interstitial stand-in never loads; leaving does not wait for it
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void playPauseNextPreviousAndTenSecondSteps() {
        ((List) MyApplication.videos).add(1, "not a video");
        VideoViewActivity activity = start(0);

        activity.pauseButton.performClick();
        assertFalse(activity.videoView.isPlaying());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        activity.playButton.performClick();
        assertTrue(activity.videoView.isPlaying());
        activity.videoView.seekTo(30000);
        activity.playPauseButton.performClick();
        // The same button pauses while playing and resumes while paused, and it keeps the 30000 ms
        // position across the pause.
        assertEquals(ShadowVideoView.PAUSE, shadowOf(activity.videoView).getCurrentVideoState());
        activity.playPauseButton.performClick();
        assertTrue(activity.videoView.isPlaying());
        assertEquals(30000, activity.videoView.getCurrentPosition());

        // Next from position 0 is expected to skip the entry that is not a VideoItem and land on
        // second.mp4.
        activity.nextButton.performClick();
        assertEquals("/movies/second.mp4", shadowOf(activity.videoView).getVideoPath());
        activity.previousButton.performClick();
        assertEquals("/movies/first.mp4", shadowOf(activity.videoView).getVideoPath());
        // Previous from the first video is expected to wrap round to the last one.
        activity.previousButton.performClick();
        assertEquals("/movies/second.mp4", shadowOf(activity.videoView).getVideoPath());

        activity.videoView.seekTo(5000);
        activity.forwardButton.performClick();
        // 5000 + 10000 = 15000.
        assertEquals(15000, activity.videoView.getCurrentPosition());
        activity.rewindButton.performClick();
        // The first rewind goes from 15000 to 5000. The test expects the second to leave 5000 as
        // it is, since less than 10000 ms lies behind it.
        activity.rewindButton.performClick();
        assertEquals(5000, activity.videoView.getCurrentPosition());
        activity.videoView.seekTo(95000);
        // 95000 + 10000 would pass the 100000 ms length, and the test expects the position to stay
        // at 95000.
        activity.forwardButton.performClick();
        assertEquals(95000, activity.videoView.getCurrentPosition());
    }

    @Test
    public void storedPositionResumesAndStartFromWins() {
        VideoViewActivity activity = start(0);
        activity.videoView.seekTo(42000);
        // The idle gives the activity time to store the position under the file's path.
        idleFor(200);
        assertEquals(42000, PlaybackProgressStore.getProgress(context, "/movies/first.mp4"));

        // A fresh launch at the same position is expected to resume at the stored 42000 ms.
        assertEquals(42000, start(0).videoView.getCurrentPosition());
        Intent fromPopup = new Intent(context, VideoViewActivity.class).putExtra("ITEM_POSITION", 0).putExtra("START_FROM", 7000);
        // START_FROM is the extra the popup sends back, and 7000 is expected to win over the
        // stored 42000.
        assertEquals(7000, start(fromPopup).videoView.getCurrentPosition());
    }

    @Test
    public void theEndPlaysTheNextVideoAndAfterTheLastShowsReplay() {
        VideoViewActivity activity = start(0);
        // The listener is captured once and called twice, with a null MediaPlayer both times.
        MediaPlayer.OnCompletionListener completion = shadowOf(activity.videoView).getOnCompletionListener();

        // Completion at position 0 moves on to position 1 with no replay overlay.
        completion.onCompletion(null);
        assertEquals("/movies/second.mp4", shadowOf(activity.videoView).getVideoPath());
        assertEquals(View.GONE, activity.replayOverlay.getVisibility());

        // Completion at the last item is expected to show the replay overlay and the play button,
        // not to wrap round.
        completion.onCompletion(null);
        assertEquals(View.VISIBLE, activity.replayOverlay.getVisibility());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
    }

    // A single tap on the video, confirmed once the double-tap time has passed
    private static void tap(VideoViewActivity activity) {
        View view = activity.findViewById(R.id.root_container);
        // Both events share one down time, and the up comes 50 ms later, short enough to count as
        // a tap.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        // 400 ms is longer than Android's default 300 ms double-tap timeout, so a GestureDetector
        // can report the single tap.
        idleFor(400);
    }

    @Test
    public void aTapShowsTheHiddenBarsExceptWhileLocked() {
        VideoViewActivity activity = start(0);
        // The 5000 ms idle lets the auto-hide timer run, so the test starts with the bars hidden.
        idleFor(5000);
        assertEquals(View.GONE, activity.topBar.getVisibility());
        tap(activity);
        assertEquals(View.VISIBLE, activity.topBar.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
        idleFor(5000);
        assertEquals(View.GONE, activity.topBar.getVisibility());
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
        tap(activity);
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());
        // A tap while the bars are showing is expected to hide them and the right panel.
        tap(activity);
        assertEquals(View.GONE, activity.topBar.getVisibility());
        assertEquals(View.GONE, activity.bottomBar.getVisibility());
        assertEquals(View.GONE, activity.rightPanel.getVisibility());
        // This tap shows the controls again before the lock is pressed.
        tap(activity);

        activity.findViewById(R.id.lock).performClick();
        assertEquals(View.GONE, activity.bottomControls.getVisibility());
        assertEquals(View.GONE, activity.topControls.getVisibility());
        assertEquals(View.VISIBLE, activity.unlockButton.getVisibility());
        assertFalse(activity.seekBar.isEnabled());
        assertFalse(activity.nextButton.isEnabled());
        // While locked, a tap must not bring the top controls back.
        tap(activity);
        assertEquals(View.GONE, activity.topControls.getVisibility());

        activity.unlockButton.performClick();
        assertEquals(View.GONE, activity.unlockButton.getVisibility());
        assertTrue(activity.seekBar.isEnabled());
        assertTrue(activity.nextButton.isEnabled());
        assertTrue(activity.playButton.isEnabled());
        // After unlocking, a tap shows both control groups again.
        tap(activity);
        assertEquals(View.VISIBLE, activity.topControls.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomControls.getVisibility());
    }

    @Test
    public void screenSizesChangeTheVideoAndOrientationButtonsRotate() {
        VideoViewActivity activity = start(0);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();

        activity.fullscreenButton.performClick();
        assertEquals("100%", activity.zoomText.getText().toString());
        assertEquals(View.VISIBLE, activity.zoomText.getVisibility());
        // The expected width is 1000 dp turned into pixels by display density, with the (int) cast
        // dropping any fraction.
        assertEquals((int) (1000 * activity.getResources().getDisplayMetrics().density), params.width);
        activity.fitButton.performClick();
        assertEquals("Fit", activity.zoomText.getText().toString());
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, params.width);
        activity.cropButton.performClick();
        assertEquals("Crop", activity.zoomText.getText().toString());
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(View.VISIBLE, activity.fullscreenButton.getVisibility());
        // 2500 ms lets the zoom label's hide timer run.
        idleFor(2500);
        assertEquals(View.GONE, activity.zoomText.getVisibility());

        // The rotate button asks for portrait, and the portrait-mode control asks for landscape
        // again.
        activity.rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.portraitControls.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        // Down, move and up share one down time and are 50 ms apart. The move carries the whole
        // distance in one step.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void swipesSeekAndChangeBrightnessAndVolume() {
        // Swipe points are given as fractions of the size these static helpers report, so the test
        // does not depend on the emulated screen size.
        int width = VideoViewActivity.getScreenWidth(context);
        int height = VideoViewActivity.getScreenHeight(context);

        VideoViewActivity seeking = start(0);
        seeking.videoView.seekTo(10000);
        // A horizontal swipe across 0.3 of the width from 10000 ms is expected to end at 11000 ms.
        swipe(seeking.findViewById(R.id.root_container), width * 0.3f, height * 0.5f, width * 0.6f, height * 0.5f);
        assertEquals(11000, seeking.videoView.getCurrentPosition());

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Volume starts at 1, so the later expected value can be worked out from a known base.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
        VideoViewActivity activity = start(0);
        View root = activity.findViewById(R.id.root_container);

        // An upward swipe on the left half, across half the height, is expected to set full window
        // brightness, 1.0 within 0.01, and to show the left panel.
        swipe(root, width * 0.25f, height * 0.75f, width * 0.25f, height * 0.25f);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertEquals(1f, attributes.screenBrightness, 0.01f);
        assertEquals(View.VISIBLE, activity.leftPanel.getVisibility());

        swipe(root, width * 0.75f, height * 0.75f, width * 0.75f, height * 0.25f);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // An upward swipe on the right half adds half the maximum, rounded. With a maximum of 15,
        // round(7.5) = 8, so the volume is 1 + 8 = 9.
        assertEquals(1 + Math.round(max * 0.5f), volume);
        assertEquals(volume, activity.volumeBar.getProgress());
        // The label uses integer percent. With volume 9 and maximum 15, 900 / 15 = 60, which gives
        // "Volume: 60".
        assertEquals("Volume: " + volume * 100 / max, activity.volumeLabel.getText().toString());
        // 1500 ms lets the panel's hide timer run.
        idleFor(1500);
        assertEquals(View.GONE, activity.leftPanel.getVisibility());
    }

    private static MediaPlayer.TrackInfo track(int type, String language) throws Exception {
        // The TrackInfo(int, MediaFormat) constructor is not public, so reflection and
        // setAccessible are used to build tracks with a chosen type and language.
        Constructor<MediaPlayer.TrackInfo> constructor =
                MediaPlayer.TrackInfo.class.getDeclaredConstructor(int.class, MediaFormat.class);
        constructor.setAccessible(true);
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_LANGUAGE, language);
        return constructor.newInstance(type, format);
    }

    @Test
    public void audioTrackButtonListsThePlayersTracksAndSelectsOne() throws Exception {
        MediaPlayer.TrackInfo[] tracks = {
                track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, "und"),
                track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "en"),
                track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "und")};
        List<Integer> selected = new ArrayList<>();
        // A subclass of the real MediaPlayer that reports the fixed tracks and records each index
        // passed to selectTrack.
        MediaPlayer player = new MediaPlayer() {
            @Override
            public TrackInfo[] getTrackInfo() {
                return tracks;
            }

            @Override
            public void selectTrack(int index) {
                selected.add(index);
            }
        };
        VideoViewActivity activity = start(0);
        // Calling the prepared listener hands this player to the activity, as a real prepare
        // would.
        shadowOf(activity.videoView).getOnPreparedListener().onPrepared(player);

        activity.audioTrackButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The RadioGroup is the first child of the dialog's content frame.
        RadioGroup group = (RadioGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Only the two audio tracks are listed. "en" is shown as "English", and "und" gets a
        // numbered label.
        assertEquals("English", ((TextView) group.getChildAt(0)).getText().toString());
        assertEquals("Audio track #1", ((TextView) group.getChildAt(1)).getText().toString());

        group.getChildAt(1).performClick();
        // Choosing the second row selects index 2, the track's place in the full getTrackInfo
        // array with the video track at 0. The choice also closes the dialog.
        assertEquals(List.of(2), selected);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void popupPlaysFromTheCurrentTimeAndReopensThePlayer() {
        // Overlay permission is granted, so pressing the popup button is expected to start the
        // service and finish the activity.
        ShadowSettings.setCanDrawOverlays(true);
        VideoViewActivity activity = start(1);
        activity.videoView.seekTo(20000);

        activity.popupButton.performClick();
        Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), serviceIntent.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        ServiceController<FloatingViewService> popup =
                Robolectric.buildService(FloatingViewService.class, serviceIntent).create().startCommand(0, 1);
        WindowManager windowManager = (WindowManager) popup.get().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        // The last view in the window manager is the window this service added most recently.
        View window = windows.get(windows.size() - 1);
        VideoView popupVideo = window.findViewById(R.id.videoView);
        assertEquals("/movies/second.mp4", shadowOf(popupVideo).getVideoPath());
        // The popup is expected to carry on the same video from the 20000 ms where the activity
        // left off.
        assertEquals(20000, popupVideo.getCurrentPosition());
        assertTrue(popupVideo.isPlaying());

        popupVideo.seekTo(25000);
        window.findViewById(R.id.open_full_video).performClick();
        Intent reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals(1, reopened.getIntExtra("ITEM_POSITION", -1));
        // Reopening passes back the playlist position and the popup's current 25000 ms through the
        // same extras the activity reads at start.
        assertEquals(25000, reopened.getIntExtra("START_FROM", -1));
        assertTrue(shadowOf(popup.get()).isStoppedBySelf());

        ServiceController<FloatingViewService> closing =
                Robolectric.buildService(FloatingViewService.class, serviceIntent).create().startCommand(0, 1);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        views.get(views.size() - 1).findViewById(R.id.close_btn).performClick();
        assertTrue(shadowOf(closing.get()).isStoppedBySelf());
    }
}
