/*
 * Static helpers that start activities outside the app: the system storage settings, a market
 * search for the publisher's apps, and a share chooser with a plain-text store link built from the
 * package name.
 */
package com.cylania.video.player.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Menu and launcher actions that leave the app.
 */
public class AppActions {

    public static void openStorage(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
    }

    public static void openMoreApps(Activity activity) {
        // A market: URI needs an installed app that handles it; with none, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Cylania")));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The link is built from this app's own package name, so it stays right under any package
        // id.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // The chooser asks the user which app to share with on every call.
        activity.startActivity(Intent.createChooser(intent, "Share app"));
    }
}
