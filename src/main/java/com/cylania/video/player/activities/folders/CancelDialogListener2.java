/*
 * Dismisses the dialog whose button was pressed, without changing the fragment's lists, files or
 * selection state.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener {

    private final AllVideosFragment2 owner;

    CancelDialogListener2(AllVideosFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
