/*
 * Deletes the videos the user selected after confirmation. Each selected item's selected flag is
 * overwritten with the result of deleteFromMediaStore, so afterwards the flag marks only
 * successful deletions. A second pass removes those items from videos and allVideos, then the
 * activity's action mode ends, positions are refreshed and the list redraws.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player.activities.AudioModuleActivity;
import com.cylania.video.player.model.VideoItem;

import java.util.ArrayList;

class DeleteVideosListener implements DialogInterface.OnClickListener{
    final AllVideosFragment parent;
    final ArrayList selectedVideos;

    DeleteVideosListener(AllVideosFragment parent, ArrayList selectedVideos) {
        this.parent = parent;
        this.selectedVideos = selectedVideos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < selectedVideos.size(); i++) {
            ((VideoItem) selectedVideos.get(i)).setSelected(parent.deleteFromMediaStore((VideoItem) selectedVideos.get(i)));
        }
        // Walks backwards so removing index i does not shift entries not yet visited; entries that
        // are not VideoItem are skipped.
        for (int i = parent.videos.size() - 1; i >= 0; i--) {
            if (parent.videos.get(i) instanceof VideoItem) {
               if (((VideoItem) parent.videos.get(i)).isSelected()) {
                   // allVideos is reached through the item's stored index rather than its position
                   // in videos.
                   parent.allVideos.remove(((VideoItem) parent.videos.get(i)).getIndex());
                   parent.videos.remove(i);
               }
            }

        }
        ((AudioModuleActivity) parent.getActivity()).actionMode.finish();
        parent.refreshPositions();
        parent.adapter.notifyDataSetChanged();
        Toast.makeText(parent.getActivity(), "Deleted selected videos ", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

}
