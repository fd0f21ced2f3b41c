/*
 * Hides the zoom label, reaching the activity through the FullscreenClickListener that posts it
 * two seconds after a click.
 */
package com.cylania.video.player.activities;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final FullscreenClickListener owner;

    HideProgressRunnable(FullscreenClickListener fullscreenClickListener) {
        this.owner=fullscreenClickListener;
    }

    public void run() {
        this.owner.activity.zoomText.setVisibility(View.GONE);
    }
}
