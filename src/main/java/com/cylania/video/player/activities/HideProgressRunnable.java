package com.cylania.video.player.activities;

class HideProgressRunnable implements Runnable {

    final FullscreenClickListener owner;

    HideProgressRunnable(FullscreenClickListener fullscreenClickListener) {
        this.owner=fullscreenClickListener;
    }

    public void run() {
        this.owner.activity.zoomText.setVisibility(8);
    }
}
