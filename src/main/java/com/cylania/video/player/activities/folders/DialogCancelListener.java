/*
 * Click handler that only dismisses its dialog; the stored fragment plays no part in the click.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final FolderListFragment owner;

    DialogCancelListener(FolderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
