/*
 * Plays the shared video list one item at a time in a VideoView, with on-screen bars, swipe
 * seeking, brightness and volume, an audio-track picker and an interstitial ad on back. onCreate
 * binds the views first, then attaches listener and runnable objects that each hold the activity,
 * then calls playCurrentVideo to load the item at currentIndex with its saved position. Timing
 * runs on two main-looper handlers: progressHandler carries the progress runnable from onResume
 * until onPause, and controlsHandler delays hiding the bars and side panels. Each press on the
 * root view records the volume and brightness that adjustBySwipe works from.
 */
package com.cylania.video.player.activities;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylania.video.player.MyApplication;
import com.cylania.video.player.R;
import com.cylania.video.player.helpers.PlaybackProgressStore;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.utils.TimeFormatter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * The video player. It plays {@link MyApplication#videos} from the item at ITEM_POSITION, from START_FROM
 * or the stored play position; its listeners and runnables in this package read its fields directly.
 */
public class VideoViewActivity extends AppCompatActivity {

    static int maxInitialized = 0;

    Context context;
    Bundle extras;
    /**
     * Refers to the same list object as MyApplication.videos rather than a copy, so changes made
     * through either are seen through both.
     */
    ArrayList<VideoItem> playlist;
    int currentIndex;
    int itemPosition;
    VideoItem currentVideo;
    /**
     * Last target set by seek, in milliseconds, already clamped to 0 and the video's duration.
     */
    int seekPosition;
    boolean resumeSeeked;

    VideoView videoView;
    MediaPlayer mediaPlayer;
    /**
     * Parallel to audioTrackIndexes: the name at index i labels the track index at i.
     * showAudioTracks checks the button whose track index equals selectedAudioTrack, so the
     * starting -1 checks none unless a listed index is -1.
     */
    ArrayList<String> audioTrackNames = new ArrayList<>();
    ArrayList<Integer> audioTrackIndexes = new ArrayList<>();
    int selectedAudioTrack = -1;
    AudioManager audioManager;
    int maxVolume;
    InterstitialAd interstitialAd;
    boolean interstitialDismissed;

    ImageView playButton, pauseButton, playPauseButton, nextButton, previousButton, forwardButton, rewindButton;
    ImageView fullscreenButton, cropButton, fitButton, rotateButton, popupButton, audioTrackButton, backButton;
    ImageView shuffleButton, repeatButton, unlockButton;
    View lockOverlay, portraitControls, landscapeControls;
    View topControls, bottomControls, topBar, bottomBar, overlay, controlsView, replayOverlay;
    View volumeOverlay, leftPanel, rightPanel;
    TextView zoomText, currentTimeText, overlayTimeText, volumeLabel, titleText, durationText, brightnessText;
    SeekBar seekBar, volumeBar, brightnessBar;

    Handler progressHandler = new Handler(Looper.getMainLooper());
    Handler hideHandler = new Handler(Looper.getMainLooper());
    /**
     * Another name for hideHandler, not a second handler: callbacks posted or removed through
     * either share one queue, and onDestroy clears it all.
     */
    Handler controlsHandler = hideHandler;
    Runnable progressRunnable = new VideoProgressRunnable(this);
    Runnable progressUpdater = progressRunnable;
    Runnable hideControlsRunnable = new HideControlsRunnable(this);
    Runnable scrollHideRunnable = new ScrollHideRunnable(this);
    private final Runnable hideTopBarRunnable = new HideTopBarRunnable(this);
    private final Runnable hideBottomBarRunnable = new HideBottomBarRunnable(this);
    private final Runnable hideLeftPanelRunnable = new HideLeftPanelRunnable(this);
    private final Runnable hideRightPanelRunnable = new HideRightPanelRunnable(this);

    boolean controlsVisible = true;
    boolean controlsLocked = false;
    boolean gesturesEnabled = true;
    boolean manualControls = false;
    long lastInteractionTime;
    long lastSeekSwipeTime;
    long lastVerticalSwipeTime;
    /**
     * Volume and brightness at the moment the current touch went down; adjustBySwipe adds the
     * swipe's fraction to these, not to the last value it set, so moving back and forth within one
     * swipe doesn't drift.
     */
    private int swipeStartVolume;
    private float swipeStartBrightness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        context = this;
        extras = getIntent().getExtras();
        playlist = MyApplication.videos;
        // Without ITEM_POSITION the first item, index 0, plays.
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // bindViews has to run first: setListeners attaches to the fields it fills, and on a null
        // field would throw NullPointerException.
        bindViews();
        setListeners();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdListener(new VideoInterstitialAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        // Last, because it writes the title, duration and seek bar and clicks the play/pause
        // button, all of which need the bound views and listeners.
        playCurrentVideo();
    }

    private void bindViews() {
        videoView = findViewById(R.id.videoView);
        // Several views are stored under two names, here and below (topControls and topBar,
        // overlay and controlsView, volumeOverlay and rightPanel, lockOverlay and unlockButton),
        // so changing either name changes the same view.
        topControls = topBar = findViewById(R.id.video_header);
        bottomControls = bottomBar = findViewById(R.id.rel_bar);
        overlay = controlsView = findViewById(R.id.playerControls);
        replayOverlay = findViewById(R.id.replay_overlay);
        volumeOverlay = rightPanel = findViewById(R.id.right_press);
        leftPanel = findViewById(R.id.left_press);
        lockOverlay = unlockButton = findViewById(R.id.locked);
        portraitControls = findViewById(R.id.switch_to_landscape);
        landscapeControls = rotateButton = findViewById(R.id.switch_to_portrait);
        playButton = findViewById(R.id.play_btn);
        pauseButton = findViewById(R.id.pause_btn);
        playPauseButton = findViewById(R.id.play_pause_btn);
        nextButton = findViewById(R.id.forward_btn);
        previousButton = findViewById(R.id.rewind_btn);
        forwardButton = findViewById(R.id.forward_10_btn);
        rewindButton = findViewById(R.id.reply_10_btn);
        fullscreenButton = findViewById(R.id.screen);
        cropButton = findViewById(R.id.size_screen);
        fitButton = findViewById(R.id.size_screenback);
        popupButton = findViewById(R.id.pop_up_video);
        audioTrackButton = findViewById(R.id.ic_audio_tracks);
        backButton = findViewById(R.id.back_arrow);
        shuffleButton = findViewById(R.id.shuffle_btn);
        repeatButton = findViewById(R.id.repeat_btn);
        zoomText = findViewById(R.id.hundred_screensize);
        currentTimeText = findViewById(R.id.starttime);
        durationText = findViewById(R.id.final_timing);
        overlayTimeText = findViewById(R.id.time);
        titleText = findViewById(R.id.video_title);
        volumeLabel = findViewById(R.id.textvolume);
        brightnessText = findViewById(R.id.textbrightness);
        seekBar = findViewById(R.id.video_seekbar);
        volumeBar = findViewById(R.id.volume_seekbar);
        brightnessBar = findViewById(R.id.brightness_seekbar);
    }

    private void setListeners() {
        videoView.setOnPreparedListener(new AudioTrackPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        previousButton.setOnClickListener(new PreviousClickListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        rewindButton.setOnClickListener(new RewindClickListener(this));
        fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
        // Crop fills the parent's width with margins of -150 px on every side, pushing the picture
        // past the edges, then offers full screen; fit wraps the content with no margins and
        // offers crop.
        cropButton.setOnClickListener(v -> resizeVideo(RelativeLayout.LayoutParams.MATCH_PARENT, -150, "Crop", fullscreenButton));
        fitButton.setOnClickListener(v -> resizeVideo(RelativeLayout.LayoutParams.WRAP_CONTENT, 0, "Fit", cropButton));
        findViewById(R.id.lock).setOnClickListener(new ControlsLockClickListener(this));
        unlockButton.setOnClickListener(new ShowControlsListener(this));
        rotateButton.setOnClickListener(new FullScreenClickListener(this));
        portraitControls.setOnClickListener(new ExitFullScreenClickListener(this));
        popupButton.setOnClickListener(new FloatingViewClickListener(this));
        audioTrackButton.setOnClickListener(v -> showAudioTracks());
        backButton.setOnClickListener(v -> onBackPressed());
        // Any click listener makes the bottom bar clickable, so touches landing on it are consumed
        // there.
        bottomControls.setOnClickListener(new NoOpClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this));
        volumeBar.setMax(maxVolume);
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

        GestureDetector gestureDetector = new GestureDetector(this, new VideoGestureListener(this));
        findViewById(R.id.root_container).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                swipeStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float brightness = getWindow().getAttributes().screenBrightness;
                // A negative screenBrightness means the window follows the system level, which the
                // window doesn't report, so 0.5 is used as the base; a swipe of 0.2 then gives
                // 0.7.
                swipeStartBrightness = brightness < 0 ? 0.5f : brightness;
            }
            return gestureDetector.onTouchEvent(event);
        });
    }

    // Plays the playlist's item at currentIndex, from the stored position unless START_FROM is given
    void playCurrentVideo() {
        // Stops updates for the previous item before its fields are replaced; this method doesn't
        // restart them.
        stopProgressTracking();
        currentVideo = playlist.get(currentIndex);
        itemPosition = currentIndex;
        // The saved position for this path, or 0 if none was saved, overwrites whatever the item
        // held.
        currentVideo.setPlaybackPosition(PlaybackProgressStore.getProgress(this, currentVideo.getPath()));
        resumeSeeked = false;
        titleText.setText(currentVideo.getName());
        durationText.setText(TimeFormatter.formatDuration(currentVideo.getDuration()));
        // Range in milliseconds, the same unit formatDuration takes: 61000 gives a bar of 61000
        // steps and the text 01:01.
        seekBar.setMax(currentVideo.getDuration());
        seekBar.setProgress(0);
        videoView.stopPlayback();
        videoView.setVideoPath(currentVideo.getPath());
        // Runs the play/pause button's own listener as if it were tapped, instead of starting
        // playback here.
        playPauseButton.performClick();
        controlsHandler.postDelayed(hideTopBarRunnable, 5000);
        controlsHandler.postDelayed(hideBottomBarRunnable, 5000);
    }

    /**
     * Removing before posting keeps at most one pending copy in the queue, so calling this twice
     * doesn't double it.
     */
    void startProgressTracking() {
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.post(progressRunnable);
    }

    void stopProgressTracking() {
        progressHandler.removeCallbacks(progressRunnable);
    }

    // A horizontal swipe seeks a second at a time, silently until the swipe ends
    void seek(boolean forward) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        seekPosition = videoView.getCurrentPosition() + (forward ? 1000 : -1000);
        // Clamped to the video: at 500 ms a backward step gives -500, stored as 0; at 60500 of
        // 61000 a forward step gives 61500, stored as 61000.
        seekPosition = Math.max(0, Math.min(videoView.getDuration(), seekPosition));
        videoView.seekTo(seekPosition);
        overlayTimeText.setText(TimeFormatter.formatDuration(seekPosition));
    }

    /**
     * Shows the controls and restarts a one-second scrollHideRunnable timer on the video view's
     * queue, so each new swipe pushes the hide back.
     */
    void onSwipeStarted() {
        lastInteractionTime = System.currentTimeMillis();
        controlsView.setVisibility(View.VISIBLE);
        videoView.removeCallbacks(scrollHideRunnable);
        videoView.postDelayed(scrollHideRunnable, 1000);
    }

    // A vertical swipe over a fraction of the screen's height: brightness on the left (1), volume on the right (2)
    void adjustBySwipe(float fraction, int side) {
        if (side == 1) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Kept within 0.01 and 1; base 0.5 with fraction 0.3 gives 0.8, shown as progress 80.
            attributes.screenBrightness = Math.max(0.01f, Math.min(1f, swipeStartBrightness + fraction));
            getWindow().setAttributes(attributes);
            brightnessBar.setProgress(Math.round(attributes.screenBrightness * 100));
            brightnessText.setText("Brightness: " + brightnessBar.getProgress());
            leftPanel.setVisibility(View.VISIBLE);
            // Removing before posting keeps a panel up until one second after the last adjustment;
            // the right panel below works the same way.
            controlsHandler.removeCallbacks(hideLeftPanelRunnable);
            controlsHandler.postDelayed(hideLeftPanelRunnable, 1000);
        } else {
            // Scaled to volume steps: start 7 of 15 with fraction 0.2 gives 7 + round(3.0) = 10,
            // then clamped to 0..maxVolume.
            int volume = swipeStartVolume + Math.round(fraction * maxVolume);
            // Only the bar is set here; when the value changes, the bar's listener is called with
            // fromUser false.
            volumeBar.setProgress(Math.max(0, Math.min(maxVolume, volume)));
            rightPanel.setVisibility(View.VISIBLE);
            controlsHandler.removeCallbacks(hideRightPanelRunnable);
            controlsHandler.postDelayed(hideRightPanelRunnable, 1000);
        }
    }

    /**
     * In this method nextButton is the parameter, the size button to offer next, not the field of
     * the same name.
     */
    private void resizeVideo(int width, int margin, String label, View nextButton) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = width;
        // Margins are in pixels; negative ones let the video extend past its parent on every side.
        layoutParams.setMargins(margin, margin, margin, margin);
        videoView.setLayoutParams(layoutParams);
        zoomText.setText(label);
        zoomText.setVisibility(View.VISIBLE);
        zoomText.postDelayed(() -> zoomText.setVisibility(View.GONE), 2000);
        fullscreenButton.setVisibility(View.GONE);
        cropButton.setVisibility(View.GONE);
        fitButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    private void showAudioTracks() {
        Dialog dialog = new Dialog(this);
        RadioGroup group = new RadioGroup(this);
        for (int i = 0; i < audioTrackNames.size(); i++) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(audioTrackNames.get(i));
            group.addView(button);
            if (audioTrackIndexes.get(i) == selectedAudioTrack) {
                group.check(button.getId());
            }
        }
        // Attached after the preselection, so checking the current track doesn't fire it.
        group.setOnCheckedChangeListener(new AudioTrackSelectListener(this, group, dialog));
        dialog.setContentView(group);
        dialog.setOnDismissListener(new VideoDismissListener(this));
        dialog.show();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onResume() {
        super.onResume();
        startProgressTracking();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopProgressTracking();
        videoView.pause();
    }

    @Override
    public void onBackPressed() {
        // The ad shows only if already loaded, and the back press goes on at once either way,
        // without waiting for the ad to close.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        stopProgressTracking();
        // A null token removes every pending callback and message on controlsHandler, hideHandler
        // included since they are one object.
        controlsHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
