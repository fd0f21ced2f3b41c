/*
 * Holds the views of a video row, including the progress block that VideoListAdapter shows or
 * hides, and the row position it currently displays.
 */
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
        titleView = view.findViewById(R.id.txtTitle);
        progressText = view.findViewById(R.id.progress_percent);
        durationView = view.findViewById(R.id.txtduration);
        thumbnailView = view.findViewById(R.id.imgIcon);
        progressBar = view.findViewById(R.id.progress_seekbar);
        // Disabled so the seek bar only displays saved progress and cannot be dragged from the
        // list.
        progressBar.setEnabled(false);
        progressLayout = view.findViewById(R.id.progress_layout);
        this.position = position;
    }
}
