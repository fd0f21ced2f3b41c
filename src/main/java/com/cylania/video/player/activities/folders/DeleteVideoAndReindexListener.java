/*
 * Confirms deleting one video. The fragment's list positions are updated and its adapter refreshed
 * only if the file deletion succeeds.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player.model.VideoItem;

class DeleteVideoAndReindexListener implements DialogInterface.OnClickListener {
    private final VideoItem video;
    private final int position;
    private final AllVideosFragment2 owner;

    DeleteVideoAndReindexListener(AllVideosFragment2 owner, VideoItem video, int position) {
        this.owner = owner;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On failure both lists stay unchanged and no toast appears, but the dialog is still
        // dismissed below.
        if (owner.deleteVideoFile(video)) {
            owner.allVideos.remove(video.getIndex());
            // position was fixed when this listener was built, so it must still be this video's
            // row.
            owner.displayItems.remove(position);
            owner.updateItemPositions();
            owner.adapter.notifyDataSetChanged();
            Toast.makeText(owner.getActivity(), "Deleted: " + video.getName(), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
