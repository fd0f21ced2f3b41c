/*
 * Shows every video in MediaStore's external video table as a scrolling list. onCreate sets up the
 * toolbar and an ActivityHelper and finds the list view, then calls loadVideos. loadVideos queries
 * MediaStore, turns each row into a VideoItem through buildVideoList and binds the list to a
 * VideoListAdapter with click and long-click listeners. An empty result ends the activity with
 * RESULT_OK instead. showItemMenu, showRenameDialog, buildDeleteDialog and showVideoInfo act on
 * one item, each taking the VideoItem and its index in videos.
 */
package com.cylania.video.player.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.cylania.video.player.R;
import com.cylania.video.player.dialogs.VideoInfoDialog;
import com.cylania.video.player.utils.TimeFormatter;
import com.cylania.video.player.helpers.ActivityHelper;
import com.cylania.video.player.model.VideoDetails;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.view_controllers.VideoListAdapter;

import java.util.ArrayList;

import lombok.SneakyThrows;

public class AllVideoListActivity extends AppCompatActivity {

    private Cursor cursor;
    /**
     * Applied as the list selection only when it lies strictly between 0 and the list size, so 0
     * or an out-of-range value leaves the list at the top.
     */
    int savedPosition = 0;
    /**
     * Row count of the last query; stays 0 when managedQuery gives no cursor, which makes
     * buildVideoList skip reading.
     */
    int videoCount = 0;
    boolean loaded = false;
    /**
     * Replaced with a fresh list on every buildVideoList call; the adapter and showItemMenu both
     * index into it by list position.
     */
    ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
    VideoListAdapter adapter;
    ListView listView;
    Toolbar toolbar;
    ActivityHelper helper;

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(this);

    /**
     * Only builds the confirm dialog; the caller has to show it. Confirming hands the item and its
     * list position to DeleteFileListener, and cancelling goes to DismissDialogListener.
     */
    AlertDialog buildDeleteDialog(final VideoItem videoItem, final int deletePosition) {
        DeleteFileListener deleteFileListener = new DeleteFileListener(this, videoItem, deletePosition);
        final AlertDialog deleteDialog = new AlertDialog.Builder(AllVideoListActivity.this).setTitle("Delete").setMessage("Do you want to delete following video?\n " + videoItem.getName())
                .setPositiveButton("Delete", deleteFileListener).setNegativeButton("cancel", new DismissDialogListener(this)).create();
        return deleteDialog;
    }

    /**
     * position is used directly with videos.get, so it must be a valid index; the popup's listener
     * gets the anchor view, the item, that position and the window itself.
     */
    void showItemMenu(View view, final int position) {

        TimeFormatter formatter = new TimeFormatter();
        final ListPopupWindow popupWindow = formatter.createPopupMenu(AllVideoListActivity.this, view);
        final VideoItem videoItem = videos.get(position);

        VideoPopupItemClickListener popupItemClickListener = new VideoPopupItemClickListener(this, view, videoItem, position, popupWindow);

        popupWindow.setOnItemClickListener(popupItemClickListener);
        popupWindow.show();
    }

    final void showRenameDialog(final VideoItem videoItem, final int position) {

        final EditText input = new EditText(AllVideoListActivity.this);
        // The regex drops the last dot and everything after it, so "beach.day.mp4" becomes
        // "beach.day", and a name without a dot is kept whole.
        final String origName = videoItem.getName().replaceFirst("\\.[^.]*$", "");

        TimeFormatter formatter = new TimeFormatter();
        final AlertDialog renameDialog = formatter.createRenameDialog(this, origName, input);
        input.setSelection(input.getText().length());
        renameDialog.show();

        // getButton is read after show because AlertDialog's buttons exist only once the dialog is
        // created. A listener set on the button itself replaces the default dismiss-on-click, so
        // RenameFileListener, which gets the dialog, decides when it closes.
        Button btn = renameDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setOnClickListener(new RenameFileListener(this, input, videoItem, origName, position, renameDialog));

    }

    @SuppressWarnings("deprecation")
    private void loadVideos() {
        System.gc();

        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
        };

        // managedQuery ties the cursor to this activity's lifecycle; a null selection returns
        // every row and a null sort order keeps the provider's default order.
        cursor = managedQuery(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null
        );

        videoCount = cursor == null ? 0 : cursor.getCount();
        buildVideoList();

        // With no videos the result is set to RESULT_OK before leaving through onBackPressed.
        if (videos.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
        } else {

            adapter = new VideoListAdapter(this, R.layout.video_list_item, videos);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            listView.setOnItemLongClickListener(itemLongClickListener);

            if (savedPosition > 0 && savedPosition < videos.size()) {
                listView.setSelection(savedPosition);
            }
        }
    }

    /**
     * Reads forward from the cursor's current position with moveToNext, so it expects a cursor
     * that has not been iterated yet.
     */
    private void buildVideoList() {

        videos = new ArrayList<VideoItem>();

        if (cursor != null && videoCount > 0) {

            while (cursor.moveToNext()) {
                VideoItem videoItem = new VideoItem();

                String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String videoName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                videoItem.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                videoItem.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                videoItem.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                videoItem.setName(videoName);
                videoItem.setPath(videoPath);
                // Folder fields come from the path: for "/storage/emulated/0/Movies/clip.mp4"
                // named "clip.mp4", removing "/clip.mp4" gives folder path
                // "/storage/emulated/0/Movies", and the text after its last slash gives folder
                // name "Movies".
                videoItem.setFolderPath(videoPath.replace("/" + videoName, ""));
                videoItem.setFolderName(videoItem.getFolderPath().substring(videoItem.getFolderPath().lastIndexOf("/") + 1));
                videos.add(videoItem);
            }
        }

    }

    public void _onBackPressed(View view) {
        onBackPressed();
    }

    @SneakyThrows
    public void showVideoInfo(View view, VideoItem videoItem, int position) {

        VideoDetails videoDetails = new VideoDetails();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // If the file cannot be opened or read, the error is printed and the resolution stays
        // unset; release in finally frees the retriever either way.
        try {
            mediaMetadataRetriever.setDataSource(videoItem.getPath());
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);

            videoDetails.setResolution(width + " x " + height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaMetadataRetriever.release();
        }
        videoDetails.setName(videoItem.getName());
        videoDetails.setPath(videoItem.getPath());
        videoDetails.setDuration(TimeFormatter.formatDuration(videoItem.getDuration()));
        videoDetails.setSize(TimeFormatter.formatSize(videoItem.getSize()));

        VideoInfoDialog videoInfoDialog = new VideoInfoDialog(AllVideoListActivity.this, videoDetails);

    }

    public void onListReady() {
    }

    /**
     * Returns true below Android M or when write access is already granted. Otherwise it starts
     * the system request with code 1 and returns false, so the caller must not go on yet; the
     * answer reaches onRequestPermissionsResult, which only forwards it to super.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setupToolbar() {

        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 100 with RESULT_OK sends the whole task to the background; every other
        // result, including a cancelled 100, calls helper.refresh.
        if (requestCode == 100 && resultCode == RESULT_OK){
            moveTaskToBack(true);
        }else{
            helper.refresh();
        }
    }

    @Override
    public void onBackPressed() {
        helper.refresh();
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setupToolbar();
        // helper must exist before loadVideos, because an empty list ends the activity through
        // onBackPressed, which calls helper.refresh.
        helper = new ActivityHelper(this, false);
        helper.refresh();


        toolbar.setTitle("All Videos");

        // listView has to be found before loadVideos, which attaches the adapter to it.
        listView = findViewById(R.id.PhoneVideoList);
        loadVideos();
        onListReady();
    }
}
