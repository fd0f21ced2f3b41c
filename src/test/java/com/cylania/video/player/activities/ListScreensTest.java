/*
 * Robolectric tests for the screens that list media: the folder list for videos and audio, a
 * folder's music list, and the all-videos list. Each test first puts files in a temporary folder
 * and the media store with fill(), then starts an activity from an intent and lets queued work run
 * with idle(). It then reads the rows, clicks or long-presses them, and checks the next started
 * intent, the files on disk and the media store row count. In the long-press menus, index 0 shows
 * details, 1 renames and 2 deletes.
 */
package com.cylania.video.player.activities;

import static com.cylania.video.player.MediaStoreFiles.DURATION;
import static com.cylania.video.player.MediaStoreFiles.fill;
import static com.cylania.video.player.MediaStoreFiles.idle;
import static com.cylania.video.player.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.cylania.video.player.MyApplication;
import com.cylania.video.player.R;
import com.cylania.video.player.helpers.PlaybackProgressStore;
import com.cylania.video.player.model.VideoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves a path relative to the temporary folder, so assertions can check where fill() and
     * renames put files on disk.
     */
    private File file(String path) {
        return new File(folder.getRoot(), path);
    }

    /**
     * setup() takes the activity through create, start and resume. idle() then runs before the
     * activity is returned, so lists are read only after the work that setup queued has run.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The long-click listener is called directly with the row's view, and the position is passed
     * as both position and id. choose() then picks the menu entry by index: 0 for details, 1 for
     * rename, 2 for delete.
     */
    private static void longPressMenu(ListView list, int position, int item) {
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        choose(item);
    }

    /**
     * The MEDIA_TYPE extra, "video" or "audio", selects which files the folder list shows.
     */
    private FolderListActivity folders(String mediaType) {
        return start(FolderListActivity.class, new Intent(app, FolderListActivity.class).putExtra("MEDIA_TYPE", mediaType));
    }

    /**
     * With both video and audio files in the store, the video list must show only the trip folder,
     * counting 2 videos. The audio list must show 1 entry, in the same no_of_videos view.
     */
    @Test
    public void folderListOpensEachFolderInItsListScreen() throws Exception {
        fill(folder.getRoot(), "Movies/trip/a.mp4", "Movies/trip/b.mp4", "Music/rock/x.mp3");
        FolderListActivity videoFolders = folders("video");
        ListView list = videoFolders.findViewById(R.id.folderListView);
        assertEquals("trip", text(row(list, 0), R.id.folder_name));
        assertEquals("2 videos", text(row(list, 0), R.id.no_of_videos));

        // The click must start VideoListActivity, and its FOLDER_ITEMS extra must be a serialized
        // list of exactly the folder's two videos.
        list.performItemClick(row(list, 0), 0, 0);
        Intent videos = shadowOf(videoFolders).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) videos.getSerializableExtra("FOLDER_ITEMS")).size());

        FolderListActivity audioFolders = folders("audio");
        ListView audioList = audioFolders.findViewById(R.id.folderListView);
        assertEquals("1 audio", text(row(audioList, 0), R.id.no_of_videos));
        // An audio folder opens MusicListActivity instead of VideoListActivity.
        audioList.performItemClick(row(audioList, 0), 0, 0);
        assertEquals(MusicListActivity.class.getName(), shadowOf(audioFolders).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Folders list party at row 0 and trip at row 1, so row 1 is trip (2 files) and row 0 is
     * party.
     */
    @Test
    public void folderMenuShowsDetailsRenamesAndDeletesAllItsItems() throws Exception {
        fill(folder.getRoot(), "Movies/party/c.mp4", "Movies/trip/a.mp4", "Movies/trip/b.mp4");
        FolderListActivity activity = folders("video");
        ListView list = activity.findViewById(R.id.folderListView);

        longPressMenu(list, 1, 0);
        String details = message();
        assertTrue(details, details.contains("Name: trip") && details.contains("Files: 2"));

        longPressMenu(list, 1, 1);
        // A blank name and the name of a sibling folder are both rejected with an error on the
        // field. The dialog stays open, so the next rename() call can reuse it.
        assertEquals("Invalid input", rename("").getError().toString());
        assertEquals("File name already exists", rename("party").getError().toString());
        // A valid name closes the dialog, moves the folder's files on disk and updates the row's
        // label.
        rename("holiday");
        assertFalse(dialogShowing());
        assertTrue(file("Movies/holiday/a.mp4").exists());
        assertEquals("holiday", text(row(list, 1), R.id.folder_name));

        // Deleting party must remove its file and its row, and take its entry out of the media
        // store: three stored videos become two.
        longPressMenu(list, 0, 2);
        confirm();
        assertFalse(file("Movies/party/c.mp4").exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
    }

    /**
     * Builds a music item without the media store. The name is the last path segment, so
     * "/music/rock/y.mp3" gives "y.mp3". The folder "rock" becomes the screen title, and the
     * artist and album are shown joined as "Artist | Album".
     */
    private static VideoItem track(String path) {
        VideoItem track = new VideoItem();
        track.setPath(path);
        track.setName(path.substring(path.lastIndexOf('/') + 1));
        track.setFolderName("rock");
        track.setArtist("Artist");
        track.setAlbum("Album");
        track.setDuration(DURATION);
        return track;
    }

    /**
     * The list is given its items directly through FOLDER_ITEMS. Clicking row 1 must start the
     * music player with ITEM_POSITION 1.
     */
    @Test
    public void musicListShowsTheFoldersTracksAndPlaysTheClickedOne() {
        ArrayList<VideoItem> tracks = new ArrayList<>();
        tracks.add(track("/music/rock/x.mp3"));
        tracks.add(track("/music/rock/y.mp3"));
        MusicListActivity activity = start(MusicListActivity.class, new Intent(app, MusicListActivity.class).putExtra("FOLDER_ITEMS", tracks));
        ListView list = activity.findViewById(R.id.phone_music_list_1);

        assertEquals("rock", activity.getSupportActionBar().getTitle().toString());
        assertEquals("y.mp3", text(row(list, 1), R.id.txtTitle));
        assertEquals("Artist | Album", text(row(list, 1), R.id.txt_music_info));
        assertEquals("01:01", text(row(list, 1), R.id.txtduration));

        list.performItemClick(row(list, 1), 1, 1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("ITEM_POSITION", -1));
    }

    /**
     * An empty FOLDER_ITEMS list finishes the music list. fill() with no paths leaves the store
     * empty, so the all-videos screen finishes too.
     */
    @Test
    public void emptyListsCloseTheirScreens() throws Exception {
        MusicListActivity music = start(MusicListActivity.class, new Intent(app, MusicListActivity.class).putExtra("FOLDER_ITEMS", new ArrayList<VideoItem>()));
        assertTrue(music.isFinishing());

        fill(folder.getRoot());
        assertTrue(start(AllVideoListActivity.class, new Intent(app, AllVideoListActivity.class)).isFinishing());
    }

    @Test
    public void allVideosListsEveryVideoWithItsProgressAndPlaysTheClickedOne() throws Exception {
        fill(folder.getRoot(), "Movies/party/c.mp4", "Movies/trip/a.mp4");
        VideoItem watched = new VideoItem();
        watched.setPath(file("Movies/trip/a.mp4").getPath());
        // Saves progress at half of DURATION for a.mp4. Its row must show 50%, while c.mp4 has no
        // saved progress, so its progress layout must be GONE.
        watched.setPlaybackPosition(DURATION / 2);
        PlaybackProgressStore.saveProgress(app, watched);
        AllVideoListActivity activity = start(AllVideoListActivity.class, new Intent(app, AllVideoListActivity.class));
        ListView list = activity.findViewById(R.id.PhoneVideoList);

        assertEquals("a.mp4", text(row(list, 1), R.id.txtTitle));
        assertEquals("01:01", text(row(list, 1), R.id.txtduration));
        assertEquals("50%", text(row(list, 1), R.id.progress_percent));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.progress_layout).getVisibility());

        // The player reads ITEM_POSITION as an index into the static MyApplication.videos list.
        // The entry at that index must be the clicked a.mp4, and it must carry its folder name,
        // trip.
        list.performItemClick(row(list, 1), 1, 1);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(watched.getPath(), MyApplication.videos.get(player.getIntExtra("ITEM_POSITION", -1)).getPath());
        assertEquals("trip", MyApplication.videos.get(1).getFolderName());
    }

    /**
     * Rows are c.mp4 then a.mp4 then b.mp4. The info dialog for a.mp4 includes the resolution read
     * from the file's metadata.
     */
    @Test
    public void allVideosMenuShowsInfoRenamesAndDeletes() throws Exception {
        fill(folder.getRoot(), "Movies/party/c.mp4", "Movies/trip/a.mp4", "Movies/trip/b.mp4");
        AllVideoListActivity activity = start(AllVideoListActivity.class, new Intent(app, AllVideoListActivity.class));
        ListView list = activity.findViewById(R.id.PhoneVideoList);

        longPressMenu(list, 1, 0);
        String info = message();
        assertTrue(info, info.contains("Name: a.mp4") && info.contains("Resolution: 640 x 360"));

        longPressMenu(list, 1, 1);
        assertEquals("Invalid input", rename(" ").getError().toString());
        // The extension is kept when renaming, so "b" clashes with the existing b.mp4. "beach"
        // becomes beach.mp4 in the same folder.
        assertEquals("File name already exists", rename("b").getError().toString());
        rename("beach");
        assertFalse(dialogShowing());
        assertTrue(file("Movies/trip/beach.mp4").exists());
        assertEquals("beach.mp4", text(row(list, 1), R.id.txtTitle));

        // Deleting row 0 (c.mp4) leaves two rows.
        longPressMenu(list, 0, 2);
        confirm();
        assertFalse(file("Movies/party/c.mp4").exists());
        assertEquals(2, list.getAdapter().getCount());
    }
}
