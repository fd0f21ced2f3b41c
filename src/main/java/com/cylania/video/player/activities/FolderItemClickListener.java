/*
 * Opens the contents of a tapped folder. It targets VideoListActivity, or MusicListActivity when
 * the activity's mediaType contains "audio". It attaches the songsByFolder entry at the same
 * position as FOLDER_ITEMS and starts the activity for a result with request code 1002.
 */
package com.cylania.video.player.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cylania.video.player.model.VideoFolder;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
    private final FolderListActivity activity;

    FolderItemClickListener(FolderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoFolder folder = FolderListActivity.folders.get(position);
        Intent intent = new Intent(activity, VideoListActivity.class);
        if (activity.mediaType.contains("audio")) {
            intent = new Intent(activity, MusicListActivity.class);
        }
        // folders and songsByFolder are both read by the clicked row's position, so the two static
        // lists must stay in the same order as the rows shown.
        intent.putExtra("FOLDER_ITEMS", FolderListActivity.songsByFolder.get(position));
        activity.startActivityForResult(intent, 1002);
    }
}
