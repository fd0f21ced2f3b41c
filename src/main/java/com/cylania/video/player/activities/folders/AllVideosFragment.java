/*
 * Lists every row of the external audio media collection in a RecyclerView and lets the user act
 * on those items. onViewCreated looks up the list view and then runs loadVideos, which queries
 * MediaStore; buildVideoList turns each cursor row into a VideoItem, stores it in both videos and
 * allVideos, and numbers it by row order. Tapping an item opens MusicPlayerActivity with the whole
 * videos list and the tapped position. The popup menu and the *Selected methods read the adapter's
 * current selection and pass the chosen items to listener objects built with this fragment, which
 * reach back into its package-private fields.
 */
package com.cylania.video.player.activities.folders;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player.R;
import com.cylania.video.player.activities.AudioModuleActivity;
import com.cylania.video.player.activities.MusicPlayerActivity;
import com.cylania.video.player.activities.adapters.MusicListAdapter;
import com.cylania.video.player.model.VideoDetails;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.view_controllers.OnItemActionListener;
import com.cylania.video.player.helpers.ActivityHelper;
import com.cylania.video.player.dialogs.VideoInfoDialog;
import com.cylania.video.player.utils.TimeFormatter;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

public class AllVideosFragment extends Fragment implements OnItemActionListener {

    RecyclerView recyclerView;
    MusicListAdapter adapter;
    /**
     * Rebuilt together with allVideos in buildVideoList, so both lists hold the same VideoItem
     * objects in the same order; this list is the one given to the adapter and sent to the player.
     */
    ArrayList<Object> videos = new ArrayList<>();
    ArrayList<Object> allVideos = new ArrayList<>();
    /**
     * Obtained through managedQuery, so the hosting activity manages this cursor's lifecycle
     * instead of this fragment closing it.
     */
    private Cursor cursor;
    ActivityHelper adLoader;
    boolean selectionMode = false;
    int selectedCount = 0;


    /**
     * Row count of the last query, or 0 when the query returned null; buildVideoList reads nothing
     * from the cursor when it is 0.
     */
    int videoCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_videos, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one onItemClick uses to launch the player, so only an OK result
        // from the player sends the whole task to the background; any other result, including a
        // cancelled player, calls ActivityHelper.refresh().
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //go back
            getActivity().moveTaskToBack(true);

        } else {
            ActivityHelper.refresh();
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        Intent myIntent = new Intent(getActivity(), MusicPlayerActivity.class);
        myIntent.putExtra("ITEM_POSITION", position);
        // The ArrayList goes in as a Serializable extra, so every item in it must be serializable
        // for the intent to be delivered.
        myIntent.putExtra("FOLDER_ITEMS", videos);
        startActivityForResult(myIntent, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view must be found before loadVideos runs, because loadVideos sets the layout
        // manager and adapter on it.
        recyclerView = view.findViewById(R.id.PhoneVideoList);
        loadVideos();

        adLoader = new ActivityHelper(getActivity(),true);
    }


    @SneakyThrows
    public void showVideoInfo(VideoItem video) {
        VideoDetails videoDetails = new VideoDetails();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // If the path cannot be opened or read, the exception is only printed and the resolution
        // stays unset, while the name, path, duration and size below are still filled in; for
        // example, width 1920 and height 1080 give "1920 x 1080".
        try {
            mediaMetadataRetriever.setDataSource(video.getPath());
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String resolution = width + " x " + height;
            videoDetails.setResolution(resolution);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the retriever's native resources are always
            // freed.
            mediaMetadataRetriever.release();
        }
        videoDetails.setName(video.getName());
        videoDetails.setPath(video.getPath());
        videoDetails.setDuration(TimeFormatter.formatDuration(video.getDuration()));
        videoDetails.setSize(TimeFormatter.formatSize(video.getSize()));

        final VideoInfoDialog videoInfoDialog = new VideoInfoDialog(getActivity(), videoDetails);

    }

    @Override
    public void onItemLongClick(int position, View v) {
        ((AudioModuleActivity)getActivity()).startSelectionMode();
    }

    //shows popup menu for each video
    @Override
    public void onItemMenuClick(int position, final View v) {
        showPopupMenu(v, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * adapter is assigned only when loadVideos found at least one item, so with an empty list this
     * call throws and the exception is caught and printed.
     */
    public void clearSelection(){
        try {
            adapter.clearSelection();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Below API 23, storage permission is granted at install time, so the method returns true
     * without checking. On newer versions a missing permission starts an asynchronous request with
     * code 1 and returns false at once; the user's answer goes to the activity, not to this return
     * value.
     */
    public boolean hasStoragePermission()
    {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Does nothing when nothing is selected; otherwise deletion waits for the user to confirm in
     * the dialog, and the selected list is handed to that dialog's listener.
     */
    public void deleteSelected(){
        ArrayList<VideoItem> list = adapter.getSelectedItems();
        if(list.size() > 0) {

            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle("Delete")
                    .setMessage("Do you want to delete selected videos?")
                    .setPositiveButton("Delete", new DeleteVideosListener(this, list))
                    .setNegativeButton("cancel", new CancelDialogListener(this))
                    .create();
            dialog.show();
        }
    }
    /**
     * Rename works on exactly one selected item and passes that item's index, which buildVideoList
     * set to its row number, as the position.
     */
    public void renameSelected(){
        ArrayList<VideoItem> list = adapter.getSelectedItems();
        if(list.size() > 0) {
            if(list.size() == 1){
                showRenameDialog(list.get(0), list.get(0).getIndex());
            }else{
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void showInfoSelected(){
        ArrayList<VideoItem> list = adapter.getSelectedItems();
        if(list.size() > 0) {
            if(list.size() == 1){
                showVideoInfo(list.get(0));;
            }else{
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public void shareSelected(){
        ArrayList<VideoItem> list = adapter.getSelectedItems();
        if(list.size() > 0) {
            // Each file is turned into a content URI through FileProvider under the given
            // authority, and the read-grant flag lets the receiving app open those URIs.
            // getUriForFile throws IllegalArgumentException if no declared provider path covers
            // the file.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("audio/*");
            ArrayList<Uri> files = new ArrayList<>();
            for (VideoItem video : list) {
                File file = new File(video.getPath());
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.cylania.video.player.provider", file);
                files.add(uri);
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            startActivity(shareIntent);

        }
    }

    /**
     * Removes rows of the external audio collection whose DATA column equals the item's path, and
     * returns true when at least one row was deleted.
     */
    boolean deleteFromMediaStore(VideoItem video) {
        int delete = 0;
        delete = getActivity().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.DATA + "=?", new String[]{video.getPath()});
        if(delete >0){
            return true;
        }
        return false;
    }

    //shows a popup menu for a list item
    private void showPopupMenu(View v, int position) {
        final TimeFormatter formatter = new TimeFormatter();
        final ListPopupWindow listPopupWindow = formatter.createPopupMenu(getActivity(), v);
        // position is used directly as an index into videos, so it must be an adapter position in
        // that list.
        VideoItem video = (VideoItem) videos.get(position);

        listPopupWindow.setOnItemClickListener(new VideoMenuItemListener( this, video, position, listPopupWindow));
        listPopupWindow.show();
    }

    //creates delete dialog
    AlertDialog createDeleteDialog(VideoItem video, int position) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Delete")
                .setMessage("Do you want to delete following video?\n " + video.getName())
                .setPositiveButton("Delete", new DeleteVideoListener( this, video, position))
                .setNegativeButton("cancel", new DismissDialogListener( this))
                .create();
    }
    //creates a rename dialog
    void showRenameDialog(final VideoItem video, final int position) {
        final EditText editText = new EditText(getActivity());
        // Strips only the last extension: "clip.final.mp3" becomes "clip.final", and a name
        // without a dot is unchanged.
        String name = video.getName().replaceFirst("\\.[^.]*$", "");
        final TimeFormatter formatter = new TimeFormatter();
        AlertDialog alertDialog = formatter.createRenameDialog(getActivity(), name, editText);
        // Moves the text cursor to the end of whatever text the editor holds.
        editText.setSelection(editText.getText().length());
        alertDialog.show();
        // Dialog buttons exist only after show(), so the lookup must follow it. Replacing the
        // button's click handler stops the default auto-dismiss, so the dialog stays open when the
        // input is rejected.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new RenameFileListener(this, editText, video, name, position, alertDialog));
    }

    //fetches all audio files from the media store
    private void loadVideos() {

        System.gc();
        // buildVideoList reads each of these columns by name; a column left out here makes
        // getColumnIndex return -1, and the read then throws.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM};
        // A null selection and null sort order return every row in the provider's default order.
        cursor = getActivity().managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        videoCount = cursor == null ? 0 : cursor.getCount();
        buildVideoList();
        // With no rows, no adapter is created, so the adapter field stays null and the list view
        // stays empty.
        if (videos.size() <= 0) {
            Toast.makeText(getActivity(), "No videos found", Toast.LENGTH_LONG).show();
        } else {
            adapter = new MusicListAdapter(getActivity(), videos, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
    }

    //prepares list items with necessary data fetched from mediastorage
    private void buildVideoList() {
        // Fresh lists on each call mean a reload replaces the old items instead of appending
        // duplicates.
        videos = new ArrayList<>();
        allVideos = new ArrayList<>();
        if (cursor != null && videoCount > 0) {
            int count = 0;
            while (cursor.moveToNext()) {
                VideoItem video = new VideoItem();
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                long length = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

                video.setId(id);
                video.setSize(length);
                video.setDuration(duration);
                video.setArtist(artist);
                video.setAlbum(albumName);
                // The index is the zero-based row number, the same for the item in both lists;
                // other code uses it to find the matching entry.
                video.setIndex(count);
                video.setName(fileName);
                video.setPath(filePath);
                // Removing "/" plus the file name leaves the parent folder: "/storage/Music/a.mp3"
                // with name "a.mp3" gives "/storage/Music", and the next line takes "Music" after
                // the last slash.
                video.setFolderPath(filePath.replace("/" + fileName, ""));
                video.setFolderName(video.getFolderPath().substring(video.getFolderPath().lastIndexOf("/") + 1));
                videos.add(video);
                allVideos.add(video);
                count++;

            }
        }

    }
    /**
     * Resets every item's index to its current position, so index and position match again after
     * items are removed. The loop is bounded by videos.size() but also indexes allVideos, so
     * allVideos must be at least as long as videos.
     */
    final void refreshPositions(){
        for(int x = 0; x < videos.size(); x++){
            ((VideoItem) videos.get(x)).setIndex(x);
            ((VideoItem) allVideos.get(x)).setIndex(x);
        }
    }
}
