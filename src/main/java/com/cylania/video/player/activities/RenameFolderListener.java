/*
 * Renames a folder on disk from the rename dialog. It then carries the new name through the folder
 * model and every item the folder holds. The path passed in is the parent directory, so the old
 * and new folders sit side by side in it. Empty names, existing targets and failed renames keep
 * the dialog open with an error. An unchanged name just closes it. After a successful rename each
 * item's path, folder path and folder name are rewritten, and the media scanner is told about both
 * the old and new locations.
 */
package com.cylania.video.player.activities;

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
    private final FolderListActivity activity;
    private final EditText nameField;
    private final String folderPath;
    private final VideoFolder folder;
    private final int position;
    private final AlertDialog dialog;

    RenameFolderListener(
            FolderListActivity activity,
            EditText nameField,
            String folderPath,
            VideoFolder folder,
            int position,
            AlertDialog dialog
    ) {
        this.activity = activity;
        this.nameField = nameField;
        this.folderPath = folderPath;
        this.folder = folder;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open only when the input is rejected
        boolean shouldDismiss = true;
        String newName = nameField.getText().toString().trim();
        File oldFile = new File(folderPath, folder.getFolderName());
        oldFile.setWritable(true);
        // The new folder is a sibling of the old one under the same parent path, so only the last
        // path segment changes.
        File newFile = new File(folderPath, newName);

        if (newName.isEmpty()) {
            nameField.setError("Invalid input");
            shouldDismiss = false;
        } else if (!newName.equals(folder.getFolderName())) {
            if (newFile.exists()) {
                nameField.setError("File name already exists");
                shouldDismiss = false;
            } else if (oldFile.renameTo(newFile)) {
                activity.scrollPosition = activity.folderListView.getFirstVisiblePosition();

                activity.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(oldFile)
                ));
                activity.sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(newFile)
                ));
                // The folder's path must be updated first, because each item's new path below is
                // built from it.
                folder.setFolderPath(folderPath + "/" + newName);
                folder.setFolderName(newName);
                // The per-folder item list shares its index with the folder list, so this is the
                // set of files that just moved.
                for (VideoItem video : FolderListActivity.songsByFolder.get(position)) {
                    // This scan must run before the path is rewritten, so that it targets the old
                    // location the index still holds.
                    activity.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(video.getPath()))
                    ));
                    // With parent "/m", new name "trips" and item "a.mp4", the item path becomes
                    // "/m/trips/a.mp4".
                    video.setPath(folder.getFolderPath() + "/" + video.getName());
                    video.setFolderPath(folder.getFolderPath());
                    video.setFolderName(newName);
                    activity.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(video.getPath()))
                    ));
                }
                activity.folderAdapter.notifyDataSetChanged();
                Toast.makeText(
                        activity,
                        "Renamed folder to: " + newName,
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
