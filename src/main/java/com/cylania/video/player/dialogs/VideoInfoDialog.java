/*
 * Builds and shows an AlertDialog from the constructor. It lists the name, path, size and
 * duration, plus a resolution line only when getResolution is non-null. OK has no listener, so it
 * just closes the dialog.
 */
package com.cylania.video.player.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.cylania.video.player.model.VideoDetails;

/**
 * Shows a file's details as soon as it is made.
 */
public class VideoInfoDialog {

    /**
     * Constructing the object is the whole effect; the instance keeps nothing.
     */
    public VideoInfoDialog(Context context, VideoDetails details) {
        new AlertDialog.Builder(context)
                .setTitle("Properties")
                .setMessage("Name: " + details.getName()
                        + "\nLocation: " + details.getPath()
                        + "\nSize: " + details.getSize()
                        + "\nDuration: " + details.getDuration()
                        + (details.getResolution() == null ? "" : "\nResolution: " + details.getResolution()))
                .setPositiveButton("OK", null)
                .show();
    }
}
