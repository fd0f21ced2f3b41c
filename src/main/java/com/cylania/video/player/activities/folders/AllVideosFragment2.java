/*
 * Lists every video the MediaStore reports and drives the actions on them. onViewCreated finds the
 * list view and calls loadVideos, which queries MediaStore, turns each row into a VideoItem
 * through loadVideoItems, and installs a VideoListAdapter that reports clicks back through the
 * OnItemActionListener methods. The same VideoItem objects sit in both displayItems and allVideos,
 * so index changes made through one list show in the other. Menu, rename and delete actions open
 * dialogs whose listener classes are given this fragment as their owner, along with the item and
 * its position.
 */
package com.cylania.video.player.activities.folders;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player.MyApplication;
import com.cylania.video.player.R;
import com.cylania.video.player.activities.VideoModuleActivity;
import com.cylania.video.player.activities.VideoViewActivity;
import com.cylania.video.player.activities.adapters.VideoListAdapter;
import com.cylania.video.player.dialogs.VideoInfoDialog;
import com.cylania.video.player.helpers.ActivityHelper;
import com.cylania.video.player.model.VideoDetails;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.utils.TimeFormatter;
import com.cylania.video.player.view_controllers.OnItemActionListener;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

public class AllVideosFragment2 extends Fragment implements OnItemActionListener{
    
    boolean isDeleting = false;
    int pendingCount = 0;

    RecyclerView recyclerView;
    VideoListAdapter adapter;
    ActivityHelper adLoader;
    /**
     * Cursor from loadVideos; loadVideoItems reads it forward from its current position, so each
     * query result is walked once.
     */
    private Cursor cursor;
    /**
     * Row count of cursor, 0 when the query returned null; loadVideoItems skips reading entirely
     * when it is 0.
     */
    int videoCount = 0;
    /**
     * Typed as Object for the adapter, but every entry added here is a VideoItem, and
     * updateItemPositions and showPopupMenu cast on that basis.
     */
    ArrayList<Object> displayItems = new ArrayList<>();
    /**
     * Holds the same VideoItem instances as displayItems, in the same order; it is handed to the
     * player through MyApplication.videos.
     */
    ArrayList<VideoItem> allVideos = new ArrayList<>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from onItemClick; when the player returns RESULT_OK the whole task
        // goes to the background, and any other result or request code triggers
        // ActivityHelper.refresh().
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            getActivity().moveTaskToBack(true);
        }else {
            ActivityHelper.refresh();
        }
    }

    //check permission from storage
    public boolean checkStoragePermission() {
        // Before Android 6.0 storage permission is granted at install time, so no runtime check is
        // needed there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The request is asynchronous, so this returns false now; the answer arrives with
                // request code 1 in onRequestPermissionsResult, which only passes it to super.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(getActivity(), VideoViewActivity.class);
        // The player reads the list from this static field rather than from the intent, and the
        // position extra indexes into it.
        MyApplication.videos = allVideos;
        intent.putExtra("ITEM_POSITION", position);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view must be found before loadVideos runs, because loadVideos attaches the layout
        // manager and adapter to it.
        recyclerView = view.findViewById(R.id.PhoneVideoList);
        loadVideos();
        adLoader = new ActivityHelper(getActivity(), true);

    }

    private void loadVideos(){
        System.gc();
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION};

        // No selection or sort order is given, so every external video row comes back in the
        // provider's default order with only the five projected columns.
        cursor = getActivity().managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);
        videoCount = cursor == null ? 0 : cursor.getCount();
        loadVideoItems();

        // With no rows no adapter is created, so adapter stays null and the selection methods
        // below cannot use it.
        if(displayItems.size() <= 0)
            Toast.makeText(getActivity(), "No videos found", Toast.LENGTH_LONG).show();
        else{
            adapter = new VideoListAdapter(getActivity(), displayItems, this);
            final LinearLayoutManager linearLayoutManager= new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
    }

    private void loadVideoItems() {
        // Both lists are replaced rather than cleared, so a reload never appends to earlier
        // results.
        displayItems = new ArrayList<>();
        allVideos = new ArrayList<>();
        if (cursor != null && videoCount > 0) {
            int counter = 0;
            // A fresh cursor starts before the first row, so moveToNext visits each row once;
            // counter becomes the item's index, 0 for the first row.
            while (cursor.moveToNext()) {
                VideoItem videoItem = new VideoItem();

                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                videoItem.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                videoItem.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                videoItem.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                videoItem.setIndex(counter);
                videoItem.setName(name);
                videoItem.setPath(path);
                // Example: path /storage/Movies/a.mp4 with name a.mp4 gives folder path
                // /storage/Movies, and the text after its last slash gives folder name Movies.
                videoItem.setFolderPath(path.replace("/" + name, ""));
                videoItem.setFolderName(videoItem.getFolderPath().substring(videoItem.getFolderPath().lastIndexOf("/") + 1));
                displayItems.add(videoItem);
                // The same object goes into both lists, so later setIndex calls are seen from
                // either list.
                allVideos.add(videoItem);
                counter++;
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_videos, container, false);
    }

    /**
     * Renumbers each item to its list position after removals; every displayItems entry must be a
     * VideoItem and allVideos must be at least as long as displayItems, or the cast or get throws.
     */
    final void updateItemPositions(){
        for(int i =0;i<displayItems.size();i++){
            ((VideoItem)displayItems.get(i)).setIndex(i);
            allVideos.get(i).setIndex(i);
        }
    }
    /**
     * Assumes the host activity is a VideoModuleActivity, otherwise the cast throws
     * ClassCastException; position and view are ignored.
     */
    @Override
    public void onItemLongClick(int position, View view) {
        ((VideoModuleActivity)getActivity()).startSelectionMode();
    }

    @Override
    public void onItemMenuClick(int position, View view) {
        showPopupMenu(view, position);
    }

    //delete files from media store
    boolean deleteVideoFile(VideoItem item){
        // Deletes every MediaStore video row whose DATA column equals the item's path; true when
        // at least one row was removed, false when none matched.
        int count = getActivity().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{item.getPath()});
        return count > 0;
    }

    public void deleteSelectedVideos(){
        ArrayList<VideoItem> selectedVideos = adapter.getSelectedVideos();
        // With nothing selected no dialog appears; otherwise the Delete button hands the whole
        // selection to DeleteSelectedListener.
        if(selectedVideos.size() > 0){
            AlertDialog deleteDialog = new AlertDialog.Builder(getActivity()).setTitle("Delete").setMessage("Do you want to delete selected videos?")
                    .setPositiveButton("Delete", new DeleteSelectedListener(this, selectedVideos))
                    .setNegativeButton("cancel", new CancelDialogListener2(this)).create();
            deleteDialog.show();
        }
    }

    public void shareSelectedVideos(){
        ArrayList<VideoItem> selectedVideos = adapter.getSelectedVideos();
        if(selectedVideos.size() > 0) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // Grants receiving apps read access to the content URIs built below.
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.setType("video/*");
            ArrayList<Uri> mediaUriList = new ArrayList<>();
            for(VideoItem item : selectedVideos) {
                File file = new File(item.getPath());
                // The authority string must match the FileProvider declared for this app and the
                // file must lie inside its configured roots, or getUriForFile throws
                // IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.cylania.video.player.provider", file);
                mediaUriList.add(contentUri);
            }

            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mediaUriList);
            startActivity(sendIntent);
        }
    }

    public void renameSelectedVideo(){
        ArrayList<VideoItem> selectedVideos = adapter.getSelectedVideos();
        if(selectedVideos.size() > 0) {
            // Renaming works on one item only; the item's own stored index, not its place in the
            // selection, is passed on.
            if(selectedVideos.size() == 1)
                showRenameDialog(selectedVideos.get(0), selectedVideos.get(0).getIndex());
            else
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
        }
    }

    public void showSelectedVideoDetails(){
        ArrayList<VideoItem> selectedVideos = adapter.getSelectedVideos();
        if(selectedVideos.size() > 0) {
            if(selectedVideos.size() == 1)
                showVideoDetails(selectedVideos.get(0));
            else
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
        }
    }

    public void clearSelection(){
        try {
            // When no videos were found adapter is null, so this call throws and the exception is
            // only printed.
            adapter.clearSelection();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    void showRenameDialog(final VideoItem videoItem, final int index){
        final EditText editText = new EditText(getActivity());
        // Strips the last extension for editing: clip.final.mp4 becomes clip.final, and a name
        // without a dot is left unchanged.
        String currentName = videoItem.getName().replaceFirst("\\.[^.]*$", "");
        final AlertDialog dialog = new TimeFormatter().createRenameDialog(getActivity(), currentName, editText);
        editText.setSelection(editText.getText().length());
        dialog.show();
        // Set after show(), since AlertDialog buttons exist only once shown; a listener set this
        // way replaces the default one, so the dialog no longer closes by itself when the button
        // is pressed.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameVideoListener(this, editText, videoItem, currentName, index, dialog));
    }

    private void showPopupMenu(View menuItem, final int position){
        ListPopupWindow listPopup = new TimeFormatter().createPopupMenu(getActivity(), menuItem);
        // position indexes displayItems, so it must match the adapter's position in the same list.
        final VideoItem videoItem = (VideoItem) displayItems.get(position);
        listPopup.setOnItemClickListener(new PopupItemClickListener(this, videoItem, position, listPopup));
        listPopup.show();
    }

    /**
     * Returns the dialog unshown; the caller decides when to show it.
     */
    AlertDialog buildDeleteDialog(final VideoItem item, final int position){
        return new AlertDialog.Builder(getActivity()).setTitle("Delete")
                .setMessage("Do you want to delete following video?\n " + item.getName())
                .setPositiveButton("Delete", new DeleteVideoAndReindexListener(this, item, position))
                .setNegativeButton("cancel", new CloseDialogListener(this)).create();
    }

    @SneakyThrows
    public void showVideoDetails(VideoItem videoItem){

        VideoDetails videoDetails = new VideoDetails();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoItem.getPath());
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // Resolution is set only if the file can be opened and read; on failure the remaining
            // fields below are still filled.
            videoDetails.setResolution(width+" x "+height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the retriever is freed on failure as well as on success.
            retriever.release();
        }
        videoDetails.setName(videoItem.getName());
        videoDetails.setPath(videoItem.getPath());
        videoDetails.setDuration(TimeFormatter.formatDuration(videoItem.getDuration()));
        videoDetails.setSize(TimeFormatter.formatSize(videoItem.getSize()));
        new VideoInfoDialog(getActivity(), videoDetails);
    }
}
