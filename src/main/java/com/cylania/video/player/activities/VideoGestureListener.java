/*
 * Turns touch gestures on the video into player actions by writing VideoViewActivity's fields and
 * calling its methods. Single taps toggle the control bars with a five-second auto-hide unless
 * controls are locked, and double taps hide them during playback. Scrolls either seek or call
 * adjustBySwipe; the two swipe kinds share timestamps, so each is blocked for one second after the
 * other.
 */
package com.cylania.video.player.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {

    final VideoViewActivity activity;

    VideoGestureListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    @SuppressLint({"NewApi"})
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // Hiding is posted to controlsHandler rather than run inline, and the double tap is always
        // consumed.
        if (this.activity.videoView.isPlaying() && this.activity.controlsVisible) {
            this.activity.controlsHandler.post(this.activity.hideControlsRunnable);
        }
        return true;
    }

    public boolean onScroll(MotionEvent startEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (startEvent == null) return false;
        // Offsets are measured from the gesture's start, not from the last event: positive rawX
        // means the finger moved left, and positive rawY means it moved up.
        float rawX = startEvent.getRawX() - moveEvent.getRawX();
        float rawY = startEvent.getRawY() - moveEvent.getRawY();
        long now = System.currentTimeMillis();
        this.activity.onSwipeStarted();
        // Horizontal swipes seek; vertical swipes adjust by screen half (1 = left, 2 = right)
        if (Math.abs(rawX) > Math.abs(rawY)) {
            // Because the offset is cumulative, every scroll event beyond 20 px calls seek again,
            // forward when the finger has moved right.
            if (Math.abs(rawX) > 20.0f && now >= this.activity.lastVerticalSwipeTime + 1000) {
                this.activity.lastSeekSwipeTime = now;
                this.activity.seek(rawX < 0.0f);
            }
        } else if (Math.abs(rawY) > 60.0f && now >= this.activity.lastSeekSwipeTime + 1000) {
            // A swipe starting exactly on the centre line matches neither half and changes
            // nothing. Example: moving up from y 900 to 600 on a 1920 px screen passes 300 / 1920
            // = 0.15625.
            if (startEvent.getX() < VideoViewActivity.getScreenWidth(this.activity.context) * 0.5d) {
                this.activity.lastVerticalSwipeTime = now;
                this.activity.adjustBySwipe(rawY / VideoViewActivity.getScreenHeight(this.activity.context), 1);
            } else if (startEvent.getX() > VideoViewActivity.getScreenWidth(this.activity.context) * 0.5d) {
                this.activity.lastVerticalSwipeTime = now;
                this.activity.adjustBySwipe(rawY / VideoViewActivity.getScreenHeight(this.activity.context), 2);
            }
        }
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Any pending auto-hide is cancelled first, so the toggle below starts a fresh five-second
        // timer.
        this.activity.controlsHandler.removeCallbacks(this.activity.hideControlsRunnable);
        if (!this.activity.controlsLocked) {
            if (!this.activity.controlsVisible) {
                this.activity.controlsVisible = true;
                this.activity.bottomControls.setVisibility(View.VISIBLE);
                this.activity.topControls.setVisibility(View.VISIBLE);
                this.activity.controlsHandler.postDelayed(this.activity.hideControlsRunnable, 5000);
            } else {
                this.activity.controlsHandler.post(this.activity.hideControlsRunnable);
            }
        }
        return super.onSingleTapConfirmed(motionEvent);
    }
}
