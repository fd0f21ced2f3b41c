/*
 * Plays the audio files of the FOLDER_ITEMS list, starting at ITEM_POSITION, and draws the
 * player's waveform. prepareTrack releases the old player, loads the chosen track into a new
 * MediaPlayer and reports whether preparing it worked. Only then is a start task posted to the
 * main-thread handler. setupVisualizer ties a Visualizer to the current player's audio session.
 * onDestroy cancels everything posted and releases both the visualizer and the player.
 */
package com.cylania.video.player.activities;

import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cylania.video.player.R;
import com.cylania.video.player.helpers.ActivityHelper;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.utils.TimeFormatter;
import com.cylania.video.player.visualizer.VisualizerView;
import com.cylania.video.player.visualizer.renderer.LineRenderer;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The audio player. It plays FOLDER_ITEMS from the item at ITEM_POSITION and shows the player's waveform;
 * its listeners and runnables in this package read its fields directly.
 */
public class MusicPlayerActivity extends AppCompatActivity {

    /**
     * Static, so other classes can reach the visualizer and its views. onDestroy releases and
     * clears them so they do not keep a destroyed screen alive.
     */
    static Visualizer visualizer;
    static VisualizerView visualizerView;
    static View playbackControls;

    ArrayList<VideoItem> playlist;
    int currentIndex;
    VideoItem mediaInfo;
    MediaPlayer mediaPlayer;
    long currentPosition;

    ImageView playButton, pauseButton, nextButton;
    SeekBar seekBar;
    TextView currentTimeView, titleView, durationView;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread and may touch views.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One instance, so that removeCallbacks in prepareTrack cancels the very runnable that was
     * posted.
     */
    Runnable progressUpdater = new PlaybackProgressUpdater(this);

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_player);
        // The cast is unchecked. A list of another type fails only when its items are read.
        playlist = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");

        visualizerView = findViewById(R.id.mVisualizerView);
        Paint paint = new Paint();
        paint.setStrokeWidth(2f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 128, 255));
        visualizerView.addRenderer(new LineRenderer(paint));
        playbackControls = findViewById(R.id.music_controls);
        playButton = findViewById(R.id.playy);
        pauseButton = findViewById(R.id.pausee);
        nextButton = findViewById(R.id.forward_btn);
        seekBar = findViewById(R.id.music_seek);
        currentTimeView = findViewById(R.id.current_position);
        durationView = findViewById(R.id.final_timing);
        titleView = findViewById(R.id.txtTitle);
        playButton.setOnClickListener(new PlayButtonClickListener(this));
        pauseButton.setOnClickListener(new PauseButtonClickListener(this));
        nextButton.setOnClickListener(new NextButtonClickListener(this));
        findViewById(R.id.rewind_btn).setOnClickListener(new PreviousButtonClickListener(this));
        seekBar.setOnSeekBarChangeListener(new MusicSeekBarListener(this));

        AdView adView = findViewById(R.id.adView);
        // The ad starts hidden; MusicAdListener is given the view.
        adView.setVisibility(View.GONE);
        adView.setAdListener(new MusicAdListener(this, adView));
        new ActivityHelper(this, false).loadBannerAd(adView);

        // Playback starts only if the first track prepared. After a failure, a toast is shown and
        // nothing plays.
        if (prepareTrack(getIntent().getIntExtra("ITEM_POSITION", 0))) {
            handler.post(new PlaybackStartTask(this));
        }
    }

    // Plays another track of the playlist, with the visualizer view linked to its new player
    void playTrack(int index) {
        // Like onCreate, but starts through MusicStartRunnable.
        if (prepareTrack(index)) {
            handler.post(new MusicStartRunnable(this));
        }
    }

    private boolean prepareTrack(int index) {
        // Progress updates for the old player are cancelled before that player is released.
        handler.removeCallbacks(progressUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Index and track info are set before preparing, so after a failure they still point to
        // the track that failed. An index outside the playlist throws from get.
        currentIndex = index;
        mediaInfo = playlist.get(index);
        titleView.setText(mediaInfo.getName());
        durationView.setText(TimeFormatter.formatDuration(mediaInfo.getDuration()));
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(mediaInfo.getPath());
            // A synchronous prepare: it returns once the file is ready to play, on the calling
            // thread.
            mediaPlayer.prepare();
            return true;
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "Cannot play " + mediaInfo.getName(), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Needs the current mediaPlayer, since it reads that player's audio session id. Any earlier
     * visualizer is released first.
     */
    void setupVisualizer() {
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        // Captures waveform data but no FFT data, at half the highest capture rate, using the
        // largest capture size allowed.
        visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), Visualizer.getMaxCaptureRate() / 2, true, false);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message, so none runs after the player
        // is released.
        handler.removeCallbacksAndMessages(null);
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        visualizerView = null;
        playbackControls = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
