/*
 * Confirms the deletion of one video. It removes the MediaStore row whose file path equals the
 * item's path. Only if at least one row was deleted does it drop the entry at the given position
 * from the activity's list, refresh the adapter and show a toast. The dialog is dismissed in both
 * cases.
 */
package com.cylania.video.player.activities;

import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.Toast;

import com.cylania.video.player.model.VideoItem;

class DeleteFileListener implements DialogInterface.OnClickListener {
    private final AllVideoListActivity activity;
    private final VideoItem item;
    private final int position;

    DeleteFileListener(AllVideoListActivity activity, VideoItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.savedPosition = activity.listView.getFirstVisiblePosition();
        // The selection matches the DATA column exactly against the item's path; a count of 0
        // means nothing was deleted, and the list is then left unchanged.
        if (
                activity.getContentResolver().delete(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Video.Media.DATA + "=?",
                        new String[]{item.getPath()}
                ) > 0
        ) {
            // Removal is by the index captured at construction, not by the item, so videos must
            // not have been reordered or shortened since the dialog was built.
            activity.videos.remove(position);
            activity.adapter.notifyDataSetChanged();
            Toast.makeText(
                    activity,
                    "Deleted: " + item.getName(),
                    Toast.LENGTH_SHORT
            ).show();
        }
        dialog.dismiss();
    }
}
