/*
 * Lists a folder's name, path, video count, total size and total duration in an alert with a
 * single OK button. Size and duration go through TimeFormatter, so 1536 bytes read "1.5 KB" and
 * 61000 ms read "01:01".
 */
package com.cylania.video.player.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.cylania.video.player.model.VideoFolder;
import com.cylania.video.player.utils.TimeFormatter;

/**
 * Shows a folder's details as soon as it is made.
 */
public class FolderPropertiesDialog {

    /**
     * OK has no listener and only closes the dialog.
     */
    public FolderPropertiesDialog(Context context, VideoFolder folder) {
        new AlertDialog.Builder(context)
                .setTitle("Properties")
                .setMessage("Name: " + folder.getFolderName()
                        + "\nLocation: " + folder.getFolderPath()
                        + "\nFiles: " + folder.getVideoCount()
                        + "\nSize: " + TimeFormatter.formatSize(folder.getTotalSize())
                        + "\nDuration: " + TimeFormatter.formatDuration(folder.getTotalDuration()))
                .setPositiveButton("OK", null)
                .show();
    }
}
