// Stand-in for Facebook Audience Network (not rebuilt here): the SDK runs in no process of its own.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static boolean isInAdsProcess(Context context) {
        return false;
    }

    public static void initialize(Context context) {
    }
}
