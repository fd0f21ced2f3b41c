/*
 * Deletes the file of each selected video, then removes the deleted ones from both the displayed
 * list and the folder items. After that it renumbers positions, ends the action mode and refreshes
 * the adapter.
 */
package com.cylania.video.player.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player.model.VideoItem;

import java.util.ArrayList;

/* Called when deleting the selected videos of a folder's list is confirmed*/
class DeleteSelectedListener implements DialogInterface.OnClickListener {
    private final VideoListActivity activity;
    private final ArrayList<VideoItem> selectedVideos;

    DeleteSelectedListener(VideoListActivity activity, ArrayList<VideoItem> selectedVideos) {
        this.activity = activity;
        this.selectedVideos = selectedVideos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (VideoItem video : selectedVideos) {
            // The selected flag is reused to record the outcome. It stays true only where
            // deleteFile succeeded, so a video whose file could not be deleted is deselected and
            // kept in the list.
            video.setSelected(activity.deleteFile(video));
        }
        ArrayList<Object> items = activity.getVideoList();
        // Walk backwards so removals do not shift the indices still to be visited
        for (int i = items.size() - 1; i >= 0; i--) {
            // The displayed list holds Objects, and entries that are not VideoItems are never
            // removed.
            if (items.get(i) instanceof VideoItem && ((VideoItem) items.get(i)).isSelected()) {
                // Removed from the folder items by value, before the index removal below changes
                // what items.get(i) returns.
                activity.getFolderItems().remove(items.get(i));
                items.remove(i);
            }
        }
        // Runs only after every removal, so positions are renumbered once for the final list.
        activity.updateItemPositions();
        activity.getActionMode().finish();
        activity.getAdapter().notifyDataSetChanged();
        Toast.makeText(activity, "Deleted selected videos ", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
