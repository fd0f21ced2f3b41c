/*
 * Opens the video module when clicked: if MainActivity.enableButtonsIfPermitted() returns true, it
 * starts VideoModuleActivity with a MEDIA_TYPE extra of "video"; otherwise the click does nothing.
 */
package com.cylania.video.player.activities;

import android.content.Intent;
import android.view.View;

final class VideoModuleOpenListener implements View.OnClickListener {
    private final MainActivity mainActivity;

    VideoModuleOpenListener(MainActivity managerActivity) {
        this.mainActivity = managerActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.mainActivity.enableButtonsIfPermitted()) {
            Intent intent = new Intent(this.mainActivity.getApplicationContext(), VideoModuleActivity.class);
            intent.putExtra("MEDIA_TYPE", "video");
            this.mainActivity.startActivity(intent);
        }
    }
}
