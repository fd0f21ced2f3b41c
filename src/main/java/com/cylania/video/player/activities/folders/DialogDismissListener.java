/*
 * Click handler that dismisses the dialog and nothing else; the kept fragment reference is not
 * used by it.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final FolderListFragment owner;

    DialogDismissListener(FolderListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
