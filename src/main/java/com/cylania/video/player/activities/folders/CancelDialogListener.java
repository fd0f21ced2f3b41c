/*
 * Dialog button handler that only closes the dialog it belongs to, leaving the fragment's video
 * lists untouched.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;

 class CancelDialogListener implements  DialogInterface.OnClickListener{
    final AllVideosFragment parent;

    CancelDialogListener(AllVideosFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
