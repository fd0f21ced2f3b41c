/*
 * Application subclass that keeps a static video list for the whole process and starts the
 * Audience Network ads SDK at launch, unless running inside that SDK's own ad process.
 */
package com.cylania.video.player;

import androidx.multidex.MultiDexApplication;

import com.cylania.video.player.model.VideoItem;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;

public class MyApplication extends MultiDexApplication {

    /**
     * Static, so every component in this process reads and writes the same list.
     */
    public static ArrayList<VideoItem> videos = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // The SDK's ad process also runs onCreate, so returning here prevents initializing ads
        // there.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }

        AudienceNetworkAds.initialize(this);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        AdSettings.setTestMode(false);
    }
}
