/*
 * Deletes one video's file. Only if that succeeds is it removed from the displayed list by index
 * and from the folder items by value; the list is then renumbered and refreshed. The dialog closes
 * either way.
 */
package com.cylania.video.player.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player.model.VideoItem;

/* Called when deleting one video of a folder's list is confirmed*/
class DeleteVideoListener implements DialogInterface.OnClickListener {
    private final VideoListActivity activity;
    private final VideoItem video;
    private final int position;

    DeleteVideoListener(VideoListActivity activity, VideoItem video, int position) {
        this.activity = activity;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.deleteFile(video)) {
            // The int argument removes by index, so position must still point at this video in
            // getVideoList when the user confirms.
            activity.getVideoList().remove(position);
            activity.getFolderItems().remove(video);
            activity.updateItemPositions();
            activity.getAdapter().notifyDataSetChanged();
            Toast.makeText(activity, "Deleted: " + video.getName(), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
