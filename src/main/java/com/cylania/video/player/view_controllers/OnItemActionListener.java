package com.cylania.video.player.view_controllers;

import android.view.View;

/**
 * Receives click, menu-click and long-click events for the list item at pos.
 */
public interface OnItemActionListener {
    void onItemClick(int pos, View view);

    void onItemMenuClick(int pos, View view);

    void onItemLongClick(int pos, View view);
}
