/*
 * Handles the rename dialog's confirm button by renaming a video file inside its own folder. The
 * typed name replaces the oldName prefix of the current file name while the rest is kept. On
 * success the entry in videos and its matching entry in allVideos get the new name and path, the
 * media scanner is told about both paths and the list redraws. Empty input, an existing target or
 * a failed rename shows an error on the field and keeps the dialog open.
 */
package com.cylania.video.player.activities.folders;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cylania.video.player.model.VideoItem;

import java.io.File;

class RenameFileListener implements View.OnClickListener {
    final AllVideosFragment parent;
    final EditText nameInput;
    final VideoItem video;
    final String oldName;
    final int position;
    final AlertDialog dialog;

    RenameFileListener(AllVideosFragment parent, EditText nameInput, VideoItem video, String oldName, int position, AlertDialog dialog) {
        this.parent = parent;
        this.nameInput = nameInput;
        this.video = video;
        this.oldName = oldName;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String newName = nameInput.getText().toString().trim();
        File oldFile = new File(video.getFolderPath(), video.getName());
        oldFile.setWritable(true);
        // For a file "clip.mp4" with oldName "clip" and input "trip", substring keeps ".mp4", so
        // the target becomes "trip.mp4" in the same folder.
        File newFile = new File(video.getFolderPath(), newName + video.getName().substring(oldName.length()));
        boolean dismiss = true;
        if (newName.isEmpty()) {
            nameInput.setError("Invalid input");
            dismiss = false;
        } else if (!newName.equals(oldName)) {
            if (newFile.exists()) {
                nameInput.setError("File name already exists");
                dismiss = false;
            } else if (oldFile.renameTo(newFile)) {
                ((VideoItem) parent.videos.get(position)).setName(newFile.getName());
                ((VideoItem) parent.videos.get(position)).setPath(newFile.getPath());
                // The updated item is read back so its stored index can locate the same video in
                // allVideos.
                VideoItem item = (VideoItem) parent.videos.get(position);
                ((VideoItem) parent.allVideos.get(item.getIndex())).setName(item.getName());
                ((VideoItem) parent.allVideos.get(item.getIndex())).setPath(item.getPath());
                // Both paths are scanned so the media store can reflect the old file's absence and
                // the new file's presence.
                parent.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(oldFile)));
                parent.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                parent.adapter.notifyDataSetChanged();
                Toast.makeText(parent.getContext(), "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
            } else {
                nameInput.setError("Invalid format");
                dismiss = false;
            }
        }
        if (dismiss) {
            dialog.dismiss();
        }
    }
}
