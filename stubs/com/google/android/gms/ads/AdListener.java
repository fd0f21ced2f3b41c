// Stand-in for Google Mobile Ads (not rebuilt here): the callbacks of an ad's load and close.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
