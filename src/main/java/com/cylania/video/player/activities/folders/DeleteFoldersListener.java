/*
 * Positive-button handler for deleting several folders: it calls deleteFolderMedia on each
 * selected folder, ignoring the returned counts, then removes from the fragment's list every
 * VideoFolder whose isExpanded() is true, ends the host activity's action mode, renumbers and
 * refreshes the list, and shows a toast. The host must be an AudioModuleActivity for the cast to
 * succeed.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player.activities.AudioModuleActivity;
import com.cylania.video.player.model.VideoFolder;

import java.util.ArrayList;

class DeleteFoldersListener implements DialogInterface.OnClickListener {
    final FolderListFragment fragment;
    /**
     * Raw list; each element is cast to VideoFolder, so any other element throws
     * ClassCastException.
     */
    final ArrayList selectedFolders;

    DeleteFoldersListener(FolderListFragment fragment, ArrayList selectedFolders) {
        this.fragment = fragment;
        this.selectedFolders = selectedFolders;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < this.selectedFolders.size(); i++) {
            this.fragment.deleteFolderMedia((VideoFolder) this.selectedFolders.get(i));
        }
        for (int i = 0; i < this.fragment.folders.size(); i++) {
            if (this.fragment.folders.get(i) instanceof VideoFolder && ((VideoFolder) this.fragment.folders.get(i)).isExpanded()) {
                this.fragment.folders.remove(i);
                // the next entry moved into this index
                i--;
            }
        }
        ((AudioModuleActivity) this.fragment.getActivity()).actionMode.finish();
        this.fragment.updateFolderPositions();
        this.fragment.adapter.notifyDataSetChanged();
        Toast.makeText(this.fragment.getActivity(), "Deleted selected folders ", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
