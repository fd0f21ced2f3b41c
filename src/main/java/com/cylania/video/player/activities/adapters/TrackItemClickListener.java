/*
 * Handles a tap on a video row. In selection mode the tap is sent on as the row's long click, and
 * otherwise the track's own index goes to the adapter's listener.
 */
package com.cylania.video.player.activities.adapters;

import android.view.View;

import com.cylania.video.player.model.VideoItem;

class TrackItemClickListener implements View.OnClickListener {
    final VideoListAdapter.VideoViewHolder holder;
    final VideoItem track;

    TrackItemClickListener(VideoListAdapter.VideoViewHolder videoViewHolder, VideoItem videoItem) {
        holder = videoViewHolder;
        track = videoItem;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.inSelectionMode) {
            // Routing the tap through performLongClick keeps selection changes in the long-click
            // handler alone.
            holder.row.performLongClick();
        } else {
            holder.adapter.listener.onItemClick(track.getIndex(), v);
        }
    }
}
