/*
 * Opens the audio module when clicked: if MainActivity.enableButtonsIfPermitted() returns true, it
 * starts AudioModuleActivity with a MEDIA_TYPE extra of "audio"; otherwise the click does nothing.
 */
package com.cylania.video.player.activities;

import android.content.Intent;
import android.view.View;

final class AudioModuleOpenListener implements View.OnClickListener {
    private final MainActivity mainActivity;

    AudioModuleOpenListener(MainActivity managerActivity) {
        this.mainActivity = managerActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.mainActivity.enableButtonsIfPermitted()) {
            Intent intent = new Intent(this.mainActivity.getApplicationContext(), AudioModuleActivity.class);
            intent.putExtra("MEDIA_TYPE", "audio");
            this.mainActivity.startActivity(intent);
        }
    }
}
