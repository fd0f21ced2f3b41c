/*
 * Handles a tap on a folder's popup menu. The clicked row index chooses the action: 0 shows
 * details, 1 renames and 2 opens the delete confirmation. Rename and delete run only when
 * hasStoragePermission returns true, which may request the permission. The popup is dismissed
 * after every tap, including taps on other rows.
 */
package com.cylania.video.player.activities.folders;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;

import com.cylania.video.player.model.VideoFolder;

class FolderPopupItemListener implements AdapterView.OnItemClickListener {
    final VideoFolder folder;
    final VideoFoldersFragment fragment;
    final ListPopupWindow popup;
    /**
     * This is the folder's position in the list. onItemClick's parameter of the same name is the
     * menu row, which hides this field inside that method.
     */
    final int position;

    FolderPopupItemListener(VideoFoldersFragment fragment, VideoFolder folder, int position, ListPopupWindow popup) {
        this.fragment = fragment;
        this.folder = folder;
        this.position = position;
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                this.fragment.showDetails(this.folder);
                break;
            case 1:
                if (this.fragment.hasStoragePermission()) {
                    this.fragment.renameFolder(this.folder, this.position);
                    break;
                }
                break;
            case 2:
                if (this.fragment.hasStoragePermission()) {
                    this.fragment.showDeleteFolderDialog(this.folder, this.position).show();
                    break;
                }
                break;
        }
        this.popup.dismiss();
    }
}
