package com.cylania.video.player.view_controllers;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylania.video.player.R;

public class VideoViewHolder {
    TextView titleView;
    TextView durationView;
    TextView progressText;
    View progressLayout;

    SeekBar progressBar;

    ImageView thumbnailView;
    int position;

    VideoViewHolder(View view, int position) {
        titleView = (TextView) view.findViewById(R.id.txtTitle);
        progressText = (TextView) view.findViewById(R.id.progress_percent);
        durationView = (TextView) view.findViewById(R.id.txtduration);
        thumbnailView = (ImageView) view.findViewById(R.id.imgIcon);
        progressBar = (SeekBar) view.findViewById(R.id.progress_seekbar);
        progressBar.setEnabled(false);
        progressLayout = view.findViewById(R.id.progress_layout);
        this.position = position;
    }
}
