/*
 * An action-mode callback for a VideoListActivity's selection. Creation is always accepted, the
 * menu is never reported as changed and no item click is handled, so all the work happens when the
 * mode is torn down.
 */
package com.cylania.video.player.activities;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cylania.video.player.ViewIds;

/* Ends the selection mode of a folder's video list: the selection is cleared and the bars come back*/
class ActionModeCallback implements ActionMode.Callback {
    private final VideoListActivity activity;

    ActionModeCallback(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the mode start; false would abort it.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false tells the framework the menu was left unchanged.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.clearSelection();
        // Drops the activity's reference to the mode that is ending.
        activity.setActionMode(null);
        // Swaps the bars back: the bottom selection actions are hidden and the toolbar is shown.
        activity.findViewById(ViewIds.bottom_selection_actions).setVisibility(View.GONE);
        activity.findViewById(ViewIds.my_toolbar).setVisibility(View.VISIBLE);
    }
}
