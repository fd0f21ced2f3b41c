/*
 * Runs the audio module end to end under Robolectric. Each test fills a fresh temporary folder and
 * the media provider with files, builds MainActivity, takes the intent its audio button starts and
 * builds AudioModuleActivity from it, then works through lists, menus and dialogs with the Screens
 * helpers. Robolectric records started activities instead of launching them, so every step to a
 * new screen reads the next started intent and builds that activity itself. Checks cover what rows
 * and dialogs show and the effects on disk and on the provider's audio row count.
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

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cylania.video.player.R;
import com.cylania.video.player.model.VideoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioModuleTest {

    /**
     * A fresh directory for each test, deleted afterwards, so no test sees another's files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    private File file(String path) {
        return new File(folder.getRoot(), path);
    }

    // As MainActivity's audio button opens the module
    private AudioModuleActivity open() throws Exception {
        // The tests rely on the resulting order: folders jazz then rock, tracks y, z, x.
        return open("Music/jazz/y.mp3", "Music/jazz/z.mp3", "Music/rock/x.mp3");
    }

    private AudioModuleActivity open(String... paths) throws Exception {
        // Filled before MainActivity is built, so the lists load from a populated provider.
        fill(folder.getRoot(), paths);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.audio_player).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AudioModuleActivity activity = Robolectric.buildActivity(AudioModuleActivity.class, intent).setup().get();
        // Runs what the activity posted to the main looper before a test reads its lists.
        idle();
        return activity;
    }

    /**
     * Switches tab, idles so the page change runs, then finds the list by id within the activity.
     */
    private static RecyclerView list(AudioModuleActivity activity, int tab, int id) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(tab);
        idle();
        return activity.findViewById(id);
    }

    /**
     * Counts every audio row in the provider, whatever the folder.
     */
    private int storedAudio() {
        return app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount();
    }

    @Test
    public void tabsListFoldersAndTracksAndATrackClickPlaysIt() throws Exception {
        AudioModuleActivity activity = open();
        RecyclerView folders = list(activity, 0, R.id.folderListView);
        assertEquals("jazz", text(row(folders, 0), R.id.folder_name));
        // Counts pluralise: jazz has 2 audios, rock 1 audio.
        assertEquals("2 audios", text(row(folders, 0), R.id.no_of_videos));
        assertEquals("1 audio", text(row(folders, 1), R.id.no_of_videos));

        RecyclerView tracks = list(activity, 1, R.id.PhoneVideoList);
        assertEquals(3, tracks.getAdapter().getItemCount());
        assertEquals("z.mp3", text(row(tracks, 1), R.id.txtTitle));
        // Artist and duration come from the metadata MediaStoreFiles registers: 61000 ms shows as
        // 01:01.
        assertEquals("Artist | jazz", text(row(tracks, 1), R.id.txt_music_info));
        assertEquals("01:01", text(row(tracks, 1), R.id.txtduration));

        row(tracks, 1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<VideoItem> items = (ArrayList<VideoItem>) player.getSerializableExtra("FOLDER_ITEMS");
        // The passed list and ITEM_POSITION together must point at the clicked track.
        assertEquals("z.mp3", items.get(player.getIntExtra("ITEM_POSITION", -1)).getName());
    }

    @Test
    public void folderClickOpensItsTracksAndATrackClickPlaysIt() throws Exception {
        AudioModuleActivity module = open();
        row(list(module, 0, R.id.folderListView), 0).performClick();
        Intent folderIntent = shadowOf(module).getNextStartedActivity();
        assertEquals(NewMusicListActivity.class.getName(), folderIntent.getComponent().getClassName());

        NewMusicListActivity activity = Robolectric.buildActivity(NewMusicListActivity.class, folderIntent).setup().get();
        idle();
        assertEquals("jazz", activity.getSupportActionBar().getTitle().toString());
        RecyclerView tracks = activity.findViewById(R.id.recylerViewVideos);
        assertEquals("z.mp3", text(row(tracks, 1), R.id.txtTitle));

        row(tracks, 1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        // From a folder, the player gets only that folder's two tracks, with z at position 1.
        assertEquals(1, player.getIntExtra("ITEM_POSITION", -1));
        assertEquals(2, ((ArrayList<?>) player.getSerializableExtra("FOLDER_ITEMS")).size());
    }

    @Test
    public void folderMenuShowsPropertiesRenamesAndDeletesAllItsTracks() throws Exception {
        AudioModuleActivity activity = open();
        RecyclerView folders = list(activity, 0, R.id.folderListView);

        menu(row(folders, 1), R.id.folder_options, 0);
        String properties = message();
        assertTrue(properties, properties.contains("Name: rock") && properties.contains("Files: 1"));

        menu(row(folders, 1), R.id.folder_options, 1);
        // An empty name and the name of the sibling folder are both refused with an error on the
        // field; the same dialog then takes the next name.
        assertEquals("Invalid input", rename("").getError().toString());
        assertEquals("File name already exists", rename("jazz").getError().toString());
        rename("blues");
        assertFalse(dialogShowing());
        // A valid name closes the dialog and moves the file into the renamed folder.
        assertTrue(file("Music/blues/x.mp3").exists());

        // This confirmation is an AppCompat dialog, which Screens.confirm doesn't find, so its
        // button is pressed directly.
        menu(row(folders, 1), R.id.folder_options, 2);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file("Music/blues/x.mp3").exists());
        // The folder's track is gone from disk and the provider, leaving two audio rows and one
        // folder row.
        assertEquals(2, storedAudio());
        assertEquals(1, folders.getAdapter().getItemCount());
    }

    @Test
    public void trackMenuShowsInfoRenamesAndDeletes() throws Exception {
        AudioModuleActivity activity = open();
        RecyclerView tracks = list(activity, 1, R.id.PhoneVideoList);

        menu(row(tracks, 2), R.id.music_options, 0);
        String info = message();
        assertTrue(info, info.contains("Name: x.mp3") && info.contains("Duration: 01:01"));

        menu(row(tracks, 2), R.id.music_options, 1);
        // A name of only a space counts as invalid too.
        assertEquals("Invalid input", rename(" ").getError().toString());
        file("Music/rock/w.mp3").createNewFile();
        // w clashes with w.mp3 on disk, so the check compares names with the track's extension
        // added.
        assertEquals("File name already exists", rename("w").getError().toString());
        rename("v");
        assertFalse(dialogShowing());
        // The extension is kept: renaming to v gives v.mp3.
        assertTrue(file("Music/rock/v.mp3").exists());

        menu(row(tracks, 2), R.id.music_options, 2);
        confirm();
        assertFalse(file("Music/rock/v.mp3").exists());
        assertEquals(2, storedAudio());
        assertEquals(2, tracks.getAdapter().getItemCount());
    }

    @Test
    public void selectionModeActsOnTheSelectedTracksAndChangingTabClearsIt() throws Exception {
        AudioModuleActivity activity = open();
        RecyclerView tracks = list(activity, 1, R.id.PhoneVideoList);

        // A long click starts selection with y; the click on row 2 adds x instead of playing it.
        row(tracks, 0).performLongClick();
        row(tracks, 2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_selection_actions).getVisibility());
        // While selecting, the toolbar gives way to the bottom action bar.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar).getVisibility());
        activity.findViewById(R.id.imageView_edit).performClick();
        assertEquals("Not available on multiple items", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.imageView_share).performClick();
        // Both selected files go out in one send intent, each as a URI under the
        // com.cylania.video.player.provider authority.
        ArrayList<Uri> files = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        assertEquals("com.cylania.video.player.provider", files.get(0).getAuthority());

        activity.findViewById(R.id.imageView_delete).performClick();
        confirm();
        assertFalse(file("Music/jazz/y.mp3").exists());
        assertFalse(file("Music/rock/x.mp3").exists());
        // Only z is left after deleting the selection.
        assertEquals(1, tracks.getAdapter().getItemCount());

        row(tracks, 0).performLongClick();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
        idle();
        // Changing tab drops a fresh selection completely: action mode, bottom bar and the
        // adapter's selected set.
        assertNull(activity.actionMode);
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_selection_actions).getVisibility());
        assertTrue(((com.cylania.video.player.activities.adapters.MusicListAdapter) tracks.getAdapter()).getSelectedItems().isEmpty());
    }

    @Test
    public void afterDeletesInAFolderEachTrackPlaysItsOwnFile() throws Exception {
        // An extra file sits in jazz before fill scans the root, so the folder has one more track
        // than the default.
        file("Music/jazz/w.mp3").getParentFile().mkdirs();
        file("Music/jazz/w.mp3").createNewFile();
        AudioModuleActivity module = open();
        row(list(module, 0, R.id.folderListView), 0).performClick();
        NewMusicListActivity activity = Robolectric.buildActivity(NewMusicListActivity.class, shadowOf(module).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView tracks = activity.findViewById(R.id.recylerViewVideos);

        // Row 0 is deleted once through its menu and once through selection, so the rows and the
        // passed list must shift in step.
        menu(row(tracks, 0), R.id.music_options, 2);
        confirm();
        row(tracks, 0).performLongClick();
        activity.findViewById(R.id.imageView_delete).performClick();
        confirm();

        row(tracks, 0).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        ArrayList<VideoItem> items = (ArrayList<VideoItem>) player.getSerializableExtra("FOLDER_ITEMS");
        // After both deletes, row 0 must start z, not a file deleted earlier.
        assertEquals("z.mp3", items.get(player.getIntExtra("ITEM_POSITION", -1)).getName());
    }

    @Test
    public void withNoAudioTheTabsChangeAndShowTheEmptyMessage() throws Exception {
        // With only a video on disk the audio tabs are empty; switching away and back must still
        // show the empty message.
        AudioModuleActivity activity = open("Movies/trip/a.mp4");
        list(activity, 1, R.id.PhoneVideoList);
        list(activity, 0, R.id.folderListView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_message).getVisibility());
    }

    @Test
    public void folderListSelectionDeletesTheSelectedTracks() throws Exception {
        AudioModuleActivity module = open();
        row(list(module, 0, R.id.folderListView), 0).performClick();
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<NewMusicListActivity> screen = Robolectric.buildActivity(NewMusicListActivity.class, shadowOf(module).getNextStartedActivity()).setup();
        NewMusicListActivity activity = screen.get();
        idle();
        RecyclerView tracks = activity.findViewById(R.id.recylerViewVideos);

        row(tracks, 0).performLongClick();
        row(tracks, 1).performClick();
        activity.findViewById(R.id.imageView_info).performClick();
        // Info, like edit, is refused for several items.
        assertEquals("Not available on multiple items", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.imageView_delete).performClick();
        confirm();
        assertEquals(0, tracks.getAdapter().getItemCount());
        // Both jazz tracks are gone; only rock's track remains in the provider.
        assertEquals(1, storedAudio());
        // Deleting the selection ends selection mode.
        assertNull(activity.getActionMode());
        screen.pause().resume();
        // The title stays the folder's name after pause and resume, even with the folder empty.
        assertEquals("jazz", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void aTrackWithoutExtensionRenames() throws Exception {
        // Called with no paths, fill only sets up the provider and permissions; the track below is
        // built by hand and passed straight to the list screen.
        fill(folder.getRoot());
        File notes = file("Music/notes");
        notes.getParentFile().mkdirs();
        notes.createNewFile();
        VideoItem track = new VideoItem();
        track.setName("notes");
        track.setPath(notes.getPath());
        track.setFolderPath(notes.getParent());
        ArrayList<VideoItem> tracks = new ArrayList<>(List.of(track));
        NewMusicListActivity activity = Robolectric.buildActivity(NewMusicListActivity.class,
                new Intent(app, NewMusicListActivity.class).putParcelableArrayListExtra("FOLDER_ITEMS", tracks)).setup().get();

        menu(row((RecyclerView) activity.findViewById(R.id.recylerViewVideos), 0), R.id.music_options, 1);
        rename("memo");
        // A name without an extension stays without one after renaming.
        assertTrue(file("Music/memo").exists());
    }

    @Test
    public void searchListsMatchingTracksAndPlaysOneWithinItsFolder() throws Exception {
        AudioModuleActivity module = open();
        shadowOf(module).clickMenuItem(R.id.action_search);
        Intent searchIntent = shadowOf(module).getNextStartedActivity();
        MusicSearchResultsActivity search = Robolectric.buildActivity(MusicSearchResultsActivity.class, searchIntent).setup().get();
        EditText box = search.findViewById(R.id.search_bar);
        ListView results = search.findViewById(R.id.search_results);

        // An upper-case part of the name still finds z.mp3, so matching ignores case and accepts
        // partial text.
        box.setText("Z.MP");
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        Intent player = shadowOf(search).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), player.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<VideoItem> items = (ArrayList<VideoItem>) player.getSerializableExtra("FOLDER_ITEMS");
        // The player receives the matched track's folder, two items, with z at the passed
        // position.
        assertEquals(2, items.size());
        assertEquals("z.mp3", items.get(player.getIntExtra("ITEM_POSITION", -1)).getName());

        box.setText("nothing like it");
        assertEquals(0, results.getAdapter().getCount());
        // No match gives an empty list and shows the empty message.
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_message).getVisibility());
    }

    @Test
    public void menuOpensMoreAppsSharesTheAppAndRefreshes() throws Exception {
        AudioModuleActivity activity = open();

        shadowOf(activity).clickMenuItem(R.id.action_more_apps);
        // More apps starts a view intent; share goes through a chooser.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        assertTrue(file("Music/jazz/y.mp3").delete());
        // y is removed from disk and the provider outside the app, so only refresh can bring the
        // lists up to date.
        app.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file("Music/jazz/y.mp3").getPath()});
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        idle();
        // After refresh jazz, still row 0, counts one audio.
        assertEquals("1 audio", text(row(list(activity, 0, R.id.folderListView), 0), R.id.no_of_videos));
    }
}
