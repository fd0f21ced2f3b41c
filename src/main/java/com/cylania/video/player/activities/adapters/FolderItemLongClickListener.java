package com.cylania.video.player.activities.adapters;

import android.graphics.Color;
import android.view.View;

import com.cylania.video.player.model.VideoFolder;

class FolderItemLongClickListener implements  View.OnLongClickListener {
    final FolderListAdapter.FolderViewHolder holder;
    final int position;
    final VideoFolder folder;

    FolderItemLongClickListener(FolderListAdapter.FolderViewHolder folderViewHolder, int position, VideoFolder videoFolder) {
        holder = folderViewHolder;
        this.position = position;
        folder = videoFolder;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.adapter.itemClickListener.onItemLongClick(position, v);
        folder.setSelected(!folder.isSelected());
        holder.rowView.setBackgroundColor(folder.isSelected() ? Color.LTGRAY : Color.WHITE);
        // This stays true after a row is deselected. From then on, plain taps are routed back here
        // by the click listener.
        holder.adapter.inSelectionMode = true;
        // Returning true consumes the press, so no ordinary click follows it.
        return true;
    }
}
