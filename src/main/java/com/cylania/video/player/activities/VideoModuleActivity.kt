/*
 * Two tabs in a ViewPager, video folders and all videos, shown once storage can be read.
 * currentTab records the visible page: 1 is all videos and every other value means folders. The
 * bottom bar's delete, edit, info and share calls go to that tab's fragment. startSelectionMode
 * opens an action mode that swaps the toolbar for the bottom bar; ending it, or changing tab,
 * clears the selection of the tab being left. Refresh rebuilds the pager with new fragments.
 */
package com.cylania.video.player.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.viewpager.widget.ViewPager
import com.cylania.video.player.R
import com.cylania.video.player.ViewIds
import com.cylania.video.player.activities.adapters.FolderPagerAdapter
import com.cylania.video.player.activities.folders.AllVideosFragment2
import com.cylania.video.player.activities.folders.VideoFoldersFragment
import com.cylania.video.player.helpers.ActivityHelper
import com.cylania.video.player.utils.AppActions
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout

/**
 * The video twin of [AudioModuleActivity]: the video folders and all videos in two tabs.
 */
class VideoModuleActivity : AppCompatActivity() {

    private var currentTab = 0
    private var adLoader: ActivityHelper? = null
    var pagerAdapter: FolderPagerAdapter? = null
        private set
    @JvmField
    var actionMode: ActionMode? = null
    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu) = true

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false

        // Clears the selection in the tab recorded in currentTab, then restores the toolbar.
        override fun onDestroyActionMode(mode: ActionMode) {
            refreshFragment(currentTab)
            actionMode = null
            findViewById<View>(ViewIds.bottom_selection_actions).visibility = View.GONE
            findViewById<View>(ViewIds.toolbar).visibility = View.VISIBLE
        }
    }

    /**
     * These casts rely on page 0 being the folders fragment and page 1 all videos, as setupTabs
     * adds them. Both throw while pagerAdapter is still null.
     */
    private val folders get() = pagerAdapter!!.getItem(0) as VideoFoldersFragment
    private val allVideos get() = pagerAdapter!!.getItem(1) as AllVideosFragment2

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_video_module_activity)
        super.onCreate(savedInstanceState)
        setupToolbar()
        adLoader = ActivityHelper(this, false)
        val adView = findViewById<AdView>(R.id.adView)
        // INVISIBLE hides the ad while keeping its space in the layout.
        adView.visibility = View.INVISIBLE
        adLoader!!.loadBannerAd(adView)
        // The tabs are built here only when permission is already held; otherwise they are built
        // in onRequestPermissionsResult.
        checkStoragePermission()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.folders_menu, menu)
        return true
    }

    fun onDeleteClicked(view: View) = if (currentTab == 1) allVideos.deleteSelectedVideos() else folders.deleteSelectedFolders()

    fun onEditClicked(view: View) = if (currentTab == 1) allVideos.renameSelectedVideo() else folders.renameSelectedFolder()

    fun onInfoClicked(view: View) = if (currentTab == 1) allVideos.showSelectedVideoDetails() else folders.showSelectedDetails()

    fun onShareClicked(view: View) = if (currentTab == 1) allVideos.shareSelectedVideos() else folders.shareSelected()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_view -> Toast.makeText(applicationContext, "View", Toast.LENGTH_SHORT).show()
            R.id.action_more_apps -> AppActions.openMoreApps(this)
            R.id.action_share -> AppActions.shareApp(this)
            R.id.action_network_stream -> Toast.makeText(applicationContext, "Network Stream", Toast.LENGTH_SHORT).show()
            // Refresh calls setupTabs again, which builds a new adapter with new fragments.
            R.id.action_refresh -> checkStoragePermission()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun setupToolbar() {
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        toolbar.setTitleMargin(0, 0, 0, 0)
        toolbar.setPaddingRelative(0, 0, 0, 0)
    }

    private fun setupTabs() {
        // A new adapter on each call, with pages added in a fixed order: 0 is folders and 1 is
        // videos.
        pagerAdapter = FolderPagerAdapter(supportFragmentManager)
        pagerAdapter!!.addFragment(VideoFoldersFragment(), "Folders")
        pagerAdapter!!.addFragment(AllVideosFragment2(), "Videos")
        val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
        viewPager.adapter = pagerAdapter
        // Removes listeners from earlier calls, so a rebuild does not stack page listeners.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Changing tab ends the selection of the tab that is left
            override fun onPageSelected(position: Int) {
                // Order matters. The selection of the page being left is cleared first. Then
                // finishing the action mode runs onDestroyActionMode while currentTab still names
                // that page, and only after that is the new page recorded.
                refreshFragment(currentTab)
                actionMode?.finish()
                currentTab = position
            }
        })
        val tabLayout = findViewById<TabLayout>(ViewIds.tabLayout)
        tabLayout.setupWithViewPager(viewPager)
        // Both tabs exist because two fragments were added above.
        tabLayout.getTabAt(0)!!.setIcon(R.drawable.folders_tab_icon)
        tabLayout.getTabAt(1)!!.setIcon(R.drawable.videos_icon)
    }

    fun refreshFragment(pos: Int) = if (pos == 1) allVideos.clearSelection() else folders.clearSelections()

    fun checkStoragePermission(): Boolean {
        // Below Android M, permissions are granted at install. Otherwise a missing read permission
        // is requested under request code 1 and the tabs wait for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 1)
            return false
        }
        setupTabs()
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. A denial shows a toast and builds no tabs.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupTabs()
        } else {
            Toast.makeText(this, "Please allow storage permission to proceed.", Toast.LENGTH_LONG).show()
        }
    }

    fun startSelectionMode() {
        // Opens the action mode only once; later calls while selecting change nothing.
        if (actionMode == null) {
            actionMode = startActionMode(actionModeCallback)
            findViewById<View>(ViewIds.bottom_selection_actions).visibility = View.VISIBLE
            findViewById<View>(ViewIds.toolbar).visibility = View.GONE
        }
    }
}
