/*
 * Confirms deleting a whole folder: it asks the folders fragment to delete the folder's files, and
 * only when that reports more than zero deletions does it clear the folder's videos, drop it from
 * the list, renumber positions and redraw.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player.model.VideoFolder;

class DeleteFolderListener implements DialogInterface.OnClickListener {
        final VideoFoldersFragment parent;
        final VideoFolder folder;
        final int position;

        DeleteFolderListener(VideoFoldersFragment parent, VideoFolder folder, int position) {
            this.parent = parent;
            this.folder = folder;
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            int results = parent.deleteFolderFiles(folder);
            // A result of zero or less leaves the list as it was, but the dialog still closes
            // below.
            if (results > 0) {
                folder.getVideos().clear();
                parent.folders.remove(position);
                // Renumbering runs after the removal and before the adapter is notified, so the
                // redraw sees the updated list.
                parent.updateFolderPositions();
                parent.folderAdapter.notifyDataSetChanged();
                Toast.makeText(parent.getActivity(), "Deleted All " + parent.mediaType + " in: "+ folder.getFolderName(), Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
        }
    }
