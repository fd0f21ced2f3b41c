/*
 * Runs when a delete confirmation is accepted for a NewMusicListActivity. It first syncs each
 * selected item's flag from the activity's checkSelected, then removes every marked MediaFile from
 * both the activity's item pool and its audio list. After that it renumbers the remaining items,
 * finishes the action mode, redraws the adapter and dismisses the dialog.
 */
package com.cylania.video.player.activities

import android.content.DialogInterface
import android.widget.Toast
import com.cylania.video.player.model.VideoItem as MediaFile

internal class DeleteConfirmListener(
    private val activity: NewMusicListActivity,
    private val selectedVideos: ArrayList<MediaFile>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        for (video in selectedVideos) {
            video.setSelected(activity.checkSelected(video))
        }

        val itemPool = activity.getItems()

        // Walk backwards so removals do not shift the indices still to be visited
        for (index in itemPool.indices.reversed()) {
            if (itemPool[index] is MediaFile && (itemPool[index] as MediaFile).isMarked()) {
                activity.getAudioList().removeAt((itemPool[index] as MediaFile).getIndex())
                itemPool.removeAt(index)
            }
        }

        // Runs only after the loop, so every removeAt above uses the indices stored before any
        // deletion.
        activity.updateItemPositions()
        val mode = activity.getActionMode()
        mode!!.finish()

        val adapter = activity.getAdapter()
        adapter!!.notifyDataSetChanged()

        Toast.makeText(activity, "Deleted selected audios ", Toast.LENGTH_SHORT)
            .show()
        dialog.dismiss()
    }
}
