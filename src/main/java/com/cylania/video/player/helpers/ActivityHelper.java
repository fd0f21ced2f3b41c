package com.cylania.video.player.helpers;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the screens' ads: a banner into an AdView, and an interstitial that is shown when a screen is returned to.
 */
public class ActivityHelper {

    /**
     * Static, so every helper shares one interstitial; each helper made with loadInterstitial
     * replaces it.
     */
    private static InterstitialAd interstitialAd;

    public ActivityHelper(Activity activity, boolean loadInterstitial) {
        if (loadInterstitial) {
            interstitialAd = new InterstitialAd(activity.getApplicationContext());
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void loadBannerAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    // Shows the interstitial if one has loaded; playback and navigation never wait for it
    public static void refresh() {
        // Null until some helper has been made with loadInterstitial true.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
