/*
 * Dialog button handler for FolderListActivity dialogs that closes the dialog whichever button was
 * pressed and does nothing else.
 */
package com.cylania.video.player.activities;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    private final FolderListActivity activity;

    CancelDialogListener(FolderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
