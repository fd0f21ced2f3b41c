/*
 * Opens the music player when a row in the music list is tapped. It passes the tapped position and
 * the list activity's full audio list, so the player can start at that entry and step through the
 * rest.
 */
package com.cylania.video.player.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MusicListItemClickListener implements AdapterView.OnItemClickListener{
    final MusicListActivity activity;

    MusicListItemClickListener(MusicListActivity musicListActivity) {
        activity = musicListActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity.getApplicationContext(), MusicPlayerActivity.class);
        intent.putExtra("ITEM_POSITION", position);
        intent.putExtra("FOLDER_ITEMS", activity.getAudioList());
        // Request code 100 routes the player's result back to this list activity's
        // onActivityResult.
        activity.startActivityForResult(intent,100);
    }
}
