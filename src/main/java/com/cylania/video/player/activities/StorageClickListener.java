/*
 * Click handler that passes MainActivity to AppActions.openStorage; all of the storage handling
 * happens in that call.
 */
package com.cylania.video.player.activities;

import android.view.View;

import com.cylania.video.player.utils.AppActions;

final class StorageClickListener implements View.OnClickListener {
    private final MainActivity mainActivity;

    StorageClickListener(MainActivity managerActivity) {
        this.mainActivity = managerActivity;
    }

    @Override
    public final void onClick(View view) {
        AppActions.openStorage(this.mainActivity);
    }
}
