/*
 * Holds the four views of a music row plus the row position it currently shows, which
 * AlbumArtLoader compares to discard results for an earlier row.
 */
package com.cylania.video.player.view_controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylania.video.player.R;

public class MusicViewHolder {
    TextView titleView;
    TextView infoView;
    TextView durationView;

    ImageView iconView;
    int position;

    MusicViewHolder(View view, int position) {
        titleView = view.findViewById(R.id.txtTitle);
        durationView = view.findViewById(R.id.txtduration);
        iconView = view.findViewById(R.id.imgIcon);
        infoView = view.findViewById(R.id.txt_music_info);
        this.position = position;
    }
}
