package com.cylania.video.player.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import java.util.Locale;

/**
 * Texts for durations and sizes, and the item menu and rename dialog that the lists share.
 */
public class TimeFormatter {

    // The menu's items in the order that its listeners switch on
    private static final String[] MENU_ITEMS = {"Properties", "Rename", "Delete"};

    public static String formatDuration(int milliseconds) {
        int seconds = milliseconds / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    public ListPopupWindow createPopupMenu(Context context, View anchor) {
        ListPopupWindow popupWindow = new ListPopupWindow(context);
        popupWindow.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, MENU_ITEMS));
        popupWindow.setAnchorView(anchor);
        popupWindow.setModal(true);
        return popupWindow;
    }

    // The caller shows the dialog and sets the positive button's click listener
    public AlertDialog createRenameDialog(Context context, String name, EditText editText) {
        editText.setText(name);
        return new AlertDialog.Builder(context)
                .setTitle("Rename")
                .setView(editText)
                .setPositiveButton("Rename", null)
                .setNegativeButton("cancel", null)
                .create();
    }
}
