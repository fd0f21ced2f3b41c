/*
 * Robolectric tests for the video module. The module is opened as MainActivity's video button
 * opens it, over a media store filled from a temporary folder. The folders tab (pager page 0) and
 * the all-videos tab (page 1) hold RecyclerViews. Each row's options menu uses index 0 for info, 1
 * for rename and 2 for delete, and a long press enters a selection mode with bottom actions.
 * VideoListActivity shows one folder's videos. Players get an ITEM_POSITION that indexes the
 * static MyApplication.videos list, so many tests check that this index still points at the tapped
 * file after deletes, renames and refreshes.
 */
package com.cylania.video.player.activities;

import static com.cylania.video.player.MediaStoreFiles.fill;
import static com.cylania.video.player.MediaStoreFiles.idle;
import static com.cylania.video.player.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cylania.video.player.MyApplication;
import com.cylania.video.player.R;
import com.cylania.video.player.model.VideoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoModuleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the provider fill() returned. A test that fills its own files before open() keeps
     * them, and the menu test scans new files into this provider.
     */
    private MediaStoreProvider store;

    private File file(String path) {
        return new File(folder.getRoot(), path);
    }

    // As MainActivity's video button opens the module
    private VideoModuleActivity open() throws Exception {
        // Only the default three videos are filled when the test has not already filled the store.
        // A test calling fill() first, even with no paths, keeps its own contents.
        if (store == null) {
            store = fill(folder.getRoot(), "Movies/party/c.mp4", "Movies/trip/a.mp4", "Movies/trip/b.mp4");
        }
        // The module is started from the intent that MainActivity's video button actually starts,
        // so the MEDIA_TYPE extra comes from there.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.video_folders).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        VideoModuleActivity activity = Robolectric.buildActivity(VideoModuleActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Page 0 is shown after open(), so the whole window already holds the folders list. Each tab's
     * list has its own id, which keeps lookups from matching the other tab.
     */
    private View foldersTab(VideoModuleActivity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Switches the pager to page 1 and runs queued work so the all-videos list is built before it
     * is read.
     */
    private View allVideosTab(VideoModuleActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        return activity.getWindow().getDecorView();
    }

    /**
     * Counts the media store's video rows. A delete must remove the store entry, not only the
     * file, for these counts to drop.
     */
    private int storedVideos() {
        return app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount();
    }

    /**
     * Folder rows are party then trip. The count label is singular for one video and plural for
     * two.
     */
    @Test
    public void foldersTabListsEachFolderWithItsCount() throws Exception {
        RecyclerView folders = list(foldersTab(open()), R.id.folderListView);

        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("party", text(row(folders, 0), R.id.folder_name));
        assertEquals("1 video", text(row(folders, 0), R.id.no_of_videos));
        assertEquals("trip", text(row(folders, 1), R.id.folder_name));
        assertEquals("2 videos", text(row(folders, 1), R.id.no_of_videos));
    }

    @Test
    public void emptyStoreShowsTheEmptyMessage() throws Exception {
        // Filling with no paths before open() leaves the store empty. The empty message then shows
        // and the folder list is hidden.
        store = fill(folder.getRoot());
        View tab = foldersTab(open());

        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.folderListView).getVisibility());
    }

    /**
     * The rows are c.mp4, a.mp4 and b.mp4. Tapping a.mp4 must hand the player an index whose
     * MyApplication.videos entry is that file and carries its folder name.
     */
    @Test
    public void allVideosTabListsEveryVideoAndPlaysTheClickedOne() throws Exception {
        VideoModuleActivity activity = open();
        RecyclerView videos = list(allVideosTab(activity), R.id.PhoneVideoList);

        assertEquals(3, videos.getAdapter().getItemCount());
        assertEquals("a.mp4", text(row(videos, 1), R.id.txtTitle));
        assertEquals("01:01", text(row(videos, 1), R.id.txtduration));

        row(videos, 1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(file("Movies/trip/a.mp4").getPath(), MyApplication.videos.get(player.getIntExtra("ITEM_POSITION", -1)).getPath());
        assertEquals("trip", MyApplication.videos.get(1).getFolderName());
    }

    /**
     * Opens trip, the folder at row 1, from the folders tab. Its screen, built from the started
     * intent, shows a.mp4 and b.mp4, and tapping row 1 must play b.mp4.
     */
    @Test
    public void folderClickOpensItsVideosAndAVideoClickPlaysIt() throws Exception {
        VideoModuleActivity module = open();
        row(list(foldersTab(module), R.id.folderListView), 1).performClick();
        Intent folderIntent = shadowOf(module).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), folderIntent.getComponent().getClassName());

        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, folderIntent).setup().get();
        idle();
        assertEquals("trip", activity.getSupportActionBar().getTitle().toString());
        RecyclerView videos = list(activity.getWindow().getDecorView(), R.id.recylerViewVideos);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("b.mp4", text(row(videos, 1), R.id.txtTitle));

        row(videos, 1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(file("Movies/trip/b.mp4").getPath(), MyApplication.videos.get(player.getIntExtra("ITEM_POSITION", -1)).getPath());
    }

    @Test
    public void folderMenuShowsPropertiesRenamesAndDeletes() throws Exception {
        VideoModuleActivity activity = open();
        RecyclerView folders = list(foldersTab(activity), R.id.folderListView);

        menu(row(folders, 1), R.id.folder_options, 0);
        String properties = message();
        // The folder's duration is the sum of its two videos: 01:01 plus 01:01 is 122 s, shown as
        // 02:02.
        assertTrue(properties, properties.contains("Name: trip") && properties.contains(file("Movies/trip").getPath())
                && properties.contains("Files: 2") && properties.contains("Duration: 02:02"));

        menu(row(folders, 1), R.id.folder_options, 1);
        assertEquals("Invalid input", rename("  ").getError().toString());
        assertEquals("File name already exists", rename("party").getError().toString());
        rename("holiday");
        assertFalse(dialogShowing());
        assertTrue(file("Movies/holiday/a.mp4").exists());
        assertEquals("holiday", text(row(folders, 1), R.id.folder_name));

        // Here the delete confirmation is an AppCompat AlertDialog; its positive button is clicked
        // directly, and idle() lets the delete finish.
        menu(row(folders, 0), R.id.folder_options, 2);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file("Movies/party/c.mp4").exists());
        // Deleting party removes its one video from the store, leaving two of three.
        assertEquals(2, storedVideos());
        assertEquals(1, folders.getAdapter().getItemCount());
    }

    @Test
    public void allVideosMenuShowsInfoRenamesAndDeletes() throws Exception {
        VideoModuleActivity activity = open();
        RecyclerView videos = list(allVideosTab(activity), R.id.PhoneVideoList);

        menu(row(videos, 1), R.id.video_options, 0);
        String info = message();
        // Info reads duration and resolution from the file's metadata.
        assertTrue(info, info.contains("Name: a.mp4") && info.contains("Duration: 01:01") && info.contains("Resolution: 640 x 360"));

        menu(row(videos, 1), R.id.video_options, 1);
        assertEquals("Invalid input", rename("").getError().toString());
        assertEquals("File name already exists", rename("b").getError().toString());
        rename("beach");
        assertFalse(dialogShowing());
        assertTrue(file("Movies/trip/beach.mp4").exists());
        assertEquals("beach.mp4", text(row(videos, 1), R.id.txtTitle));

        menu(row(videos, 0), R.id.video_options, 2);
        confirm();
        assertFalse(file("Movies/party/c.mp4").exists());
        assertEquals(2, storedVideos());
        assertEquals(2, videos.getAdapter().getItemCount());

        // Makes metadata reads for b.mp4 fail. The info dialog must still open and show the name.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(file("Movies/trip/b.mp4").getPath()), new IllegalArgumentException());
        menu(row(videos, 1), R.id.video_options, 0);
        assertTrue(message().contains("Name: b.mp4"));
    }

    /**
     * In trip's own screen, row 0 is a.mp4. Its info shows the file's size as a byte count with a
     * B unit.
     */
    @Test
    public void folderListMenuShowsInfoRenamesAndDeletes() throws Exception {
        VideoModuleActivity module = open();
        row(list(foldersTab(module), R.id.folderListView), 1).performClick();
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, shadowOf(module).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView videos = list(activity.getWindow().getDecorView(), R.id.recylerViewVideos);

        menu(row(videos, 0), R.id.video_options, 0);
        String info = message();
        assertTrue(info, info.contains("Name: a.mp4") && info.contains("Size: 17 B"));

        menu(row(videos, 0), R.id.video_options, 1);
        assertEquals("Invalid input", rename(" ").getError().toString());
        assertEquals("File name already exists", rename("b").getError().toString());
        rename("beach");
        assertFalse(dialogShowing());
        assertTrue(file("Movies/trip/beach.mp4").exists());

        // After the rename, row 1 is b.mp4. Deleting it leaves one row and removes its store
        // entry, three becoming two.
        menu(row(videos, 1), R.id.video_options, 2);
        confirm();
        assertFalse(file("Movies/trip/b.mp4").exists());
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals(2, storedVideos());
    }

    @Test
    public void withoutWritePermissionTheMenusAskForItAndAVideoWithoutExtensionRenames() throws Exception {
        VideoModuleActivity module = open();
        // With write permission denied, opening rename from a folder's menu must request
        // WRITE_EXTERNAL_STORAGE instead of showing the dialog.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(row(list(foldersTab(module), R.id.folderListView), 1), R.id.folder_options, 1);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(module).getLastRequestedPermission().requestedPermissions[0]);

        // A file with no extension, passed to VideoListActivity as a single parcelable item
        // without going through the store.
        File clip = file("Movies/trip/clip");
        clip.createNewFile();
        VideoItem video = new VideoItem();
        video.setName("clip");
        video.setPath(clip.getPath());
        video.setFolderPath(clip.getParent());
        ArrayList<VideoItem> videos = new ArrayList<>(List.of(video));
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class,
                new Intent(app, VideoListActivity.class).putParcelableArrayListExtra("FOLDER_ITEMS", videos)).setup().get();
        RecyclerView list = list(activity.getWindow().getDecorView(), R.id.recylerViewVideos);
        menu(row(list, 0), R.id.video_options, 1);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Empty arrays are what Android delivers when a permission request is cancelled; the
        // activity must take them without acting on the rename.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(row(list, 0), R.id.video_options, 1);
        // With no extension to keep, the new name is used as is, giving the file "film".
        rename("film");
        assertTrue(file("Movies/trip/film").exists());
    }

    @Test
    public void afterDeletesInAFolderEachRowPlaysItsOwnFile() throws Exception {
        store = fill(folder.getRoot(), "Movies/mix/p.mp4", "Movies/mix/q.mp4", "Movies/mix/r.mp4", "Movies/mix/s.mp4");
        VideoModuleActivity module = open();
        row(list(foldersTab(module), R.id.folderListView), 0).performClick();
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, shadowOf(module).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView videos = list(activity.getWindow().getDecorView(), R.id.recylerViewVideos);

        menu(row(videos, 0), R.id.video_options, 2);
        confirm();
        row(videos, 0).performLongClick();
        activity.findViewById(R.id.imageView_delete).performClick();
        confirm();
        assertEquals("r.mp4", text(row(videos, 0), R.id.txtTitle));

        row(videos, 1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(file("Movies/mix/s.mp4").getPath(), MyApplication.videos.get(player.getIntExtra("ITEM_POSITION", -1)).getPath());
    }

    /**
     * trip.mp4 shares its name with its folder. Renaming it to "beach" must change only the file
     * name, giving Movies/trip/beach.mp4, and tapping it must play the new path.
     */
    @Test
    public void renameKeepsTheExtensionAndFolderAndTheRenamedVideoPlays() throws Exception {
        store = fill(folder.getRoot(), "Movies/trip/p.mp4", "Movies/trip/trip.mp4");
        VideoModuleActivity activity = open();
        RecyclerView videos = list(allVideosTab(activity), R.id.PhoneVideoList);

        menu(row(videos, 0), R.id.video_options, 1);
        rename("zed");
        menu(row(videos, 1), R.id.video_options, 1);
        rename("beach");
        idle();
        assertTrue(file("Movies/trip/zed.mp4").exists());
        assertEquals("zed.mp4", text(row(videos, 0), R.id.txtTitle));
        row(videos, 1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(file("Movies/trip/beach.mp4").getPath(), MyApplication.videos.get(player.getIntExtra("ITEM_POSITION", -1)).getPath());

        // A refresh reloads from the store, and both renamed files must still be listed in the
        // same order.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        videos = list(allVideosTab(activity), R.id.PhoneVideoList);
        assertEquals(2, videos.getAdapter().getItemCount());
        assertEquals("zed.mp4", text(row(videos, 0), R.id.txtTitle));
        assertEquals("beach.mp4", text(row(videos, 1), R.id.txtTitle));
    }

    @Test
    public void afterChangesInAFolderAndRefreshTheAllVideosTabPlaysTheTappedRow() throws Exception {
        VideoModuleActivity module = open();
        allVideosTab(module);
        ((ViewPager) module.findViewById(R.id.viewPager)).setCurrentItem(0);
        row(list(foldersTab(module), R.id.folderListView), 1).performClick();
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, shadowOf(module).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView folderVideos = list(activity.getWindow().getDecorView(), R.id.recylerViewVideos);
        menu(row(folderVideos, 0), R.id.video_options, 2);
        confirm();

        for (String played : new String[]{"Movies/trip/b.mp4", "Movies/trip/beach.mp4"}) {
            shadowOf(module).clickMenuItem(R.id.action_refresh);
            idle();
            RecyclerView videos = list(allVideosTab(module), R.id.PhoneVideoList);
            assertEquals(2, videos.getAdapter().getItemCount());
            row(videos, 1).performClick();
            Intent player = shadowOf(module).getNextStartedActivity();
            assertEquals(file(played).getPath(), MyApplication.videos.get(player.getIntExtra("ITEM_POSITION", -1)).getPath());
            menu(row(folderVideos, 0), R.id.video_options, 1);
            rename("beach");
            idle();
        }
    }

    /**
     * A refresh replaces the list before the selection is made, so the delete must act on the
     * refreshed list: removing c.mp4 leaves two rows.
     */
    @Test
    public void selectionDeleteAfterRefreshDeletesTheSelectedVideos() throws Exception {
        VideoModuleActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        RecyclerView videos = list(allVideosTab(activity), R.id.PhoneVideoList);

        row(videos, 0).performLongClick();
        activity.findViewById(R.id.imageView_delete).performClick();
        confirm();
        assertFalse(file("Movies/party/c.mp4").exists());
        assertEquals(2, videos.getAdapter().getItemCount());
    }

    @Test
    public void selectionModeActsOnTheSelectedItems() throws Exception {
        VideoModuleActivity activity = open();
        RecyclerView videos = list(allVideosTab(activity), R.id.PhoneVideoList);

        row(videos, 0).performLongClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_selection_actions).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        row(videos, 2).performClick();

        activity.findViewById(R.id.imageView_edit).performClick();
        assertEquals("Not available on multiple items", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.imageView_info).performClick();
        assertEquals("Not available on multiple items", ShadowToast.getTextOfLatestToast());

        // Sharing two selected videos sends ACTION_SEND_MULTIPLE with two content URIs under the
        // app's file provider authority.
        activity.findViewById(R.id.imageView_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        assertEquals("com.cylania.video.player.provider", files.get(0).getAuthority());

        // Deleting c.mp4 and b.mp4 leaves one row, ends the action mode and shows the toolbar
        // again.
        activity.findViewById(R.id.imageView_delete).performClick();
        confirm();
        assertFalse(file("Movies/party/c.mp4").exists());
        assertFalse(file("Movies/trip/b.mp4").exists());
        assertEquals(1, videos.getAdapter().getItemCount());
        assertNull(activity.actionMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
    }

    /**
     * Moving to another tab must end the action mode, hide the bottom actions and empty the folder
     * adapter's selection.
     */
    @Test
    public void changingTabClearsTheSelection() throws Exception {
        VideoModuleActivity activity = open();
        RecyclerView folders = list(foldersTab(activity), R.id.folderListView);
        row(folders, 0).performLongClick();

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        assertNull(activity.actionMode);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_selection_actions).getVisibility());
        assertTrue(((com.cylania.video.player.activities.adapters.FolderListAdapter) folders.getAdapter()).getSelectedItems().isEmpty());
    }

    @Test
    public void menuOpensMoreAppsSharesTheAppAndRefreshes() throws Exception {
        VideoModuleActivity activity = open();

        shadowOf(activity).clickMenuItem(R.id.action_more_apps);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with the app's package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.cylania.video.player"));

        File added = file("Movies/new/d.mp4");
        added.getParentFile().mkdirs();
        added.createNewFile();
        // The new file is scanned into the same provider that open() used. The refresh must then
        // show three folders: new, party and trip.
        store.scanFolder(added.getParentFile());
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        assertEquals(3, list(foldersTab(activity), R.id.folderListView).getAdapter().getItemCount());
    }
}
