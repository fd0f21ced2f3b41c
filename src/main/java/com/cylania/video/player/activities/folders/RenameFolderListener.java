/*
 * Handles the rename dialog's positive button as a plain View click, so the dialog stays open on
 * bad input. It renames the folder's directory on disk under folderPath, asks the media scanner to
 * rescan the old and new locations, and rewrites the folder and each of its VideoItems to the new
 * path before refreshing the owner's adapter. The dialog is dismissed only when the name is
 * unchanged or the rename succeeded.
 */
package com.cylania.video.player.activities.folders;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cylania.video.player.model.VideoFolder;
import com.cylania.video.player.model.VideoItem;

import java.io.File;

class RenameFolderListener implements View.OnClickListener {
    final FolderListFragment owner;
    final EditText nameInput;
    final String folderPath;
    final VideoFolder folder;
    final AlertDialog dialog;

    RenameFolderListener(FolderListFragment owner, EditText nameInput, String folderPath, VideoFolder folder, AlertDialog dialog) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.folderPath = folderPath;
        this.folder = folder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Input is trimmed, so a name of only spaces counts as empty.
        String newName = this.nameInput.getText().toString().trim();
        // The current directory is folderPath joined with the folder's name, so folderPath must be
        // its parent directory.
        File folderFile = new File(this.folderPath, this.folder.getFolderName());
        boolean canDismiss = true;
        // Makes the current directory writable before any check, even when the input is later
        // rejected; the result is ignored.
        folderFile.setWritable(true);
        File newFolder = new File(this.folderPath, newName);
        // Checks run in order: empty, unchanged, target exists, then the rename itself; only the
        // first matching branch runs.
        if (newName.isEmpty()) {
            this.nameInput.setError("Invalid input");
            canDismiss = false;
        } else if (newName.equals(this.folder.getFolderName())) {
            canDismiss = true;
        } else if (newFolder.exists()) {
            this.nameInput.setError("File name already exists");
            canDismiss = false;
        } else if (folderFile.renameTo(newFolder)) {
            // Both old and new locations are sent to the scanner so the media index can update
            // each of them.
            this.owner.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(folderFile)));
            this.owner.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFolder)));
            this.folder.setFolderPath(this.folderPath + "/" + newName);
            this.folder.setFolderName(newName);
            for (VideoItem videoItem : this.folder.getVideos()) {
                this.owner.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoItem.getPath()))));
                // Example: folder path /sdcard/Trips and video a.mp4 give /sdcard/Trips/a.mp4; the
                // old path was scanned just before being overwritten here.
                videoItem.setPath(this.folder.getFolderPath() + "/" + videoItem.getName());
                videoItem.setFolderPath(this.folder.getFolderPath());
                videoItem.setFolderName(newName);
                this.owner.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoItem.getPath()))));
            }
            this.owner.adapter.notifyDataSetChanged();
            Toast.makeText(this.owner.getActivity(), "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();
        } else {
            // renameTo returned false; the error is shown on the input and the dialog stays open.
            this.nameInput.setError("Invalid format");
            canDismiss = false;
        }
        if (canDismiss) {
            this.dialog.dismiss();
        }
    }
}
