/*
 * Runs when deleting one video is confirmed. The video is dropped from both lists and the
 * positions are refreshed only if its MediaStore delete succeeds.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player.model.VideoItem;

/* Called when delete option is clicked on video list item*/
class DeleteVideoListener implements DialogInterface.OnClickListener {
    private final VideoItem video;
    private final int position;
    private final AllVideosFragment owner;

    DeleteVideoListener(AllVideosFragment owner, VideoItem video, int position) {
        this.owner = owner;
        this.video = video;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A failed delete skips all list changes and the toast, yet the dialog is still dismissed.
        if (owner.deleteFromMediaStore(video)) {
            owner.allVideos.remove(video.getIndex());
            // position is this video's row in videos, fixed when the dialog was built; allVideos
            // instead uses the video's own index.
            owner.videos.remove(position);
            owner.refreshPositions();
            owner.adapter.notifyDataSetChanged();
            Toast.makeText(owner.getActivity(), "Deleted: " + video.getName(), Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
