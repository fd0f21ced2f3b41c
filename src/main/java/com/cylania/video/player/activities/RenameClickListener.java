/*
 * The positive-button handler of a rename dialog. It renames the file in the video's folder,
 * updates the VideoItem, asks the media scanner to scan both the old and the new path, and
 * refreshes the RecyclerView found by its id. Errors are shown on the input field and leave the
 * dialog open. The dialog closes only after a successful rename or when the name is unchanged.
 */
package com.cylania.video.player.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player.ViewIds;
import com.cylania.video.player.model.VideoItem;

import java.io.File;

/* Renames a file of a folder's list (videos or audio) to the name typed, keeping its extension*/
class RenameClickListener implements View.OnClickListener {
    private final Activity activity;
    private final EditText nameInput;
    private final VideoItem video;
    private final String originalName;
    private final int position;
    private final AlertDialog dialog;

    RenameClickListener(Activity activity, EditText nameInput, VideoItem video, String originalName, int position, AlertDialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.video = video;
        this.originalName = originalName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String newName = nameInput.getText().toString().trim();
        File file = new File(video.getFolderPath(), video.getName());
        // The suffix is whatever follows originalName in the current name, so originalName must be
        // a prefix of it. For example, with clip.mp4 and originalName clip, typing movie gives
        // movie.mp4.
        File newFile = new File(video.getFolderPath(), newName + video.getName().substring(originalName.length()));
        // Checked after trimming, so a name made only of spaces is rejected too.
        if (newName.isEmpty()) {
            nameInput.setError("Invalid input");
            return;
        }
        // An unchanged name skips the rename and just closes the dialog.
        if (!newName.equals(originalName)) {
            if (newFile.exists()) {
                nameInput.setError("File name already exists");
                return;
            }
            // renameTo reports failure only by returning false, with no reason given.
            if (!file.renameTo(newFile)) {
                nameInput.setError("Invalid format");
                return;
            }
            // newFile.getName() is the full new name, extension included.
            video.setName(newFile.getName());
            video.setPath(newFile.getPath());
            // Both paths are scanned, so the media store sees the old file gone and the new one
            // present.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
            ((RecyclerView) activity.findViewById(ViewIds.recylerViewVideos)).getAdapter().notifyDataSetChanged();
            Toast.makeText(activity, "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
