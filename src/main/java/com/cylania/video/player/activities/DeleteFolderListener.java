/*
 * Deletes every media-store entry listed for one folder once the user confirms the delete dialog.
 * It then drops that folder from the folder list if anything was removed. The click walks the
 * folder's items in the static per-folder list at the stored position. It deletes each by file
 * path from the audio or video table and counts the rows removed. Only a non-zero count changes
 * the shared lists and the adapter.
 */
package com.cylania.video.player.activities;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cylania.video.player.model.VideoFolder;
import com.cylania.video.player.model.VideoItem;

class DeleteFolderListener implements DialogInterface.OnClickListener {
    private final FolderListActivity activity;
    private final int position;
    private final VideoFolder folder;

    DeleteFolderListener(FolderListActivity activity, int position, VideoFolder folder) {
        this.activity = activity;
        this.position = position;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saves the scroll offset before the list changes so the activity can restore it later.
        activity.scrollPosition = activity.folderListView.getFirstVisiblePosition();
        int deleted = 0;
        for (VideoItem song : FolderListActivity.songsByFolder.get(position)) {
            // A media type containing "audio" picks the audio table, and anything else picks the
            // video table; each call deletes rows whose data path equals the item's path and
            // returns the number removed.
            deleted += activity.mediaType.contains("audio")
                    ? activity.getContentResolver().delete(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA + "=?",
                    new String[]{song.getPath()}
            )
                    : activity.getContentResolver().delete(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?",
                    new String[]{song.getPath()}
            );
        }
        // For example, three items with two matching rows gives 2, so the folder is dropped; zero
        // matches leaves the lists untouched but still closes the dialog.
        if (deleted > 0) {
            // Both static lists are indexed by the same position, so removing from both keeps
            // items aligned with their folder.
            FolderListActivity.songsByFolder.remove(position);
            FolderListActivity.folders.remove(position);
            activity.folderAdapter.notifyDataSetChanged();
            Toast.makeText(
                    activity,
                    "Deleted All " + activity.mediaType + " in: " + folder.getFolderName(),
                    Toast.LENGTH_SHORT
            ).show();
        }
        dialog.dismiss();
    }
}
