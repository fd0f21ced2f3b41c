/*
 * Lists the device's media grouped by folder. queryVideos reads MediaStore rows, and
 * buildFolderList groups them by parent path into VideoFolder objects with summed sizes and
 * durations, then either installs a FolderListAdapter or shows the empty message. The fragment is
 * that adapter's OnItemActionListener: a tap opens VideoListActivity with the folder's videos and
 * reloads when it returns OK, a long press starts selection mode in the host activity, and the
 * menu button opens a popup. Delete, rename, details and share read the adapter's selected folders
 * and hand the work to small listener classes. onViewCreated must run before onResume's reload,
 * because it sets mediaType, folderList and emptyView.
 */
package com.cylania.video.player.activities.folders;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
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
import com.cylania.video.player.activities.VideoListActivity;
import com.cylania.video.player.activities.VideoModuleActivity;
import com.cylania.video.player.activities.adapters.FolderListAdapter;
import com.cylania.video.player.dialogs.FolderPropertiesDialog;
import com.cylania.video.player.utils.TimeFormatter;
import com.cylania.video.player.helpers.ActivityHelper;
import com.cylania.video.player.model.VideoFolder;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.view_controllers.OnItemActionListener;

import java.io.File;
import java.util.ArrayList;

public class VideoFoldersFragment extends Fragment implements OnItemActionListener {
    /**
     * Set to "video" in onViewCreated. The checks elsewhere use contains, so a value containing
     * "audio" switches to the Audio tables and columns.
     */
    String mediaType;// "audio" or "video"
    int videoCount;
    /**
     * Its order matches the adapter's positions, and each folder's itemPosition is kept equal to
     * its index here.
     */
    ArrayList<VideoFolder> folders;

    RecyclerView folderList;
    FolderListAdapter folderAdapter;
    private Cursor cursor;

    ActivityHelper adLoader;
    View emptyView;



    /**
     * Builds the confirmation dialog but does not show it; the caller shows the returned dialog.
     */
    androidx.appcompat.app.AlertDialog showDeleteFolderDialog(final VideoFolder folder, final int position) {
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        alert.setTitle("Delete");
        alert.setMessage("Do you want to delete all " + mediaType + " in this folder?\n " + folder.getFolderName());
        alert.setPositiveButton("Delete", new DeleteFolderListener(this, folder, position));
        alert.setNegativeButton("cancel", new DismissAlertListener(this));

        return alert.create();
    }

    /**
     * The listener also receives the popup so it can act on it once an item is picked.
     */
    private void showPopupMenu(View view, int position) {
        TimeFormatter formatter = new TimeFormatter();
        ListPopupWindow popup = formatter.createPopupMenu(getActivity(), view);
        final VideoFolder folder = folders.get(position);
        popup.setOnItemClickListener(new FolderPopupItemListener(this, folder, position, popup));
        popup.show();
    }

    /**
     * Removes each of the folder's files from MediaStore by matching the DATA column to its path,
     * using the audio or video table as mediaType says. It returns the total number of rows
     * deleted, which is 0 for an empty folder.
     */
    int deleteFolderFiles(VideoFolder folder) {
        int result = 0;
        for (VideoItem video : folder.getVideos()) {
            ContentResolver resolver = getActivity().getContentResolver();
            if (mediaType.contains("audio")) {
                result += resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{video.getPath()});
            } else {
                result += resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{video.getPath()});
            }
        }
        // The folder's itemPosition must still be a valid index into folders, which
        // updateFolderPositions keeps true.
        folders.get(folder.getItemPosition()).setExpanded(true);
        return result;
    }


    void renameFolder(VideoFolder folder, int position) {
        final EditText nameInput = new EditText(getActivity());
        // The parent is everything before the last slash, so "/storage/emulated/0/Movies" gives
        // "/storage/emulated/0".
        String parentPath = folder.getFolderPath().substring(0, folder.getFolderPath().lastIndexOf("/"));

        TimeFormatter formatter = new TimeFormatter();
        AlertDialog alert = formatter.createRenameDialog(getActivity(), folder.getFolderName(), nameInput);
        alert.show();
        // Puts the cursor at the end of the prefilled name.
        nameInput.setSelection(nameInput.getText().length());

        // The positive button exists only after show(). Setting its listener here replaces the
        // default click that closes the dialog, which is why the alert is passed along.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new RenameFolderListener2(this, nameInput, parentPath, folder, alert));
    }

    /**
     * Queries the video table with five columns. The cursor field is valid only while
     * buildFolderList reads it, because it is closed right after.
     */
    private void queryVideos() {
        System.gc();
        String[] cols = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION};
        cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cols, null, null, null);
        // A null cursor is treated as zero videos, which leads to the empty view.
        videoCount = cursor == null ? 0 : cursor.getCount();
        buildFolderList();
        if (cursor != null) cursor.close();
    }

    private void buildFolderList() {
        // The list is rebuilt from scratch on each query, so folders that vanished from MediaStore
        // disappear.
        folders = new ArrayList<>();
        if (cursor != null && videoCount > 0) {
            int index = 0;
            while (cursor.moveToNext()) {
                boolean found = false;
                VideoFolder folder = new VideoFolder();

                String path = "";
                String name = "";

                VideoItem video = new VideoItem();
                if (mediaType.contains("video")) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    video.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                    video.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)));
                    video.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
                }
                else {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    video.setId(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                    video.setSize(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE)));
                    video.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                    video.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                    video.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
                }

                video.setName(name);
                video.setPath(path);

                // Removing "/" plus the display name from the path gives the folder, e.g.
                // "/sdcard/Movies/a.mp4" with name "a.mp4" gives "/sdcard/Movies", and the text
                // after the last slash, "Movies", becomes the folder name.
                String parent = path.replace("/" + name, "");
                folder.setFolderPath(parent);
                video.setFolderPath(folder.getFolderPath());
                name = folder.getFolderPath();
                name = name.substring(((name.lastIndexOf("/") + 1)));
                folder.setFolderName(name);
                video.setFolderName(folder.getFolderName());

                // A linear search by folder path. The first row found in a folder creates it, and
                // later rows add to its count, size and duration.
                for (int i = 0; i < folders.size(); i++) {
                    VideoFolder vf = folders.get(i);
                    if (vf.getFolderPath().equals(folder.getFolderPath())) {
                        found = true;
                        vf.setVideoCount((vf.getVideoCount() + 1));
                        vf.setTotalSize(vf.getTotalSize() + video.getSize());
                        vf.setTotalDuration(vf.getTotalDuration() + video.getDuration());
                        // The index is the video's position inside its folder: once the count
                        // rises to 3, this video gets 2.
                        video.setIndex(vf.getVideoCount() - 1);// set position
                        vf.getVideos().add(video);
                        break;
                    }
                }
                if (!found) {
                    video.setIndex(0);// set its position to 0
                    folder.getVideos().add(video);
                    folder.setTotalSize(folder.getTotalSize() + video.getSize());
                    folder.setTotalDuration(folder.getTotalDuration() + video.getDuration());
                    // index always equals folders.size() before the add, so itemPosition matches
                    // the folder's list position.
                    folder.setItemPosition(index);
                    folders.add(folder);
                    index++;
                }
            }
        }
        // Each rebuild installs a new adapter and layout manager, replacing whatever state the
        // previous adapter held.
        if (folders != null && folders.size() > 0) {
            emptyView.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);
            folderAdapter = new FolderListAdapter(getActivity(), mediaType, folders, this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            folderList.setLayoutManager(layoutManager);
            folderList.setItemAnimator(new DefaultItemAnimator());
            folderList.setAdapter(folderAdapter);
        } else {
            folderList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renumbers each folder's itemPosition to its current index after the list changes. Deletion
     * and rename look folders up by that value.
     */
    final void updateFolderPositions() {
        for (int i = 0; i < folders.size(); i++) {
            VideoFolder folder = folders.get(i);
            folder.setItemPosition(i);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so files changed elsewhere show when the user returns.
        reloadVideos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // View lookups are left to onViewCreated, which gets this inflated root.
        View root = inflater.inflate(R.layout.fragment_all_videos_folders, container, false);

        return root;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 matches the request code used in onItemClick, so only a return from the folder's
        // video list that reports OK triggers a reload.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            queryVideos();// re-load videos
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent folderIntent = new Intent(getActivity(), VideoListActivity.class);
        Bundle bundle = new Bundle();
        // The folder's videos travel as a parcelable list under "FOLDER_ITEMS".
        bundle.putParcelableArrayList("FOLDER_ITEMS", folders.get(position).getVideos());
        folderIntent.putExtras(bundle);
        startActivityForResult(folderIntent, 1002);
        ActivityHelper.refresh();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adLoader = new ActivityHelper(getActivity(), true);

        // Fixed to video here, so this fragment always lists video folders.
        mediaType = "video";

        folderList = view.findViewById(R.id.folderListView);
        emptyView = view.findViewById(R.id.empty_message);
    }

    public void showDetails(VideoFolder folder) {
        new FolderPropertiesDialog(getActivity(), folder);
    }

    /**
     * The position and view are ignored. The host must be a VideoModuleActivity, or this cast
     * throws.
     */
    @Override
    public void onItemLongClick(int position, View view) {
        ((VideoModuleActivity) getActivity()).startSelectionMode();
    }

    public void deleteSelectedFolders() {
        // With nothing selected, no dialog is shown.
        final ArrayList<VideoFolder> selected = folderAdapter.getSelectedItems();
        if (selected.size() > 0) {
            new AlertDialog.Builder(getActivity()).setTitle("Delete").setMessage("Do you want to delete selected folders?").
                    setPositiveButton("Delete", new DeleteFoldersListener2(this, selected))
                    .setNegativeButton("cancel", new DismissDialogListener2(this))
                    .create().show();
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

    public void clearSelections() {
        try {
            // folderAdapter is assigned only when at least one folder was found, so the catch also
            // covers calls made before that.
            folderAdapter.clearSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reloadVideos() {
        queryVideos();
    }

    /**
     * From API 23 this returns true only if the permission is already granted; otherwise it starts
     * the request with code 1 and returns false at once. The answer arrives later in
     * onRequestPermissionsResult. Below API 23 it always returns true.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Rename needs exactly one selected folder. Several selected shows a toast, and none does
     * nothing.
     */
    public void renameSelectedFolder() {
        ArrayList<VideoFolder> selected = folderAdapter.getSelectedItems();

        if (selected.size() > 0) {
            if (selected.size() == 1) {
                renameFolder(selected.get(0), selected.get(0).getItemPosition());
            } else {
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Details follow the same one-folder rule as rename.
     */
    public void showSelectedDetails() {

        ArrayList<VideoFolder>  selected = folderAdapter.getSelectedItems();

        if (selected.size() > 0) {
            if (selected.size() == 1) {
                showDetails(selected.get(0));
            } else {
                Toast.makeText(getActivity(), "Not available on multiple items", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Collects one content URI for every file in every selected folder and sends them in a single
     * share intent. The read-grant flag lets the receiving app open those URIs.
     */
    public void shareSelected() {
        ArrayList<VideoFolder>  selected = folderAdapter.getSelectedItems();
        if (selected.size() > 0) {
            //list of multiple file
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("video/*");//set mimetype
            ArrayList<Uri> videoUris = new ArrayList<Uri>();
            for (VideoFolder folder : selected) {
                for (VideoItem videoItem : folder.getVideos()) {
                    File file = new File(videoItem.getPath());
                    // FileProvider builds the URI under this authority and throws if the file lies
                    // outside the provider's configured paths.
                    Uri uri = FileProvider.getUriForFile(getActivity(), "com.cylania.video.player.provider", file);
                    videoUris.add(uri);
                }
            }
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videoUris);
            startActivity(shareIntent);
        }
    }
}
