/*
 * Moves playback into FloatingViewService when clicked. It passes the current video position and
 * item position as extras, then brings up the home screen and finishes this activity.
 */
package com.cylania.video.player.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.cylania.video.player.services.FloatingViewService;

class FloatingViewClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    FloatingViewClickListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    public void onClick(View view) {
        // From Android M, drawing over other apps needs the overlay permission; without it, the
        // settings screen for this package opens with request code 2084 and nothing else happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this.activity)) {
                this.activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.activity.getPackageName())), 2084);
                return;
            }
        }
        // Progress updates are stopped before finishing, so the repeating tick no longer runs
        // against this activity.
        this.activity.progressHandler.removeCallbacks(this.activity.progressRunnable);
        Intent intent = new Intent(this.activity, FloatingViewService.class);
        intent.putExtra("START_FROM", this.activity.videoView.getCurrentPosition());
        intent.putExtra("ITEM_POSITION", this.activity.itemPosition);
        intent.addCategory(Intent.CATEGORY_HOME);
        this.activity.startService(intent);
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(homeIntent);
        this.activity.finish();
    }
}
