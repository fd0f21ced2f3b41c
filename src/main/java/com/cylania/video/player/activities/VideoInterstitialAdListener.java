package com.cylania.video.player.activities;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

class VideoInterstitialAdListener extends AdListener {
    final VideoViewActivity activity;

    VideoInterstitialAdListener(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Requests the next ad as soon as one closes, so another is loaded for the next show.
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdLoaded() {
        // The flag is set whenever an ad finishes loading.
        activity.interstitialDismissed = true;
        super.onAdLoaded();
    }
}
