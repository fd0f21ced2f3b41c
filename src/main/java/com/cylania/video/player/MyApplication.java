package com.cylania.video.player;

import a.m.b_2;

import com.cylania.video.player.model.VideoItem;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import java.util.ArrayList;

public class MyApplication extends b_2 {

    public static ArrayList<VideoItem> videos = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }

        AudienceNetworkAds.initialize(this);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        AdSettings.setTestMode(false);
    }
}
