/*
 * Hosts a two-page pager of audio fragments, folders at position 0 and all audios at position 1,
 * which is built only once storage read access is confirmed. onCreate sets up the toolbar and
 * banner and then runs checkStoragePermission, which builds the tabs at once or requests the
 * permission so that onRequestPermissionsResult builds them on a grant. The currentTab value,
 * written through the companion setter, decides which fragment each bottom-bar click handler and
 * refreshFragment calls. startSelectionMode swaps the toolbar for the bottom selection bar while
 * an action mode is active.
 */
package com.cylania.video.player.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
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
import com.cylania.video.player.activities.folders.AllVideosFragment as AllAudiosFragment
import com.cylania.video.player.activities.folders.FolderListFragment as AudioFoldersFragment
import com.cylania.video.player.helpers.ActivityHelper
import com.cylania.video.player.utils.AppActions
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout

class AudioModuleActivity : AppCompatActivity() {

    /**
     * Pager position that every click handler and refreshFragment dispatches on; 1 selects the
     * all-audios fragment, and any other value, including the initial 0, selects the folders
     * fragment.
     */
    private var currentTab = 0

    companion object {
        @JvmStatic
        fun getCurrentTab(activity: AudioModuleActivity) = activity.currentTab

        @JvmStatic
        fun setCurrentTab(activity: AudioModuleActivity, position: Int) {
            activity.currentTab = position
        }
    }

    /**
     * Created in onCreate before setupAdView runs, because setupAdView dereferences it with !!.
     */
    private var adLoader: ActivityHelper? = null
    /**
     * Null until setupViewPager runs, which happens only after permission is granted; the click
     * handlers and refreshFragment dereference it with !!, so they require the tabs to exist.
     */
    var pagerAdapter: FolderPagerAdapter? = null
        private set
    /**
     * Null while no selection mode is active; startSelectionMode starts a new mode only while this
     * is null.
     */
    @JvmField
    var actionMode: ActionMode? = null
    private var actionModeCallback: ActionMode.Callback = AudioActionCallback(this)

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    /**
     * Order matters: the toolbar and ad loader must exist before the permission check, which may
     * build the tabs synchronously.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_video_module_activity)
        super.onCreate(savedInstanceState)
        setupToolbar()
        adLoader = ActivityHelper(this, false)
        setupAdView()
        checkStoragePermission()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.folders_menu, menu)
        return true
    }

    /**
     * For example, with currentTab at 1 the all-audios selection is deleted directly, while at 0
     * the folders fragment goes through confirmDeleteSelected.
     */
    fun onDeleteClicked(view: View) {
        if (currentTab == 1) {
            val fragment = pagerAdapter!!.getItem(1) as AllAudiosFragment
            fragment.deleteSelected()
        } else {
            val fragment = pagerAdapter!!.getItem(0) as AudioFoldersFragment
            fragment.confirmDeleteSelected()
        }
    }

    fun onEditClicked(view: View) {
        if (currentTab == 1) {
            val fragment = pagerAdapter!!.getItem(1) as AllAudiosFragment
            fragment.renameSelected()
        } else {
            val fragment = pagerAdapter!!.getItem(0) as AudioFoldersFragment
            fragment.renameSelected()
        }
    }

    /**
     * The two pages use different entry points: the folders page shows properties and the
     * all-audios page shows info.
     */
    fun onInfoClicked(view: View) {
        if (currentTab == 1) {
            val fragment = pagerAdapter!!.getItem(1) as AllAudiosFragment
            fragment.showInfoSelected()
        } else {
            val fragment = pagerAdapter!!.getItem(0) as AudioFoldersFragment
            fragment.showPropertiesSelected()
        }
    }

    fun onShareClicked(view: View) {
        if (currentTab == 1) {
            val fragment = pagerAdapter!!.getItem(1) as AllAudiosFragment
            fragment.shareSelected()
        } else {
            val fragment = pagerAdapter!!.getItem(0) as AudioFoldersFragment
            fragment.shareSelected()
        }
    }

    /**
     * The view and network stream entries only show a toast with their label; the other handled
     * entries return true to consume the click.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val text: String

        when (item.itemId) {
            R.id.action_view -> {
                text = "View"
                Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()
                return true
            }

            R.id.action_more_apps -> {
                AppActions.openMoreApps(this)
                return true
            }
            R.id.action_share -> {
                AppActions.shareApp(this)
                return true
            }
            R.id.action_network_stream -> {
                text = "Network Stream"
                Toast.makeText(applicationContext, text, Toast.LENGTH_SHORT).show()
                return true
            }
            // Refreshing reruns the permission check, so on a grant setupTabs builds a new adapter
            // with new fragment instances.
            R.id.action_refresh -> {
                checkStoragePermission()
                return true
            }
            R.id.action_search -> {
                val intent = Intent(this, MusicSearchResultsActivity::class.java)
                startActivity(intent)

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

    }

    /**
     * The toolbar shows no home or up control, and its title margins and padding are set to zero.
     */
    fun setupToolbar() {
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(false)
        actionBar.setDisplayShowHomeEnabled(false)

        toolbar!!.setTitleMargin(0, 0, 0, 0)
        toolbar.setPaddingRelative(0, 0, 0, 0)
    }

    /**
     * setupWithViewPager fills the tab layout from the adapter set in setupViewPager, so it must
     * run after it, and the icons can only be set once getTabAt returns those tabs.
     */
    private fun setupTabs() {
        setupViewPager()

        val tabLayout = findViewById<TabLayout>(ViewIds.tabLayout)
        tabLayout!!.setupWithViewPager(findViewById(ViewIds.viewPager))

        findViewById<TabLayout>(ViewIds.tabLayout)!!.getTabAt(1)!!.setIcon(R.drawable.audios_icon)
        findViewById<TabLayout>(ViewIds.tabLayout)!!.getTabAt(0)!!.setIcon(R.drawable.folders_tab_icon)
    }

    /**
     * The order of addFragment calls fixes the positions: folders at 0 and audios at 1, matching
     * the casts in the click handlers.
     */
    private fun setupViewPager() {
        this.pagerAdapter = FolderPagerAdapter(supportFragmentManager)
        pagerAdapter!!.addFragment(AudioFoldersFragment(), "Folders")
        pagerAdapter!!.addFragment(AllAudiosFragment(), "Audios")


        findViewById<ViewPager>(ViewIds.viewPager)!!.adapter = this.pagerAdapter


        // Clearing first keeps repeated setupTabs calls, such as from refresh, from stacking
        // several page change listeners.
        findViewById<ViewPager>(ViewIds.viewPager).clearOnPageChangeListeners()
        findViewById<ViewPager>(ViewIds.viewPager).addOnPageChangeListener(AudioPageChangeListener(this))

    }

    /**
     * Clears the selection on the page at pos; any value other than 1 targets the folders page.
     */
    fun refreshFragment(pos: Int) {
        if (pos == 1) {
            val fragment = pagerAdapter!!.getItem(1) as AllAudiosFragment
            fragment.clearSelection()
        } else {
            val fragment = pagerAdapter!!.getItem(0) as AudioFoldersFragment
            fragment.clearSelection()
        }
    }

    /**
     * INVISIBLE hides the banner while keeping its layout space until the loader shows it.
     */
    fun setupAdView() {
        val adView = findViewById<AdView>(R.id.adView)
        adView.setVisibility(View.INVISIBLE)
        adLoader!!.loadBannerAd(adView)
    }

    /**
     * Returns true when the tabs were built now, and false when a request was sent so that
     * onRequestPermissionsResult builds them. Below API 23 read access is granted at install time,
     * so the tabs are built directly.
     */
    fun checkStoragePermission(): Boolean {
        var flag = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v("AudioModuleActivity", "Permission is granted")
                setupTabs()
            } else {
                Log.v("AudioModuleActivity", "Permission is revoked")
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    1
                )
                flag = false
            }
            return flag
        }
        setupTabs()
        return true
    }

    /**
     * Only the first result is checked. A grant builds the tabs, while a denial only shows a toast
     * and leaves the pager without an adapter.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request delivers empty arrays
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(
                "AudioModuleActivity",
                "Permission: " + permissions[0] + "was " + grantResults[0]
            )

            setupTabs()
        } else {

            Toast.makeText(
                this,
                "Please allow storage permission to proceed.",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Repeated calls while a mode is active do nothing. Otherwise the bottom selection bar is
     * shown and the toolbar is removed from the layout with GONE.
     */
    fun startSelectionMode() {
        if (actionMode == null) {
            actionMode = startActionMode(actionModeCallback)
            (findViewById<View>(ViewIds.bottom_selection_actions)).visibility = View.VISIBLE
            findViewById<androidx.appcompat.widget.Toolbar>(ViewIds.toolbar)!!.visibility = View.GONE
        }
    }


}
