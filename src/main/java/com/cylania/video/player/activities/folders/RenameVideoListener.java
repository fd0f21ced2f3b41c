/*
 * Handles the positive button of a rename dialog for one item of AllVideosFragment2. It checks the
 * typed name, renames the file on disk while keeping the original suffix, then updates the owner's
 * lists, notifies the media scanner and refreshes the adapter. The dialog closes only after a
 * successful rename or when the name is unchanged; otherwise an error is shown on the input field.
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

/* Called when rename option is clicked on context menu list item*/
class RenameVideoListener implements View.OnClickListener {
    private final EditText nameInput;
    private final VideoItem video;
    /**
     * The name without its extension as shown in the dialog; its length marks where the kept
     * suffix of the full name begins.
     */
    private final String originalName;
    private final int position;
    private final AlertDialog dialog;
    private final AllVideosFragment2 owner;

    RenameVideoListener(AllVideosFragment2 owner, EditText editText, VideoItem video, String name, int position, AlertDialog alertDialog) {
        this.owner = owner;
        this.nameInput = editText;
        this.video = video;
        this.originalName = name;
        this.position = position;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        boolean dismiss = false;
        String newName = nameInput.getText().toString().trim();
        File file = new File(video.getFolderPath(), video.getName());
        file.setWritable(true);
        // With name "song.mp3", originalName "song" and typed "tune", substring(4) keeps ".mp3",
        // so the target is "tune.mp3" in the same folder.
        File newFile = new File(video.getFolderPath(), newName + video.getName().substring(originalName.length()));
        if (newName.isEmpty()) {
            nameInput.setError("Invalid input");
        } else if (!newName.equals(originalName)) {
            if (!newFile.exists()) {
                // renameTo reports failure only through its false result, which is shown as a
                // format error.
                if (file.renameTo(newFile)) {
                    //rename to file name + new name + file extension
                    ((VideoItem) owner.displayItems.get(position)).setName(newFile.getName());
                    ((VideoItem) owner.displayItems.get(position)).setPath(newFile.getPath());
                    // position indexes displayItems, while the item's own index locates the
                    // matching entry in allVideos, so both lists get the new name and path.
                    VideoItem myVideo = (VideoItem) owner.displayItems.get(position);
                    owner.allVideos.get(myVideo.getIndex()).setName(myVideo.getName());
                    owner.allVideos.get(myVideo.getIndex()).setPath(myVideo.getPath());

                    // Both the old and the new path are sent to the media scanner so that it
                    // processes each of them.
                    owner.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    owner.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                    owner.adapter.notifyDataSetChanged();
                    dismiss = true;
                    Toast.makeText(owner.getContext(), "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
                } else {
                    nameInput.setError("Invalid format");
                }
            } else {
                nameInput.setError("File name already exists");
            }

        } else {
            // An unchanged name closes the dialog without touching the file.
            dismiss = true;

        }
        if (dismiss) {
            dialog.dismiss();
        }
    }
}
