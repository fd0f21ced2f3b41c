/*
 * Dispatches a choice from a folder's pop-up option list to the matching folder action on the
 * activity. The listener keeps the anchor view, folder, list position and popup from when the menu
 * was built. A click runs the chosen action, then closes the popup.
 */
package com.cylania.video.player.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player.model.VideoFolder;

class FolderOptionsClickListener implements AdapterView.OnItemClickListener {
    private final FolderListActivity activity;
    private final View anchorView;
    private final VideoFolder folder;
    private final int position;
    private final ListPopupWindow popup;

    FolderOptionsClickListener(
            FolderListActivity activity,
            View anchorView,
            VideoFolder folder,
            int position,
            ListPopupWindow popup
    ) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.folder = folder;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
        // Index 0 shows details, 1 renames and 2 deletes; any other index does nothing but still
        // closes the popup.
        switch (idx) {
            case 0:
                activity.showFolderDetails(anchorView, folder, position);
                break;
            case 1:
                // Rename and delete change storage, so they only open their dialogs when the
                // storage permission check passes.
                if (activity.checkStoragePermission()) {
                    activity.showRenameDialog(folder, position);
                }
                break;
            case 2:
                if (activity.checkStoragePermission()) {
                    activity.createDeleteDialog(folder, position).show();
                }
                break;
        }
        popup.dismiss();
    }
}
