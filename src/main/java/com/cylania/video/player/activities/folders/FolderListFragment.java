/*
 * Lists media files grouped by their containing directory and offers actions on those groups. On
 * every resume, and after the folder activity returns RESULT_OK, queryMedia reads the MediaStore
 * audio table and buildFolderList turns its rows into VideoFolder objects, then binds a new
 * FolderListAdapter. A tap opens NewMusicListActivity with the folder's items, and a long press
 * starts selection mode in AudioModuleActivity. The delete, rename, properties and share actions
 * act on the adapter's selected items. Each folder's itemPosition must equal its index in folders,
 * because deleteFolderMedia looks the folder up by that index.
 */
package com.cylania.video.player.activities.folders;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cylania.video.player.activities.NewMusicListActivity;
import com.cylania.video.player.activities.adapters.FolderListAdapter;
import com.cylania.video.player.dialogs.FolderPropertiesDialog;
import com.cylania.video.player.model.VideoFolder;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.utils.TimeFormatter;
import com.cylania.video.player.helpers.ActivityHelper;
import com.cylania.video.player.view_controllers.OnItemActionListener;

import java.io.File;
import java.util.ArrayList;

public class FolderListFragment extends Fragment implements OnItemActionListener {
    /**
     * Rebuilt from scratch on every query. Directly after a build, index i holds the folder whose
     * itemPosition is i.
     */
    ArrayList<VideoFolder> folders;
    /**
     * Chooses the branch in buildFolderList, the delete URI, the share MIME type and the wording
     * of the delete dialog.
     */
    String mediaType;
    /**
     * Created again on each build that finds at least one folder. A build that finds none leaves
     * the previous instance in place, and the field is null until the first non-empty build.
     */
    FolderListAdapter adapter;
    View emptyView;
    RecyclerView folderList;
    /**
     * Valid only while queryMedia runs, which closes it once buildFolderList has consumed it.
     */
    private Cursor cursor;
    /**
     * Holds the cursor's row count, which is the number of media files and not the number of
     * folders.
     */
    int folderCount;
    ActivityHelper helper;

    /**
     * Matches the result from NewMusicListActivity in onActivityResult, so that a successful
     * return reloads the list.
     */
    private static final int REQUEST_OPEN_FOLDER = 1002;

    @Override
    public void onPause() {
        super.onPause();
    }

    // Reloads the folder list every time this callback runs.
    @Override
    public void onResume() {
        super.onResume();
        reloadFolders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_all_videos_folders, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a requery; a cancelled return leaves the current list untouched.
        if (requestCode == REQUEST_OPEN_FOLDER && resultCode == Activity.RESULT_OK) {
            queryMedia();
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(getActivity(), NewMusicListActivity.class);
        Bundle bundle = new Bundle();
        // The folder's whole item list travels under the key FOLDER_ITEMS, and position must be a
        // valid index into folders.
        bundle.putParcelableArrayList("FOLDER_ITEMS", folders.get(position).getVideos());
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_OPEN_FOLDER);
        ActivityHelper.refresh();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                  final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper = new ActivityHelper(getActivity(), true);
        mediaType = "audio";
        folderList = view.findViewById(R.id.folderListView);
        emptyView = view.findViewById(R.id.empty_message);
    }

    private void queryMedia() {
        System.gc();
        // These are the columns buildFolderList reads; only its audio branch uses ARTIST and
        // ALBUM.
        String[] projection = new String[]{
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DURATION,
                MediaStore.MediaColumns.ARTIST,
                MediaStore.MediaColumns.ALBUM
        };

        // Passing no selection and no sort order returns every external audio row in the
        // provider's default order.
        cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // A null cursor counts as zero rows, so buildFolderList shows the empty view instead of
        // iterating.
        folderCount = cursor == null ? 0 : cursor.getCount();
        buildFolderList();
        // Closed only after the build, because buildFolderList walks the cursor to its end.
        if (cursor != null) cursor.close();
    }


    public void showFolderProperties(VideoFolder folder) {
        new FolderPropertiesDialog(getActivity(), folder);
    }


    @Override
    public void onItemLongClick(int position, View view) {
        ((AudioModuleActivity) getActivity()).startSelectionMode();
    }

    public void confirmDeleteSelected() {
        ArrayList<VideoFolder> selected = adapter.getSelectedItems();
        if (selected.size() > 0) {
            // The dialog appears only when at least one folder is selected. Its positive button
            // hands the selection to DeleteFoldersListener, and its negative button only closes
            // the dialog.
            new AlertDialog.Builder(getActivity())
                    .setTitle("Delete")
                    .setMessage("Do you want to delete selected folders?")
                    .setPositiveButton("Delete", new DeleteFoldersListener(this, selected))
                    .setNegativeButton("cancel", new DialogDismissListener(this))
                    .create()
                    .show();
        }
    }

    @Override
    public void onItemMenuClick(int position, View view) {
        showPopupMenu(view, position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Groups the queried media items by their parent folder.
     */
    private void buildFolderList() {
        // A fresh list each time, so repeated queries never accumulate duplicate folders.
        folders = new ArrayList<VideoFolder>();
        if (cursor != null && folderCount > 0) {
            // Counts the distinct folders created so far and is stored as each new folder's
            // itemPosition, which equals its index in folders.
            int position = 0;
            while (cursor.moveToNext()) {
                VideoFolder folder = new VideoFolder();
                VideoItem item = new VideoItem();
                String path;
                String name;

                // Both branches read the id, path, name, size and duration; only the non-video
                // branch also reads artist and album.
                if (mediaType.contains("video")) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    item.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                    item.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
                    item.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)));

                } else {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                    item.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
                    item.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
                    item.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)));

                    item.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.ARTIST)));
                    item.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.ALBUM)));
                }
                item.setName(name);
                item.setPath(path);

                // The folder path is the file path with "/" + display name removed. For example,
                // "/storage/emulated/0/Music/a.mp3" with name "a.mp3" gives
                // "/storage/emulated/0/Music".
                folder.setFolderPath(path.replace("/" + name, ""));
                item.setFolderPath(folder.getFolderPath());
                // The folder name is the text after the last slash, so that example path gives
                // "Music".
                folder.setFolderName(folder.getFolderPath().substring(folder.getFolderPath().lastIndexOf("/") + 1));
                item.setFolderName(folder.getFolderName());

                boolean isFolderFound = false;
                // A linear search by folder path. When a match is found, the item is merged into
                // it and the new VideoFolder built above is dropped.
                for (int i = 0; i < folders.size(); i++) {
                    VideoFolder temp = folders.get(i);
                    if (temp.getFolderPath().equals(folder.getFolderPath())) {
                        isFolderFound = true;
                        temp.setVideoCount(temp.getVideoCount() + 1);
                        temp.setTotalSize(temp.getTotalSize() + item.getSize());
                        temp.setTotalDuration(temp.getTotalDuration() + item.getDuration());
                        // The item's index is the folder's count after the increment minus one,
                        // which is its position within that folder's list.
                        item.setIndex(temp.getVideoCount() - 1);
                        temp.getVideos().add(item);
                        break;
                    }
                }
                // The first item of a new folder gets index 0 and seeds the folder's size and
                // duration totals. The folder then takes the next position and is appended.
                if (!isFolderFound) {
                    item.setIndex(0);
                    folder.getVideos().add(item);
                    folder.setTotalSize(folder.getTotalSize() + item.getSize());
                    folder.setTotalDuration(folder.getTotalDuration() + item.getDuration());
                    folder.setItemPosition(position);
                    position++;
                    folders.add(folder);
                }
            }
        }
        // folders was just assigned, so only its size decides between showing the list and showing
        // the empty view.
        if (folders != null && folders.size() > 0) {
            emptyView.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);
            // A new adapter and layout manager are attached on each non-empty build.
            adapter = new FolderListAdapter(this.getActivity(), mediaType, folders, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getActivity().getApplicationContext());
            folderList.setLayoutManager(mLayoutManager);
            folderList.setItemAnimator(new DefaultItemAnimator());
            folderList.setAdapter(adapter);
        } else {
            folderList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showPopupMenu(View view, int position) {
        TimeFormatter formatter = new TimeFormatter();
        ListPopupWindow popup = formatter.createPopupMenu(this.getActivity(), view);
        VideoFolder folder = folders.get(position);
        // The listener receives both the folder and its adapter position, so the menu actions can
        // use either.
        popup.setOnItemClickListener(new FolderMenuItemClickListener(this, folder, position, popup));
        popup.show();
    }

    /**
     * Returns the dialog without showing it; the caller must call show().
     */
    androidx.appcompat.app.AlertDialog showDeleteFolderDialog(VideoFolder folder, int position) {
        androidx.appcompat.app.AlertDialog.Builder confirm = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        confirm.setTitle("Delete");
        confirm.setMessage("Do you want to delete all " + mediaType + " in this folder?\n " + folder.getFolderName());
        confirm.setPositiveButton("Delete", new DeleteAllInFolderListener(this, folder, position));
        confirm.setNegativeButton("cancel", new DialogCancelListener(this));
        return confirm.create();
    }

    /**
     * Removes every item of the folder from the media store and flags the folder for removal.
     * Returns the row count of the last delete.
     */
    int deleteFolderMedia(VideoFolder folder) {
        // count adds up the rows removed for every item, so the value returned is the total for
        // the whole folder.
        int count = 0;
        for (VideoItem item : folder.getVideos()) {
            // Each file is matched by its DATA path; the table is the audio or video store, chosen
            // by mediaType.
            count += getActivity().getContentResolver().delete(mediaType.contains("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{item.getPath()});
        }
        // Looks the folder up by itemPosition, so that value must be the folder's current index in
        // folders.
        folders.get(folder.getItemPosition()).setExpanded(true);
        return count;
    }

    void showRenameDialog(VideoFolder folder, int position) {
        EditText nameInput = new EditText(this.getActivity());
        // The parent path is everything before the last slash, so "/storage/emulated/0/Music"
        // gives "/storage/emulated/0".
        String parentPath = folder.getFolderPath().substring(0, folder.getFolderPath().lastIndexOf("/"));
        AlertDialog dialog = new TimeFormatter().createRenameDialog(getActivity(), folder.getFolderName(), nameInput);
        dialog.show();
        // Puts the cursor after the prefilled folder name.
        nameInput.setSelection(nameInput.getText().length());
        // getButton returns the button only once the dialog has been shown. Setting the button's
        // own listener means the dialog stays open unless RenameFolderListener closes it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameFolderListener(this, nameInput, parentPath, folder, dialog));
    }

    /**
     * Restores itemPosition == index after items are removed from or reordered in folders.
     */
    final void updateFolderPositions() {
        for (int i = 0; i < folders.size(); i++) {
            folders.get(i).setItemPosition(i);
        }
    }

    public void clearSelection() {
        // adapter is null until a build finds folders; any exception here is printed and ignored.
        try {
            adapter.clearSelection();
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    public void reloadFolders() {
        queryMedia();
    }

    public boolean hasStoragePermission() {
        // Below API 23 the permission is granted at install time, so the method returns true.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            return true;
        } else if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Asks for the permission with request code 1 and returns false.
            // onRequestPermissionsResult only calls super, so the user must start the action again
            // after granting.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    public void renameSelected() {
        ArrayList<VideoFolder> items = adapter.getSelectedItems();
        if (items.size() > 0) {
            // Rename works on exactly one selected folder; with several selected it only shows a
            // toast.
            if (items.size() == 1) {
                VideoFolder folder = items.get(0);
                showRenameDialog(items.get(0), folder.getItemPosition());
            } else {
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showPropertiesSelected() {
        ArrayList<VideoFolder> items = adapter.getSelectedItems();
        if (items.size() > 0) {
            // Properties work on exactly one selected folder; with several selected it only shows
            // a toast.
            if (items.size() == 1) {
                showFolderProperties(items.get(0));
            } else {
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void shareSelected() {
        ArrayList<VideoFolder> items = adapter.getSelectedItems();
        if (items.size() > 0) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            // The read grant lets the receiving app open the content URIs built below.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType(mediaType + "/*");
            ArrayList<Uri> uriArrayList = new ArrayList<>();
            for (VideoFolder folder : items) {
                for (VideoItem videoItem : folder.getVideos()) {
                    File mediaFile = new File(videoItem.getPath());
                    // FileProvider maps every file of every selected folder to a content URI. The
                    // authority must match a provider declared by the app, or getUriForFile
                    // throws.
                    Uri uri = FileProvider.getUriForFile(getActivity(), "com.cylania.video.player.provider", mediaFile);
                    uriArrayList.add(uri);
                }
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriArrayList);
            startActivity(shareIntent);
        }
    }

}
