/*
 * A long-press listener for the all-videos list that opens the item menu anchored on the pressed
 * row. Returning true consumes the press, so no click follows it.
 */
package com.cylania.video.player.activities;

import android.view.View;
import android.widget.AdapterView;

/* Opens the menu of the long-pressed video of all videos*/
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final AllVideoListActivity activity;

    ItemLongClickListener(AllVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showItemMenu(view, position);
        return true;
    }
}
