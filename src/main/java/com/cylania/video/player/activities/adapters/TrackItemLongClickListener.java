package com.cylania.video.player.activities.adapters;

import android.graphics.Color;
import android.view.View;

import com.cylania.video.player.model.VideoItem;

class TrackItemLongClickListener implements View.OnLongClickListener {
    final VideoListAdapter.VideoViewHolder holder;
    final int position;
    final VideoItem track;

    TrackItemLongClickListener(VideoListAdapter.VideoViewHolder videoViewHolder, int position, VideoItem videoItem) {
        holder = videoViewHolder;
        this.position = position;
        track = videoItem;
    }

    @Override
    public boolean onLongClick(View v) {
        // The listener sees the track's mark state from before the toggle.
        holder.adapter.listener.onItemLongClick(position, v);
        track.setMarked(!track.isMarked());
        holder.row.setBackgroundColor(track.isMarked() ? Color.LTGRAY : Color.WHITE);
        // Any long click enters selection mode, and returning true stops a click from also firing.
        holder.adapter.inSelectionMode = true;
        return true;
    }
}
