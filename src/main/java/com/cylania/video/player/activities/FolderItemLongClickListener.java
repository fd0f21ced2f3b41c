/*
 * Long-pressing a folder row opens FolderListActivity's popup, anchored to that row's view, for
 * that position.
 */
package com.cylania.video.player.activities;

import android.view.View;
import android.widget.AdapterView;

class FolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final FolderListActivity activity;

    FolderItemLongClickListener(FolderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showFolderPopup(view, position);
        // Returning true marks the long press as consumed, so the ordinary item click is not fired
        // for the same press.
        return true;
    }
}
