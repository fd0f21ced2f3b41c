/*
 * Button handler that only dismisses its dialog; no video, list or adapter state is touched when
 * it runs.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    private final AllVideosFragment2 owner;

    CloseDialogListener(AllVideosFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
