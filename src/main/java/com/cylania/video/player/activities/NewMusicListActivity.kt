/*
 * Shows one folder's audio files from the FOLDER_ITEMS extra in a RecyclerView and opens
 * MusicPlayerActivity on a tap. A long press starts an action mode that swaps the toolbar for a
 * bottom bar of delete, rename, info and share actions on the adapter's selection. The row menu
 * offers info, rename and delete for one file. Deletes go through the media store and are applied
 * to both items and audioList, which must stay in the same order because a row's position is
 * passed to the player as an index into audioList.
 */
package com.cylania.video.player.activities

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylania.video.player.R
import com.cylania.video.player.ViewIds
import com.cylania.video.player.activities.adapters.MusicListAdapter
import com.cylania.video.player.dialogs.VideoInfoDialog
import com.cylania.video.player.helpers.ActivityHelper
import com.cylania.video.player.model.VideoDetails
import com.cylania.video.player.model.VideoItem as MediaFile
import com.cylania.video.player.utils.TimeFormatter
import com.cylania.video.player.view_controllers.OnItemActionListener
import java.io.File

/**
 * The audio twin of [VideoListActivity]: a folder's audio files, played in [MusicPlayerActivity].
 */
class NewMusicListActivity : AppCompatActivity(), OnItemActionListener {

    private var musicAdapter: MusicListAdapter? = null
    private var actionMode: ActionMode? = null
    /**
     * items is a copy of audioList holding the same file objects. The adapter shows items, while
     * the player is given audioList.
     */
    private var items: ArrayList<Any> = arrayListOf()
    private var audioList: ArrayList<MediaFile> = arrayListOf()

    /**
     * Looked up on each access rather than stored.
     */
    private val my_toolbar get() = findViewById<Toolbar>(ViewIds.my_toolbar)

    /**
     * The action mode has no menu of its own. Its end clears the selection, hides the bottom bar
     * and brings the toolbar back.
     */
    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false

        override fun onDestroyActionMode(mode: ActionMode) {
            musicAdapter!!.clearSelection()
            actionMode = null
            findViewById<View>(ViewIds.bottom_selection_actions).visibility = View.GONE
            my_toolbar.visibility = View.VISIBLE
        }
    }

    fun getItems() = items

    fun getAudioList() = audioList

    fun getActionMode() = actionMode

    fun getAdapter() = musicAdapter

    /** Sets each remaining item's index to its place after a delete. */
    fun updateItemPositions() = audioList.forEachIndexed { i, item -> item.index = i }

    /** Deletes the item from the media store; true when it was deleted. */
    fun checkSelected(item: MediaFile) = contentResolver.delete(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", arrayOf(item.path)
    ) > 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_list)
        setSupportActionBar(my_toolbar)
        // Throws if the layout gives no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        ActivityHelper(this, true)
        // Throws if the extras or the FOLDER_ITEMS list are missing.
        audioList = intent.extras!!.getParcelableArrayList("FOLDER_ITEMS")!!
        items = ArrayList(audioList)
        musicAdapter = MusicListAdapter(this, items, this)
        val list = findViewById<RecyclerView>(ViewIds.recylerViewVideos)
        list.layoutManager = LinearLayoutManager(applicationContext)
        list.adapter = musicAdapter
    }

    override fun onResume() {
        super.onResume()
        // The title is the first file's folder name. An empty list keeps the default title.
        if (audioList.isNotEmpty()) my_toolbar.title = audioList[0].folderName
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        finish()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ActivityHelper.refresh()
    }

    override fun onItemClick(position: Int, v: View) {
        val intent = Intent(this, MusicPlayerActivity::class.java)
        // The row position is used as an index into audioList. This holds only while items and
        // audioList keep the same order, which the delete paths maintain by removing from both.
        intent.putExtra("ITEM_POSITION", position)
        intent.putExtra("FOLDER_ITEMS", audioList)
        startActivityForResult(intent, 100)
    }

    override fun onItemLongClick(position: Int, view: View) {
        // A second long press while selecting does not start another action mode.
        if (actionMode == null) {
            actionMode = startActionMode(actionModeCallback)
            my_toolbar.visibility = View.GONE
            findViewById<View>(ViewIds.bottom_selection_actions).visibility = View.VISIBLE
        }
    }

    override fun onItemMenuClick(position: Int, view: View) {
        val popup = TimeFormatter().createPopupMenu(this, view)
        val item = items[position] as MediaFile
        popup.setOnItemClickListener { _, _, which, _ ->
            when (which) {
                0 -> showInfo(item)
                1 -> showRenameDialog(item, position)
                2 -> AlertDialog.Builder(this)
                    .setTitle("Delete")
                    .setMessage("Do you want to delete following audio?\n " + item.name)
                    .setPositiveButton("Delete") { dialog, _ ->
                        if (checkSelected(item)) {
                            items.remove(item)
                            audioList.remove(item)
                            updateItemPositions()
                            musicAdapter!!.notifyDataSetChanged()
                        }
                        dialog.dismiss()
                    }
                    .setNegativeButton("cancel", CancelDeleteListener.instance)
                    .show()
            }
            // The popup closes after any row.
            popup.dismiss()
        }
        popup.show()
    }

    private fun showInfo(item: MediaFile) {
        val details = VideoDetails()
        details.name = item.name
        details.path = item.path
        details.duration = TimeFormatter.formatDuration(item.duration)
        details.size = TimeFormatter.formatSize(item.size)
        VideoInfoDialog(this, details)
    }

    private fun showRenameDialog(item: MediaFile, position: Int) {
        val editText = EditText(this)
        // The name without its last extension: "song.live.mp3" gives "song.live". A name without a
        // dot stays whole.
        val name = item.name.substringBeforeLast('.')
        val dialog = TimeFormatter().createRenameDialog(this, name, editText)
        dialog.show()
        // The button exists only after show. Setting its listener directly replaces the automatic
        // dismiss, so RenameClickListener closes the dialog itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener(RenameClickListener(this, editText, item, name, position, dialog))
    }

    /**
     * With exactly one selected file, the action runs on it. With more, a toast is shown; with
     * none, nothing happens.
     */
    private fun selectedOne(action: (MediaFile) -> Unit) {
        val selected = musicAdapter!!.getSelectedItems()
        if (selected.size == 1) action(selected[0])
        else if (selected.size > 1) Toast.makeText(this, "Not available on multiple items", Toast.LENGTH_SHORT).show()
    }

    fun onDeleteClicked(view: View) {
        val selected = musicAdapter!!.getSelectedItems()
        if (selected.size > 0) {
            AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to delete selected audios?")
                .setPositiveButton("Delete", DeleteConfirmListener(this, selected))
                .setNegativeButton("cancel", CancelDeleteListener.instance)
                .show()
        }
    }

    /**
     * The position is the file's place in items, or -1 if it is not there.
     */
    fun onEditClicked(view: View) = selectedOne { showRenameDialog(it, items.indexOf(it)) }

    fun onInfoClicked(view: View) = selectedOne { showInfo(it) }

    fun onShareClicked(view: View) {
        val selected = musicAdapter!!.getSelectedItems()
        if (selected.size > 0) {
            val uris = ArrayList<Uri>()
            // Each selected path becomes a content URI through the FileProvider registered under
            // this authority.
            selected.forEach { uris.add(FileProvider.getUriForFile(this, "com.cylania.video.player.provider", File(it.path))) }
            val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
            // Lets the receiving app read the shared URIs.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "audio/*"
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            startActivity(shareIntent)
        }
    }
}
