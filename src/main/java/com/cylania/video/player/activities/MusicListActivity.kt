/*
 * Lists the audio items of one folder, received as the serializable "FOLDER_ITEMS" intent extra,
 * in a ListView with a banner ad and a toolbar with an up control. The toolbar title is the first
 * item's folder name and is reapplied in onResume. An empty list sets RESULT_OK and closes the
 * activity instead of showing anything.
 */
package com.cylania.video.player.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.cylania.video.player.R
import com.cylania.video.player.model.VideoItem as MediaFile
import com.cylania.video.player.helpers.ActivityHelper
import com.cylania.video.player.view_controllers.MusicListAdapter
import com.google.android.gms.ads.AdView

class MusicListActivity : AppCompatActivity() {

    private var toolbar: Toolbar? = null
    private var extras: Bundle? = null
    private var folderTitle: String? = null
    private var adLoader: ActivityHelper? = null

    private var listView: ListView? = null
    private var adapter: MusicListAdapter? = null
    /**
     * Built at field initialization with this activity, and attached to the list only when there
     * are items.
     */
    private val itemClickListener = MusicListItemClickListener(this)
    /**
     * Replaced in onCreate by the list from the intent, and that list is what the adapter
     * receives.
     */
    var audioList = ArrayList<MediaFile>()
        private set

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    @SuppressLint("NewApi")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_list)

        // --> INIT TOOLBAR
        setupToolbar()
        adLoader = ActivityHelper(this, true)

        // getOrNull makes an empty list give a null title instead of throwing; the cast to
        // ArrayList<MediaFile> is unchecked.
        intent.also {
            extras = it.extras
            this.audioList =
                intent.getSerializableExtra("FOLDER_ITEMS") as ArrayList<MediaFile>
            folderTitle = audioList.getOrNull(0)?.folderName
        }

        // Depends on setupToolbar having run above, since toolbar is dereferenced with !!.
        toolbar!!.title = folderTitle

        setupAdView()

        this.listView = findViewById<ListView>(R.id.phone_music_list_1)
        listView!!.visibility = View.VISIBLE

        setupListView()
    }

    /**
     * Takes a View so it can serve as a click handler, and only delegates to onBackPressed.
     */
    fun _onBackPressed(view: View) {
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        toolbar!!.title = folderTitle
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home)
            return super.onOptionsItemSelected(item)

        onBackPressed()

        return true
    }

    public fun setupToolbar() {
        this.toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(this.toolbar)

        val ab = supportActionBar!!
        ab.setDisplayHomeAsUpEnabled(true)
        ab.setDisplayShowHomeEnabled(true)
    }


    /**
     * GONE removes the banner from the layout until the loader changes it, unlike the INVISIBLE
     * used in AudioModuleActivity.
     */
    fun setupAdView() {
        val adView = findViewById<AdView>(R.id.adView)
        adView.visibility = View.GONE
        adLoader!!.loadBannerAd(adView)
    }

    /**
     * Every returning result triggers ActivityHelper.refresh, whatever its request or result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ActivityHelper.refresh()
    }

    /**
     * When the list is empty the activity sets RESULT_OK and goes back, so it closes without
     * showing the list.
     */
    private fun setupListView() {
        System.gc()
        if (this.audioList.isNotEmpty()) {
            this.adapter = MusicListAdapter(this, R.layout.music_list_item, this.audioList)
            this.listView!!.adapter = adapter
            this.listView!!.onItemClickListener = itemClickListener
        } else {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        }
    }

}
