/*
 * An action-mode callback for AudioModuleActivity. Creation is always accepted, the menu is never
 * reported as changed and items are left unhandled, so only the teardown does anything.
 */
package com.cylania.video.player.activities;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cylania.video.player.ViewIds;

/* Ends the selection mode of the audio module: the tab's selection is cleared and the bars come back*/
class AudioActionCallback implements ActionMode.Callback {
    private final AudioModuleActivity activity;

    AudioActionCallback(AudioModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Reloads the fragment at the index that getCurrentTab returns for this activity, rather
        // than clearing a list directly.
        activity.refreshFragment(AudioModuleActivity.getCurrentTab(activity));
        // Written straight to the activity's field, with no setter.
        activity.actionMode = null;
        activity.findViewById(ViewIds.bottom_selection_actions).setVisibility(View.GONE);
        // This activity's toolbar uses the id toolbar, not my_toolbar as in the folder list.
        activity.findViewById(ViewIds.toolbar).setVisibility(View.VISIBLE);
    }
}
