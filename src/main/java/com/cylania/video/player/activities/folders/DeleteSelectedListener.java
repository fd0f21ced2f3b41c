/*
 * Runs when a bulk delete is confirmed: it tries to delete each selected video's file, then
 * removes the deleted ones from the fragment's lists, ends the action mode, refreshes the adapter
 * and shows a toast.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player.activities.VideoModuleActivity;
import com.cylania.video.player.model.VideoItem;

import java.util.ArrayList;

/* Called when deleting the selected videos is confirmed*/
class DeleteSelectedListener implements DialogInterface.OnClickListener {
    private final ArrayList<VideoItem> selectedVideos;
    private final AllVideosFragment2 owner;

    DeleteSelectedListener(AllVideosFragment2 owner, ArrayList<VideoItem> selectedVideos) {
        this.owner = owner;
        this.selectedVideos = selectedVideos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The selected flag is reused to hold each deletion's result, so a video whose file was
        // not deleted is no longer selected and stays in the lists.
        for (int x = 0; x < selectedVideos.size(); x++) {
            selectedVideos.get(x).setSelected(owner.deleteVideoFile(selectedVideos.get(x)));
        }
        // Walking from the end keeps the indices still to be visited valid; removing index 4 of 6
        // leaves 0 to 3 where they were.
        for (int x = owner.displayItems.size() - 1; x >= 0; x--) {
            if ((owner.displayItems.get(x) instanceof VideoItem) && ((VideoItem) owner.displayItems.get(x)).isSelected()) {
                // allVideos is addressed by the index stored on the item, while displayItems is
                // addressed by the loop position x.
                owner.allVideos.remove(((VideoItem) owner.displayItems.get(x)).getIndex());
                owner.displayItems.remove(x);
            }
        }

        ((VideoModuleActivity) owner.getActivity()).actionMode.finish();
        // Runs only after both lists have shrunk, so the adapter redraws from the updated data.
        owner.updateItemPositions();
        owner.adapter.notifyDataSetChanged();
        Toast.makeText(owner.getActivity(), "Deleted selected videos ", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
