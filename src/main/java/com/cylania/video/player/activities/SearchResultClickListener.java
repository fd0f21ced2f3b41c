/*
 * Opens the music player for a tapped search result and waits for a result under request code 100.
 */
package com.cylania.video.player.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchResultClickListener implements AdapterView.OnItemClickListener {

    final MusicSearchResultsActivity activity;

    SearchResultClickListener(MusicSearchResultsActivity musicSearchResultsActivity) {
        this.activity = musicSearchResultsActivity;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(this.activity, MusicPlayerActivity.class);
        // Each search result holds two numbers: getPosition selects the entry in folderItems, and
        // getIndex is sent as ITEM_POSITION within it.
        intent.putExtra("ITEM_POSITION", this.activity.searchResults.get(position).getIndex());
        intent.putExtra("FOLDER_ITEMS", this.activity.folderItems.get(this.activity.searchResults.get(position).getPosition()));
        this.activity.startActivityForResult(intent, 100);
    }
}
