/*
 * Saves and reads each video's play position as one int entry per path in a private
 * SharedPreferences file, so two items with the same path share an entry.
 */
package com.cylania.video.player.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylania.video.player.model.VideoItem;

/**
 * Keeps the last play position of each video, by its path.
 */
public class PlaybackProgressStore {

    private static final String PREFERENCES = "playback_progress";

    public static void saveProgress(Context context, VideoItem video) {
        preferences(context).edit().putInt(video.getPath(), video.getPlaybackPosition()).apply();
    }

    /**
     * A path never saved reads as 0.
     */
    public static int getProgress(Context context, String path) {
        return preferences(context).getInt(path, 0);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
