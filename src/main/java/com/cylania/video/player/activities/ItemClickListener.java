/*
 * Opens VideoViewActivity on the clicked row. It saves the list's scroll position, makes the
 * activity's videos the shared playlist in MyApplication and passes the row as ITEM_POSITION.
 */
package com.cylania.video.player.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cylania.video.player.MyApplication;

/* Plays the clicked video of all videos*/
class ItemClickListener implements AdapterView.OnItemClickListener {
    private final AllVideoListActivity activity;

    ItemClickListener(AllVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.savedPosition = activity.listView.getFirstVisiblePosition();
        MyApplication.videos = activity.videos;
        Intent intent = new Intent(activity, VideoViewActivity.class);
        intent.putExtra("ITEM_POSITION", position);
        // Request code 100 identifies this launch when its result comes back to the activity.
        activity.startActivityForResult(intent, 100);
    }
}
