package com.cylania.video.player.activities.adapters;

import android.graphics.Color;
import android.view.View;

import com.cylania.video.player.model.VideoItem;

class MusicItemLongClickListener implements View.OnLongClickListener {
    final MusicListAdapter.MusicViewHolder holder;
    final VideoItem item;
    final int position;

    MusicItemLongClickListener(MusicListAdapter.MusicViewHolder musicViewHolder, int position, VideoItem videoItem) {
        holder = musicViewHolder;
        this.position = position;
        item = videoItem;
    }

    @Override
    public boolean onLongClick(View v) {
        // The listener sees the item's mark state from before the toggle.
        holder.adapter.itemClickListener.onItemLongClick(position, v);
        item.setMarked(!item.isMarked());
        holder.rowView.setBackgroundColor(item.isMarked() ? Color.LTGRAY : Color.WHITE);
        // Any long click enters selection mode, and returning true stops a click from also firing.
        holder.adapter.inSelectionMode = true;
        return true;
    }
}
