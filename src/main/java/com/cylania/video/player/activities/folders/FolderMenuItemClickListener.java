/*
 * Maps a tap on a folder's popup menu row to an action on the owning fragment: row 0 shows
 * properties, row 1 renames and row 2 asks to confirm deletion, the last two only with storage
 * permission. The folder and its list position are fixed at construction.
 */
package com.cylania.video.player.activities.folders;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player.model.VideoFolder;

class FolderMenuItemClickListener implements AdapterView.OnItemClickListener {
    final FolderListFragment owner;
    final VideoFolder folder;
    /**
     * Index of the folder in the fragment's list, not the menu row passed to onItemClick.
     */
    final int position;
    final ListPopupWindow popupWindow;

    FolderMenuItemClickListener(FolderListFragment owner, VideoFolder folder, int position, ListPopupWindow popupWindow) {
        this.owner = owner;
        this.folder = folder;
        this.position = position;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        if (pos != 0) {
            if (pos != 1) {
                if (pos == 2 && this.owner.hasStoragePermission()) {
                    AlertDialog deleteDialog = this.owner.showDeleteFolderDialog(this.folder, this.position);
                    deleteDialog.show();
                }
            } else if (this.owner.hasStoragePermission()) {
                this.owner.showRenameDialog(this.folder, this.position);
            }
        } else {
            this.owner.showFolderProperties(this.folder);
        }
        // Runs for every row, even when permission is missing or pos matches no action, so the
        // menu closes after any tap.
        this.popupWindow.dismiss();
    }
}
