/*
 * Handles a tap on a music row. In selection mode the tap becomes the row's long click, and
 * otherwise the item's own index goes to the adapter's item listener.
 */
package com.cylania.video.player.activities.adapters;

import android.view.View;

import com.cylania.video.player.model.VideoItem;

class MusicItemClickListener implements View.OnClickListener {
    final MusicListAdapter.MusicViewHolder holder;
    final VideoItem item;

    MusicItemClickListener(MusicListAdapter.MusicViewHolder musicViewHolder, VideoItem videoItem) {
        holder = musicViewHolder;
        item = videoItem;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.inSelectionMode) {
            holder.rowView.performLongClick();
        } else {
            // The item's stored index is sent instead of the row position, so the receiver gets
            // the track's index in the source list.
            holder.adapter.itemClickListener.onItemClick(item.getIndex(), v);
        }
    }
}
