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
        titleView = (TextView) view.findViewById(R.id.txtTitle);
        durationView = (TextView) view.findViewById(R.id.txtduration);
        iconView = (ImageView) view.findViewById(R.id.imgIcon);
        infoView = (TextView) view.findViewById(R.id.txt_music_info);
        this.position = position;
    }
}
