/*
 * Handles the rename dialog's positive button. It checks the trimmed name, renames the directory
 * on disk, rewrites the paths held by the folder and its items, and asks the media scanner to scan
 * the old and new locations. The dialog closes only when the name is unchanged or the rename
 * succeeds; otherwise an error is set on the input and the dialog stays open.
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

class RenameFolderListener2 implements View.OnClickListener {
    final AlertDialog dialog;
    final VideoFolder folder;
    final String parentPath;
    final EditText nameInput;
    final VideoFoldersFragment fragment;

    RenameFolderListener2(VideoFoldersFragment fragment, EditText nameInput, String parentPath, VideoFolder folder, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.parentPath = parentPath;
        this.folder = folder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        boolean isInputGood = false;
        String newName = this.nameInput.getText().toString().trim();
        // The current directory is rebuilt from parentPath and the folder's stored name, so both
        // must reflect the current location on disk.
        File directory = new File(this.parentPath, this.folder.getFolderName());
        directory.setWritable(true);
        File destDirectory = new File(this.parentPath, newName);
        // The checks run in this order: an empty name is an error, an unchanged name closes the
        // dialog without touching disk, an existing target is an error, and a failed renameTo is
        // an error.
        if (newName.isEmpty()) {
            this.nameInput.setError("Invalid input");
        } else if (newName.equals(this.folder.getFolderName())) {
            isInputGood = true;
        } else if (destDirectory.exists()) {
            this.nameInput.setError("File name already exists");
        } else if (directory.renameTo(destDirectory)) {
            isInputGood = true;
            // Both the old and the new directory are sent to the media scanner.
            this.fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(directory)));
            this.fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destDirectory)));
            // For example, parent "/storage/emulated/0" with new name "Songs" gives folder path
            // "/storage/emulated/0/Songs".
            this.folder.setFolderPath(this.parentPath + "/" + newName);
            this.folder.setFolderName(newName);
            for (VideoItem videoItem : this.folder.getVideos()) {
                // Scanning the old file path has to happen before setPath overwrites it with the
                // path under the new directory.
                this.fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoItem.getPath()))));
                // The new path is the new folder path plus the item name, so "a.mp3" becomes
                // "/storage/emulated/0/Songs/a.mp3".
                videoItem.setPath(this.folder.getFolderPath() + "/" + videoItem.getName());
                videoItem.setFolderPath(this.folder.getFolderPath());
                videoItem.setFolderName(newName);
                this.fragment.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoItem.getPath()))));
            }
            this.fragment.folderAdapter.notifyDataSetChanged();
            Toast.makeText(this.fragment.getActivity(), "Renamed folder to: " + newName, Toast.LENGTH_SHORT).show();
        } else {
            this.nameInput.setError("Invalid format");
        }
        // Every error branch leaves isInputGood false, so the dialog stays open for correction.
        if (isInputGood) {
            this.dialog.dismiss();
        }
    }
}
