package com.cylania.video.player.activities.adapters;

import android.view.View;

class FolderOptionsClickListener implements View.OnClickListener {
    final FolderListAdapter.FolderViewHolder holder;
    final int position;



    FolderOptionsClickListener(FolderListAdapter.FolderViewHolder folderViewHolder, int position) {
        holder = folderViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Forwards menu taps with the position captured when the row was bound.
        holder.adapter.itemClickListener.onItemMenuClick(position, v);
    }
}
