/*
 * Lists the videos of one folder, which arrive as parcelled VideoItems in the intent, and shows
 * them in a RecyclerView through VideoListAdapter, with this activity as the item-action listener.
 * A tap opens VideoViewActivity with request code 100, and a long press starts a contextual action
 * mode. In that mode the bottom bar's share, delete, edit and info handlers act on the adapter's
 * current selection. folderItems holds the parcelled items, and videoList is a shallow clone of it
 * given to the adapter, so both lists share the same VideoItem objects. Every method that
 * dereferences videoAdapter with !! needs onCreate to have run with a non-empty folder first.
 */
package com.cylania.video.player.activities

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.ActionMode
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.cylania.video.player.MyApplication
import com.cylania.video.player.R
import com.cylania.video.player.activities.adapters.VideoListAdapter
import com.cylania.video.player.dialogs.VideoInfoDialog
import com.cylania.video.player.utils.TimeFormatter
import com.cylania.video.player.helpers.ActivityHelper
import com.cylania.video.player.model.VideoDetails
import com.cylania.video.player.model.VideoItem
import com.cylania.video.player.view_controllers.OnItemActionListener
import com.cylania.video.player.ViewIds
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import java.io.File

/**
 * @see VideoListAdapter
 */
class VideoListActivity : AppCompatActivity(), OnItemActionListener {

    /**
     * Stays null unless setupRecyclerView finds a non-empty list, so the selection handlers' !!
     * calls rely on that.
     */
    private var videoAdapter: VideoListAdapter? = null
    private var adLoader: ActivityHelper? = null
    /**
     * Null whenever no contextual action bar is active; showSelectionMode uses this to avoid
     * starting a second one, and setActionMode lets others reset it.
     */
    private var actionMode: ActionMode? = null
    /**
     * Typed as Any, so popup-menu code casts its entries back to VideoItem; popup positions index
     * into this list.
     */
    private var videoList: ArrayList<Any> = arrayListOf()
    /**
     * Filled from the "FOLDER_ITEMS" extra in onCreate; item taps hand this list, not videoList,
     * to the player.
     */
    private var folderItems: ArrayList<VideoItem> = arrayListOf()
    private var folderName = ""

    /**
     * The single callback instance reused by every startActionMode call in showSelectionMode.
     */
    private val actionModeCallback = ActionModeCallback(this)

    /**
     * These getters call findViewById on every access, so they only work after setContentView in
     * onCreate.
     */
    private val my_toolbar get() = findViewById<Toolbar>(ViewIds.my_toolbar)
    private val recylerViewVideos get() = findViewById<RecyclerView>(ViewIds.recylerViewVideos)
    private val bottom_selection_actions get() = findViewById<View>(ViewIds.bottom_selection_actions)

    fun setActionMode(actionMode: ActionMode?) {
        this@VideoListActivity.actionMode = actionMode
    }

    fun getActionMode() = actionMode

    /**
     * Show video details
     * @param videoItem the video to describe
     */
    fun showInfo(videoItem: VideoItem) {
        val videoDetails = VideoDetails()
        // Any failure in setDataSource or extraction is caught below, leaving resolution unset
        // while the other fields are still filled.
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoItem.path)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            // extractMetadata returns null for a missing key, which would render as "null x null";
            // a normal case gives "1920 x 1080".
            videoDetails.resolution = "$width x $height"
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Released in finally so the retriever's native resources are freed even when
            // setDataSource throws.
            retriever.release()
        }
        videoDetails.name = videoItem.name
        videoDetails.path = videoItem.path
        videoDetails.duration = TimeFormatter.formatDuration(videoItem.duration)
        videoDetails.size = TimeFormatter.formatSize(videoItem.size)
        VideoInfoDialog(this, videoDetails)
    }

    /**
     * Share selected from the list
     */
    fun shareSelectedVideos() {
        val selectedVideos = videoAdapter!!.getSelectedVideos()
        // An empty selection does nothing, so no empty share intent is started.
        if (selectedVideos.size > 0) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND_MULTIPLE
            // Lets the receiving app read the content URIs without holding storage permission
            // itself.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.type = "video/*"
            val videoUris = ArrayList<Uri>()
            selectedVideos.forEach { videoItem ->
                val videoPath = videoItem.path
                // FileProvider throws IllegalArgumentException if the file lies outside the paths
                // configured for this authority, which aborts the whole share.
                val videoUri =
                    FileProvider.getUriForFile(this, "com.cylania.video.player.provider", File(videoPath))
                videoUris.add(videoUri)
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videoUris)
            startActivity(shareIntent)
        }
    }

    /**
     * Handle the click event on the share button
     * If there are selected videos, it initiates the sharing process.
     *
     * @param view The view that was clicked.
     */
    fun onShareClicked(view: View) {
        // The View parameter gives this the signature an android:onClick handler needs; the view
        // itself is ignored.
        shareSelectedVideos()
    }

    /**
     * Show delete selected videos dialog
     */
    fun deleteSelectedVideos() {
        val selectedVideos = videoAdapter!!.getSelectedVideos()
        if (selectedVideos.size > 0) {
            AlertDialog.Builder(this@VideoListActivity)
                .setTitle("Delete")
                .setMessage("Do you want to delete selected videos?")
                .setPositiveButton("Delete", DeleteSelectedListener(this, selectedVideos))
                .setNegativeButton("cancel", CancelDeleteListener.instance)
                .create()
                .show()
        }
    }

    /**
     * Handles the click event on the delete button
     * If there are selected videos, it initiates the deletion process.
     *
     * @param view The view that was clicked.
     */
    fun onDeleteClicked(view: View) {
        deleteSelectedVideos()
    }

    /**
     * Create the confirmation dialog for deleting a single video.
     */
    fun createDeleteDialog(videoItem: VideoItem, position: Int): AlertDialog {
        // Only builds the dialog; the caller must show it. The position travels to
        // DeleteVideoListener with the item.
        return AlertDialog.Builder(this)
            .setTitle("Delete")
            .setMessage("Do you want to delete following video?\n " + videoItem.name)
            .setPositiveButton("Delete", DeleteVideoListener(this, videoItem, position))
            .setNegativeButton("cancel", CancelDeleteListener.instance)
            .create()
    }

    /**
     * Clear the current selection
     */
    fun clearSelection() {
        videoAdapter!!.clearSelection()
    }

    /**
     * Show rename dialog for the specified video item.
     */
    fun showRenameDialog(videoItem: VideoItem, position: Int) {
        val editText = EditText(this)
        val currentVideoName = videoItem.name
        val extensionIndex = currentVideoName.lastIndexOf('.')
        // The extension is hidden while editing: "clip.final.mp4" has its last '.' at 10 and shows
        // "clip.final", while "movie" has none and shows whole.
        val displayedText = if (extensionIndex < 0) currentVideoName else currentVideoName.substring(0, extensionIndex)
        val dialog = TimeFormatter().createRenameDialog(this, displayedText, editText)

        // Puts the cursor after the prefilled name.
        editText.setSelection(editText.text.length)
        dialog.show()
        // getButton returns the button only once the dialog is shown. Setting its listener
        // directly replaces AlertDialog's auto-dismiss, so RenameClickListener decides when the
        // dialog closes.
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setOnClickListener(RenameClickListener(this, editText, videoItem, displayedText, position, dialog))
    }

    /**
     * Handles the click event on the edit button
     * shows a rename dialog for the first selected video.
     *
     * @param view The view clicked.
     */
    fun onEditClicked(view: View) {
        val selectedVideos = videoAdapter!!.getSelectedVideos()
        if (selectedVideos.size > 0) {
            if (selectedVideos.size == 1) {
                val firstSelectedVideo = selectedVideos.first()
                // Passes the item's own index field rather than a list position;
                // updateItemPositions keeps that field in step after deletions.
                showRenameDialog(firstSelectedVideo, selectedVideos.first().index)
            } else {
                Toast.makeText(this, "Not available on multiple items", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Handles the click event on the info button
     * shows the details of the selected video.
     *
     * @param view The view clicked.
     */
    fun onInfoClicked(view: View) {
        val selectedVideos = videoAdapter!!.getSelectedVideos()
        if (selectedVideos.size > 0) {
            // Details are shown for exactly one item; two or more only get a toast.
            if (selectedVideos.size == 1) {
                showInfo(selectedVideos[0])
            } else {
                Toast.makeText(this, "Not available on multiple items", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /** Functions: All overridden methods */

    override fun onResume() {
        super.onResume()
        // Reapplies the folder title each time the activity comes back to the front.
        my_toolbar.title = folderName
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home id is the up arrow enabled in setupToolbar.
        return if (item.itemId == android.R.id.home) {
            this.onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_list)
        // The toolbar must be the support action bar before its title is set below.
        setupToolbar()
        adLoader = ActivityHelper(this, true)
        val intent = intent
        val bundle = intent.extras
        // Both !! throw if the extras or the "FOLDER_ITEMS" list are absent.
        folderItems = bundle!!.getParcelableArrayList("FOLDER_ITEMS")!!
        // ArrayList.clone is shallow: the lists differ, but their elements are the same VideoItem
        // objects.
        videoList = folderItems.clone() as ArrayList<Any>
        // The folder name comes from the first item, so the list must hold at least one video
        // here.
        folderName = (videoList[0] as VideoItem).getFolderName()
        my_toolbar.title = folderName
        setupRecyclerView()
    }

    /**
     * A View-taking variant so layout click handlers can trigger back navigation.
     */
    fun _onBackPressed(v: View?) = onBackPressed()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 100 matches the request made in onItemClick. RESULT_OK from the player sends the
        // whole task to the background instead of returning to this list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            moveTaskToBack(true)
        } else {
            ActivityHelper.refresh()
        }
    }

    override fun onItemClick(position: Int, v: View) {
        val intent = Intent(this, VideoViewActivity::class.java)
        // The full folder list reaches the player through the static MyApplication.videos field;
        // only the position goes in the intent.
        MyApplication.videos = folderItems
        intent.putExtra("ITEM_POSITION", position)
        startActivityForResult(intent, 100)
    }

    /**
     * Any long press enters selection mode; the position is ignored.
     */
    override fun onItemLongClick(position: Int, view: View) = showSelectionMode()

    override fun onItemMenuClick(position: Int, view: View) = showPopupMenu(view, position)

    /**
     *  Utility methods
     */
    fun getAdapter() = videoAdapter

    fun getFolderItems() = folderItems

    /**
     * Returns the live list object, not a copy.
     */
    fun getVideoList() = videoList

    /** Sets each remaining video's index to its place after a delete. */
    fun updateItemPositions() = folderItems.forEachIndexed { i, video -> video.index = i }

    /**
     * Show the popup menu for the video item at the given position
     */
    private fun showPopupMenu(view: View?, currentPosition: Int) {
        val popupWindow = TimeFormatter().createPopupMenu(this, view)
        // position indexes videoList, and the cast assumes every entry is a VideoItem.
        val currentVideo = videoList[currentPosition] as VideoItem
        popupWindow.setOnItemClickListener(
            PopupItemClickListener(
                this,
                currentVideo,
                currentPosition,
                popupWindow
            )
        )
        popupWindow.show()
    }

    /**
     * Delete the specified file.
     */
    fun deleteFile(file: VideoItem): Boolean {
        // Deletes only the MediaStore row whose DATA path equals the item's path, and leaves
        // folderItems and videoList unchanged.
        var isDeleted = false
        val contentResolver = this@VideoListActivity.contentResolver
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        // String selection is the appropriate selection criteria to locate a row in the MediaStore
        // MediaStore.Video.Media.DATA holds the file path
        val selection = MediaStore.Video.Media.DATA + "=?"
        // selectionArgs is the file path
        val selectionArgs = arrayOf(file.getPath())

        val rowsAffected = contentResolver.delete(uri, selection, selectionArgs)

        // True when at least one row matched; a path that no row holds gives false.
        if (rowsAffected > 0) {
            isDeleted = true
        }
        return isDeleted
    }

    /**
     * Setup recycler view
     */
    private fun setupRecyclerView() {
        // With no videos, RESULT_OK is set and the activity closes instead of showing an empty
        // list.
        if (videoList.size > 0) {
            videoAdapter = VideoListAdapter(this@VideoListActivity, videoList, this@VideoListActivity)
            val layoutManager = LinearLayoutManager(applicationContext)
            recylerViewVideos.layoutManager = layoutManager
            recylerViewVideos.itemAnimator = DefaultItemAnimator()
            recylerViewVideos.adapter = videoAdapter
        } else {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        }
    }

    /**
     * Setup action bar
     */
    fun setupToolbar() {
        setSupportActionBar(my_toolbar)
        val ab = supportActionBar
        // The !! holds because setSupportActionBar was called just above.
        ab!!.setDisplayHomeAsUpEnabled(true)
        ab.setDisplayShowHomeEnabled(true)
    }

    /**
     * Show selection mode
     */
    fun showSelectionMode() {
        // The null guard keeps repeated long presses from stacking action modes.
        if (actionMode == null) {
            // start the CAB using the ActionMode.Callback defined above
            actionMode = startActionMode(actionModeCallback)
            // The toolbar is hidden and the bottom selection bar made visible while the action
            // mode runs.
            my_toolbar.visibility = View.GONE
            bottom_selection_actions.visibility = View.VISIBLE
        }
    }

    /**
     * Check storage permission
     */
    fun checkStoragePermission(): Boolean {
        var isPermission = true
        val currentAPIVersion = Build.VERSION.SDK_INT
        // Before API 23 (M) storage permission is granted at install, so the method returns true
        // unchanged.
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                // The request is asynchronous: false comes back at once with request code 1,
                // before the user answers.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
                isPermission = false
            }
        }
        return isPermission
    }
}
