/*
 * Applies the name typed into a rename dialog to one video file on disk and to its entry in the
 * activity's list. The original file extension is kept. Empty names, existing targets and failed
 * renames keep the dialog open with an error on the field. An unchanged name closes the dialog
 * with no change. A successful rename updates the list item and asks the media scanner to re-read
 * both paths.
 */
package com.cylania.video.player.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cylania.video.player.model.VideoItem;

import java.io.File;

class RenameFileListener implements View.OnClickListener {
    private final AllVideoListActivity activity;
    private final EditText nameField;
    private final VideoItem item;
    private final String originalName;
    private final int position;
    private final AlertDialog dialog;

    RenameFileListener(
            AllVideoListActivity activity,
            EditText nameField,
            VideoItem item,
            String originalName,
            int position,
            AlertDialog dialog
    ) {
        this.activity = activity;
        this.nameField = nameField;
        this.item = item;
        this.originalName = originalName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open only when the input is rejected
        boolean shouldDismiss = true;
        String newName = nameField.getText().toString().trim();
        File oldFile = new File(item.getFolderPath(), item.getName());
        oldFile.setWritable(true);
        // Only the part of the name that the user edited is replaced; with original name "clip",
        // file "clip.mp4" and input "movie", the target is "movie.mp4". The original name must be
        // no longer than the file name.
        File newFile = new File(item.getFolderPath(), newName + item.getName().substring(originalName.length()));
        if (newName.isEmpty()) {
            nameField.setError("Invalid input");
            shouldDismiss = false;
        } else if (!newName.equals(originalName)) {
            if (newFile.exists()) {
                nameField.setError("File name already exists");
                shouldDismiss = false;
            } else if (oldFile.renameTo(newFile)) {
                activity.videos.get(position).setName(newFile.getName());
                activity.videos.get(position).setPath(newFile.getPath());
                activity.savedPosition = activity.listView.getFirstVisiblePosition();
                // Scanning the old path lets the media index drop the stale entry, and scanning
                // the new path adds the renamed file.
                activity.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(oldFile)
                ));
                activity.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(newFile)
                ));
                activity.adapter.notifyDataSetChanged();
                Toast.makeText(
                        activity,
                        "Renamed file to: " + newName,
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                nameField.setError("Invalid format");
                shouldDismiss = false;
            }
        }
        if (shouldDismiss) dialog.dismiss();
    }
}
