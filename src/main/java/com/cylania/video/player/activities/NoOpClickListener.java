/*
 * Click handler for VideoViewActivity views whose onClick is empty, so a click on the view has no
 * effect.
 */
package com.cylania.video.player.activities;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    private final VideoViewActivity activity;

    NoOpClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
