package com.cylania.video.player.activities.adapters;

import android.view.View;

class TrackOptionsClickListener implements View.OnClickListener {
    final VideoListAdapter.VideoViewHolder holder;
    final int position;

    TrackOptionsClickListener(VideoListAdapter.VideoViewHolder videoViewHolder, int position) {
        holder = videoViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Forwards menu taps with the position captured when the row was bound.
        holder.adapter.listener.onItemMenuClick(position, v);
    }
}
