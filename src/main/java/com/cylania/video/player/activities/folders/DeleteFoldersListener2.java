/*
 * Runs when the delete confirmation is accepted. It passes each selected folder to the fragment's
 * deleteFolderFiles, then drops every VideoFolder in the fragment's folder list whose expanded
 * flag is set. After that it ends the activity's action mode, renumbers positions, refreshes the
 * adapter, shows a toast and closes the dialog.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cylania.video.player.activities.VideoModuleActivity;
import com.cylania.video.player.model.VideoFolder;

import java.util.ArrayList;

class DeleteFoldersListener2 implements DialogInterface.OnClickListener {
    final ArrayList selected;
    final VideoFoldersFragment fragment;

    DeleteFoldersListener2(VideoFoldersFragment fragment, ArrayList selected) {
        this.fragment = fragment;
        this.selected = selected;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The elements are cast to VideoFolder, so the list must contain only VideoFolder
        // instances.
        for (int i = 0; i < this.selected.size(); i++) {
            this.fragment.deleteFolderFiles((VideoFolder) this.selected.get(i));
        }
        for (int i = 0; i < this.fragment.folders.size(); i++) {
            if ((this.fragment.folders.get(i) instanceof VideoFolder) && this.fragment.folders.get(i).isExpanded()) {
                this.fragment.folders.remove(i);
                // Removing shifts the next element into index i, so i is stepped back so that
                // element is checked too.
                i--;
            }
        }
        ((VideoModuleActivity) this.fragment.getActivity()).actionMode.finish();
        this.fragment.updateFolderPositions();
        this.fragment.folderAdapter.notifyDataSetChanged();
        Toast.makeText(this.fragment.getActivity(), "Deleted selected folders ", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
