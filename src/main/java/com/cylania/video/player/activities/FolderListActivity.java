/*
 * Lists the folders that hold the device's video or audio files, chosen by the MEDIA_TYPE extra.
 * Once storage permission is held, loadFolders reads the media store and groups each file under
 * its parent folder. It builds two lists in step, folders and songsByFolder, that share an index
 * per folder, and hands both to the list adapter. Clicks and long clicks go to listener classes in
 * this package. Those listeners call back into the popup, rename, details and delete-dialog
 * methods here.
 */
package com.cylania.video.player.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.cylania.video.player.R;
import com.cylania.video.player.dialogs.FolderPropertiesDialog;
import com.cylania.video.player.model.VideoFolder;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.utils.TimeFormatter;
import com.cylania.video.player.view_controllers.FolderListAdapter;

import java.util.ArrayList;

/**
 * The folders that hold files of MEDIA_TYPE ("video" or "audio"), each opened in its list screen.
 */
public class FolderListActivity extends AppCompatActivity {

    /**
     * Static, so the listener classes of this package can read them. folders.get(i) and
     * songsByFolder.get(i) describe the same folder. loadFolders replaces both with new lists
     * rather than clearing them.
     */
    static ArrayList<VideoFolder> folders = new ArrayList<>();
    static ArrayList<ArrayList<VideoItem>> songsByFolder = new ArrayList<>();

    String mediaType;
    FolderListAdapter folderAdapter;
    ListView folderListView;
    /**
     * Applied as the list's selection after each load, so the list reopens at this row.
     */
    int scrollPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_list);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        mediaType = getIntent().getStringExtra("MEDIA_TYPE");
        folderListView = findViewById(R.id.folderListView);
        folderListView.setOnItemClickListener(new FolderItemClickListener(this));
        folderListView.setOnItemLongClickListener(new FolderItemLongClickListener(this));
        // Without the permission, the request is made and the load happens in
        // onRequestPermissionsResult once it is granted.
        if (checkStoragePermission()) {
            loadFolders();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result returned under this request code reloads the folders, whatever its result
        // code.
        if (requestCode == 1002) {
            loadFolders();
        }
    }

    // Groups the media store's files of the media type by their folder
    private void loadFolders() {
        // Any media type containing "audio" reads the audio table; every other value reads the
        // video table.
        boolean audio = mediaType.contains("audio");
        // The column order fixes the cursor indexes read below: 0 is the path, 1 the name, 2 the
        // size, 3 the duration, 4 the artist and 5 the album.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.ARTIST, MediaStore.MediaColumns.ALBUM};
        // Fresh lists on every load, so a reload does not add its folders to those of the last
        // one.
        folders = new ArrayList<>();
        songsByFolder = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(audio ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            // A null cursor skips the loop and leaves both lists empty.
            while (cursor != null && cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                item.setPath(cursor.getString(0));
                item.setName(cursor.getString(1));
                item.setSize(cursor.getLong(2));
                item.setDuration(cursor.getInt(3));
                item.setArtist(cursor.getString(4));
                item.setAlbum(cursor.getString(5));
                // The folder path is the file path without "/" plus the file name. For example,
                // "/storage/Movies/a.mp4" with name "a.mp4" gives "/storage/Movies".
                item.setFolderPath(item.getPath().replace("/" + item.getName(), ""));
                // The text after the last slash, so "/storage/Movies" gives the folder name
                // "Movies".
                item.setFolderName(item.getFolderPath().substring(item.getFolderPath().lastIndexOf("/") + 1));
                int position = 0;
                // Linear search for the folder with the same path. When none matches, it ends with
                // position equal to folders.size().
                while (position < folders.size() && !folders.get(position).getFolderPath().equals(item.getFolderPath())) {
                    position++;
                }
                // A new folder is appended at that position and gets an empty item list at the
                // same index, which keeps the two lists in step.
                if (position == folders.size()) {
                    VideoFolder folder = new VideoFolder();
                    folder.setFolderPath(item.getFolderPath());
                    folder.setFolderName(item.getFolderName());
                    folder.setVideoCount(0);
                    folder.setItemPosition(position);
                    folders.add(folder);
                    songsByFolder.add(new ArrayList<>());
                }
                VideoFolder folder = folders.get(position);
                // The item's index is its place within its folder, read before it is added: the
                // first file of a folder gets 0, the next 1.
                item.setIndex(songsByFolder.get(position).size());
                songsByFolder.get(position).add(item);
                folder.getVideos().add(item);
                // Count, total size and total duration grow with each file of the folder.
                folder.setVideoCount(folder.getVideoCount() + 1);
                folder.setTotalSize(folder.getTotalSize() + item.getSize());
                folder.setTotalDuration(folder.getTotalDuration() + item.getDuration());
            }
        }
        folderAdapter = new FolderListAdapter(this, R.layout.folder_list_item, folders, mediaType, songsByFolder);
        folderListView.setAdapter(folderAdapter);
        folderListView.setSelection(scrollPosition);
    }

    /**
     * Below Android M, permissions are granted at install, so this returns true. Otherwise,
     * without the permission, it asks for it under request code 1 and returns false; the answer
     * arrives in onRequestPermissionsResult.
     */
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
        // Only the first result is checked. A denial loads nothing and leaves the list empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadFolders();
        }
    }

    void showFolderPopup(View view, int position) {
        ListPopupWindow popup = new TimeFormatter().createPopupMenu(this, view);
        // The click listener is given the folder, its position and the popup, so it can act on
        // that folder and close the popup.
        popup.setOnItemClickListener(new FolderOptionsClickListener(this, view, folders.get(position), position, popup));
        popup.show();
    }

    void showFolderDetails(View anchorView, VideoFolder folder, int position) {
        new FolderPropertiesDialog(this, folder);
    }

    void showRenameDialog(VideoFolder folder, int position) {
        EditText nameField = new EditText(this);
        // The folder's parent path: "/storage/Movies" gives "/storage".
        String parentPath = folder.getFolderPath().substring(0, folder.getFolderPath().lastIndexOf("/"));
        AlertDialog dialog = new TimeFormatter().createRenameDialog(this, folder.getFolderName(), nameField);
        dialog.show();
        // The button exists only once the dialog is shown. Setting its click listener directly
        // replaces the dialog's default dismiss, so RenameFolderListener decides when to close the
        // dialog.
        Button renameButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        renameButton.setOnClickListener(new RenameFolderListener(this, nameField, parentPath, folder, position, dialog));
    }

    /**
     * Builds the dialog without showing it; the caller shows it.
     */
    AlertDialog createDeleteDialog(VideoFolder folder, int position) {
        return new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Do you want to delete all " + mediaType + " in this folder?\n " + folder.getFolderName())
                .setPositiveButton("Delete", new DeleteFolderListener(this, position, folder))
                .setNegativeButton("cancel", new CancelDialogListener(this))
                .create();
    }
}
