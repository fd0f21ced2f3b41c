/*
 * Dialog button handler whose only action is dismissing the clicked dialog, with no change to the
 * fragment's state.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{
    final AllVideosFragment parent;

    DismissDialogListener(AllVideosFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
