/*
 * Positive-button handler for deleting a whole folder's media: it asks the owning
 * FolderListFragment to delete the folder's files, and only when that reports more than zero
 * deletions does it empty the folder's list, drop the folder at the stored position, renumber the
 * rest and refresh the adapter. The dialog is dismissed either way.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player.model.VideoFolder;

class DeleteAllInFolderListener implements DialogInterface.OnClickListener {
    final FolderListFragment owner;
    final VideoFolder folder;
    final int position;

    DeleteAllInFolderListener(FolderListFragment owner, VideoFolder folder, int position) {
        this.owner = owner;
        this.folder = folder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.deleteFolderMedia(this.folder) > 0) {
            this.folder.getVideos().clear();
            this.owner.folders.remove(this.position);
            this.owner.updateFolderPositions();
            this.owner.adapter.notifyDataSetChanged();
            Toast.makeText(this.owner.getActivity(), "Deleted All " + this.owner.mediaType + " in: " + this.folder.getFolderName(), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
