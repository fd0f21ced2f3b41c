/*
 * Enlarges the video on click. It shows a "100%" zoom label for two seconds, swaps the fullscreen
 * and crop buttons for the fit button and widens the video view.
 */
package com.cylania.video.player.activities;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

class FullscreenClickListener implements View.OnClickListener {

    final VideoViewActivity activity;

    FullscreenClickListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    public void onClick(View view) {
        this.activity.zoomText.setVisibility(View.VISIBLE);
        this.activity.zoomText.setText("100%");
        this.activity.zoomText.postDelayed(new HideProgressRunnable(this), 2000);
        this.activity.fullscreenButton.setVisibility(View.GONE);
        this.activity.cropButton.setVisibility(View.GONE);
        this.activity.fitButton.setVisibility(View.VISIBLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The cast requires the video view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.activity.videoView.getLayoutParams();
        // Width is 1000 dp converted to pixels, e.g. 2000 px at density 2.0, while the 150 side
        // margins are raw pixels and do not scale.
        layoutParams.width = (int) (1000.0f * displayMetrics.density);
        layoutParams.leftMargin = 150;
        layoutParams.rightMargin = 150;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        this.activity.videoView.setLayoutParams(layoutParams);
    }
}
