/*
 * Dispatches a click in a video's popup menu by row: row 0 shows the video's info, row 1 opens the
 * rename dialog and row 2 shows a delete confirmation. The last two act only when the fragment
 * reports storage permission. The popup is dismissed whichever row was picked, even rows with no
 * case.
 */
package com.cylania.video.player.activities.folders;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player.model.VideoItem;

class VideoMenuItemListener implements AdapterView.OnItemClickListener{
    final AllVideosFragment parent;
    final VideoItem video;
    final int position;
    final ListPopupWindow popup;

    VideoMenuItemListener(AllVideosFragment parent, VideoItem video, int position, ListPopupWindow popup) {
        this.parent = parent;
        this.video = video;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parentView, View view, int itemPosition, long id) {
        // Actions follow row order, so the menu's item order must match these cases.
        switch (itemPosition) {
            case 0:
                parent.showVideoInfo(video);
                break;
            case 1:
                if (parent.hasStoragePermission()) {
                    parent.showRenameDialog(video, position);
                }
                break;
            case 2:
                if (parent.hasStoragePermission()) {
                    parent.createDeleteDialog(video, position).show();
                }
                break;
        }
        popup.dismiss();
    }
}
