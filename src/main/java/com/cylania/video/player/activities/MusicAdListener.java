/*
 * Ad listener for a banner view: the banner becomes visible only once an ad has loaded, and
 * closing an ad at once requests a new one for the same view.
 */
package com.cylania.video.player.activities;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

class MusicAdListener extends AdListener {

    final MusicPlayerActivity activity;
    final AdView adView;

    MusicAdListener(MusicPlayerActivity musicPlayerActivity, AdView bannerView) {
        this.activity = musicPlayerActivity;
        this.adView = bannerView;
    }

    public void onAdClosed() {
        super.onAdClosed();
        this.adView.loadAd(new AdRequest.Builder().build());
    }

    public void onAdLoaded() {
        this.adView.setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
