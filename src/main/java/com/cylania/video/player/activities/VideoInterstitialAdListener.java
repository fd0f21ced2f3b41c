package com.cylania.video.player.activities;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;

class VideoInterstitialAdListener extends b_2 {
    final VideoViewActivity activity;

    VideoInterstitialAdListener(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void a() {
        super.a();
        activity.interstitialAd.a(new d_2.a_2().a());
    }

    @Override
    public void a(int i) {
        super.a(i);
    }

    @Override
    public void d() {
        activity.interstitialDismissed = true;
        super.d();
    }
}
