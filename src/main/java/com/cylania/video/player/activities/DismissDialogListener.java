/*
 * Dialog button handler for AllVideoListActivity dialogs that closes the dialog whichever button
 * was pressed and does nothing else.
 */
package com.cylania.video.player.activities;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    private final AllVideoListActivity activity;

    DismissDialogListener(AllVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
