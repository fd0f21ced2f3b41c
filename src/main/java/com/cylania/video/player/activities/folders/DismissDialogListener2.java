/*
 * Dialog button listener that only dismisses the dialog it belongs to; its onClick never reads the
 * stored fragment.
 */
package com.cylania.video.player.activities.folders;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final VideoFoldersFragment fragment;

    DismissDialogListener2(VideoFoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
