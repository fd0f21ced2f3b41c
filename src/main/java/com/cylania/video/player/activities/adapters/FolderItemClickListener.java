package com.cylania.video.player.activities.adapters;

import android.view.View;

class FolderItemClickListener implements View.OnClickListener {
    final FolderListAdapter.FolderViewHolder holder;
    final int position;

    FolderItemClickListener(FolderListAdapter.FolderViewHolder folderViewHolder, int position) {
        holder = folderViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // While selecting, a tap is turned into a long click, so it toggles that folder just as a
        // long press would.
        if (holder.adapter.inSelectionMode) {
            holder.rowView.performLongClick();
        } else {
            holder.adapter.itemClickListener.onItemClick(position, v);
        }
    }
}
