/*
 * Handles a pick in a video's popup menu in the all-videos list. Index 0 shows the video's
 * details, 1 opens renaming and 2 shows the delete dialog; the last two open only if
 * checkStoragePermission returns true. The menu is dismissed whatever was picked, even when no
 * case matches.
 */
package com.cylania.video.player.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player.model.VideoItem;

/* The menu of a video of all videos: info, rename, delete*/
class VideoPopupItemClickListener implements AdapterView.OnItemClickListener {
    private final AllVideoListActivity activity;
    /**
     * The row view the menu was opened from, kept for the details action.
     */
    private final View anchorView;
    private final VideoItem video;
    /**
     * The video's row in the list, distinct from the menu's pos.
     */
    private final int position;
    private final ListPopupWindow popupWindow;

    VideoPopupItemClickListener(AllVideoListActivity activity, View anchorView, VideoItem video, int position, ListPopupWindow popupWindow) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.video = video;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        switch (pos) {
            case 0:
                // Unlike the folder list's menu, this action also receives the row's view and list
                // position.
                activity.showVideoInfo(anchorView, video, position);
                break;
            case 1:
                if (activity.checkStoragePermission()) {
                    activity.showRenameDialog(video, position);
                }
                break;
            case 2:
                if (activity.checkStoragePermission()) {
                    // The dialog is built and shown here; the activity only constructs it.
                    activity.buildDeleteDialog(video, position).show();
                }
                break;
        }
        popupWindow.dismiss();
    }
}
