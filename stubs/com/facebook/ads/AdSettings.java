// Stand-in for Facebook Audience Network (not rebuilt here): settings that no ad server reads.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceHash) {
    }

    public static void setTestMode(boolean testMode) {
    }
}
