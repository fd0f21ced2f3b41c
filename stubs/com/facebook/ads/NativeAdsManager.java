// Stand-in for Facebook Audience Network (not rebuilt here): a manager that serves no native ads.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {

    public NativeAdsManager(Context context, String placementId, int adCount) {
    }
}
