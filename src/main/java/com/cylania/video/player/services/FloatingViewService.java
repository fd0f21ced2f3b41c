/*
 * A started service that runs a small video window over other apps. Each start command builds a
 * non-focusable overlay from floating_video, points its VideoView at the MyApplication.videos
 * entry and seeks to the start time. The close button stops the service. The other button passes
 * the current item and time to VideoViewActivity and then stops. onDestroy stops playback and
 * detaches the window; floatingView being non-null is how the code knows a window is attached.
 */
package com.cylania.video.player.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import com.cylania.video.player.MyApplication;
import com.cylania.video.player.R;
import com.cylania.video.player.activities.VideoViewActivity;

/**
 * The pop-up player: a small window over other apps that plays the playlist's item at ITEM_POSITION from
 * START_FROM, with a close button and a button that reopens the full player at the pop-up's time.
 */
public class FloatingViewService extends Service {

    private WindowManager windowManager;
    private View floatingView;
    private VideoView videoView;
    private int itemPosition;

    @Override
    public IBinder onBind(Intent intent) {
        // null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start while a window is showing detaches the old window first, so overlays do not
        // pile up.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
        }
        // Defaults to 0; the index must lie within MyApplication.videos or get throws.
        itemPosition = intent.getIntExtra("ITEM_POSITION", 0);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_video, null);
        // TYPE_APPLICATION_OVERLAY requires the draw-over-other-apps permission.
        // FLAG_NOT_FOCUSABLE lets touches outside the window and key input reach the app beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager.addView(floatingView, params);

        videoView = floatingView.findViewById(R.id.videoView);
        videoView.setVideoPath(MyApplication.videos.get(itemPosition).getPath());
        // START_FROM is in milliseconds, the unit seekTo takes, so playback starts there.
        videoView.seekTo(intent.getIntExtra("START_FROM", 0));
        videoView.start();
        floatingView.findViewById(R.id.close_btn).setOnClickListener(v -> stopSelf());
        floatingView.findViewById(R.id.open_full_video).setOnClickListener(v -> openFullPlayer());
        // A killed process does not recreate the service, so it is never restarted with a null
        // intent.
        return START_NOT_STICKY;
    }

    private void openFullPlayer() {
        Intent intent = new Intent(this, VideoViewActivity.class);
        intent.putExtra("ITEM_POSITION", itemPosition);
        // The pop-up's current time in milliseconds, so the full player resumes where it left off.
        intent.putExtra("START_FROM", videoView.getCurrentPosition());
        // Starting an activity from a service context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Stopping leads to onDestroy, which removes the overlay.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Guards against a service that was destroyed before any window was added.
        if (floatingView != null) {
            videoView.stopPlayback();
            windowManager.removeView(floatingView);
            // Cleared to mark that no window is attached any more.
            floatingView = null;
        }
        super.onDestroy();
    }
}
