/*
 * Handles a pick in a video's popup menu in a folder list. Index 0 shows info, 1 opens the rename
 * dialog and 2 shows the delete dialog; the last two open only if checkStoragePermission returns
 * true.
 */
package com.cylania.video.player.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player.model.VideoItem;

/* The menu of a video in a folder's list: info, rename, delete*/
class PopupItemClickListener implements AdapterView.OnItemClickListener {
    private final VideoListActivity activity;
    private final VideoItem video;
    /**
     * The video's row in the folder list, passed on so that rename and delete can act on that
     * entry.
     */
    private final int position;
    private final ListPopupWindow popupWindow;

    PopupItemClickListener(VideoListActivity activity, VideoItem video, int position, ListPopupWindow popupWindow) {
        this.activity = activity;
        this.video = video;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // pos is the row picked within the menu, not the video's row in the list.
        switch (pos) {
            case 0:
                activity.showInfo(video);
                break;
            case 1:
                if (activity.checkStoragePermission()) {
                    activity.showRenameDialog(video, position);
                }
                break;
            case 2:
                if (activity.checkStoragePermission()) {
                    activity.createDeleteDialog(video, position).show();
                }
                break;
        }
        // Runs after the switch, so the menu closes for any pick, including a denied permission or
        // an index outside 0 to 2.
        popupWindow.dismiss();
    }
}
