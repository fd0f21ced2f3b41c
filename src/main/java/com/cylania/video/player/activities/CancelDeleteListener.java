/*
 * A negative-button listener that only dismisses its dialog. Because it holds no state, one shared
 * instance serves every dialog.
 */
package com.cylania.video.player.activities;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    static final CancelDeleteListener instance = new CancelDeleteListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
