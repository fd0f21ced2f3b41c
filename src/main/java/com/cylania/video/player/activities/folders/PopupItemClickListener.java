/*
 * Dispatches a choice from a video's popup menu to the fragment: show details, rename or delete.
 * Rename and delete run only when the storage permission check passes.
 */
package com.cylania.video.player.activities.folders;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player.model.VideoItem;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
    private final VideoItem video;
    private final int position;
    private final ListPopupWindow popupWindow;
    private final AllVideosFragment2 owner;

    PopupItemClickListener(AllVideosFragment2 owner, VideoItem video, int position, ListPopupWindow popupWindow) {
        this.owner = owner;
        this.video = video;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Rows map in order: 0 shows details, 1 renames, 2 opens the delete dialog; any other row
        // does nothing.
        switch (pos) {
            case 0:
                //show info
                owner.showVideoDetails(video);
                break;
            case 1:
                //rename
                if (owner.checkStoragePermission()) {
                    owner.showRenameDialog(video, position);
                }
                break;
            case 2:
                //delete
                if (owner.checkStoragePermission()) {
                    owner.buildDeleteDialog(video, position).show();
                }
                break;
        }
        // The popup is closed for every row, even when the permission check fails.
        popupWindow.dismiss();
    }
}
