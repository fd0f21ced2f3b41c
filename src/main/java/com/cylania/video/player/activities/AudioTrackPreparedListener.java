/*
 * Fills the activity's audio-track lists once the player is ready and picks a default track. Each
 * audio track's language is turned into a display name, or a numbered "Audio track #n" label when
 * no language is set. Each name is paired with the track's index in the player's full track list.
 * The first audio track becomes the selection. The prepared player is kept on the activity for
 * later track switching.
 */
package com.cylania.video.player.activities;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.cylania.video.player.R;

import java.util.ArrayList;
import java.util.Locale;

class AudioTrackPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivity activity;

    AudioTrackPreparedListener(VideoViewActivity videoViewActivity) {
        activity = videoViewActivity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.videoView.setBackgroundColor(Color.TRANSPARENT);

        // The lists and the selection are reset on every prepare, so a reused activity never keeps
        // tracks from an earlier file.
        activity.audioTrackNames = new ArrayList<String>();
        activity.audioTrackIndexes = new ArrayList<Integer>();
        activity.selectedAudioTrack = -1;
        // Track info needs Jelly Bean. On older systems the method returns here with empty lists,
        // a selection of -1, the icon left as it was, and mediaPlayer not assigned.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;
        activity.findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);
        MediaPlayer.TrackInfo[] trackInfo = mp.getTrackInfo();
            int count= 0;
        // As an example, the tracks [video, audio "und", audio "en"] give the names ["Audio track
        // #1", "English"], the indexes [1, 2] and a selection of 1.
        for (int i = 0; i < trackInfo.length; i++) {
            if (trackInfo[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                String title = trackInfo[i].getLanguage();
                // "und" is the undetermined language code. The counter only goes up for these
                // unnamed tracks, so the numbering skips named ones.
                if(title.equals("und") || title.isEmpty()){
                    count++;
                    title = "Audio track #" + count;
                }else {
                    Locale locale = new Locale(title);
                    // The language is shown in its own locale, so "fr" reads as "français".
                    title = locale.getDisplayLanguage(locale);
                }
                activity.audioTrackNames.add(title);
                activity.audioTrackIndexes.add(i);
                Log.d("AudioTrack",i+" : " + title);
            }
        }
        if (!activity.audioTrackIndexes.isEmpty()) {

            activity.selectedAudioTrack = activity.audioTrackIndexes.get(0);

        }
        activity.mediaPlayer = mp;
    }
}
