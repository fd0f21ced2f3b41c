package com.cylania.video.player;

import static com.cylania.video.player.MediaStoreFiles.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user sees of the app's lists and dialogs, and what a user does with them. */
public final class Screens {

    // Lays the list out as the screen would, so that its rows are bound
    public static View row(RecyclerView list, int position) {
        // Measured at 480 by 800 px: only rows that fit are bound, and
        // findViewHolderForAdapterPosition gives null for the rest.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View row(ListView list, int position) {
        // populateItems makes the rows as children, which getChildAt then reads by position.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens a row's menu with its options button and picks an item. */
    public static void menu(View row, int optionsId, int item) {
        row.findViewById(optionsId).performClick();
        choose(item);
    }

    /** Picks an item of the popup menu that is showing: 0 properties, 1 rename, 2 delete. */
    public static void choose(int item) {
        // The menu is the app's latest ListPopupWindow; idle lets the chosen action's posted work
        // finish.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(item);
        idle();
    }

    /** Types the name into the rename dialog that is showing and confirms it; the dialog's field. */
    public static EditText rename(String name) {
        // getView is the dialog's own field. A caller reads its error when an invalid name keeps
        // the dialog open.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return field;
    }

    public static String message() {
        // Only android.app.AlertDialog instances are found here, and the latest one is used.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click lets the confirmed action finish before the asserts.
        idle();
    }

    public static boolean dialogShowing() {
        // Reads the latest AlertDialog, even one shown by an earlier step.
        return ShadowAlertDialog.getLatestAlertDialog().isShowing();
    }
}
