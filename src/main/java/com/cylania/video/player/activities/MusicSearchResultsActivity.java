/*
 * Searches the device's audio files by name while the user types. loadAudio reads the media store
 * once and groups each file by its parent folder. folderPaths and folderItems share an index per
 * folder. Each keystroke reruns search over those groups, refilling searchResults in place before
 * the adapter is told to redraw.
 */
package com.cylania.video.player.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylania.video.player.R;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.view_controllers.MusicListAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A search box over the audio files. Each result's index is its place in its folder and its position the
 * folder's place in folderItems, so that a result plays within its folder.
 */
public class MusicSearchResultsActivity extends AppCompatActivity {

    /**
     * The adapter holds this same list, so search clears and refills it rather than replacing it.
     */
    ArrayList<VideoItem> searchResults = new ArrayList<>();
    ArrayList<ArrayList<VideoItem>> folderItems = new ArrayList<>();
    /**
     * folderPaths.get(i) is the path of the folder whose files are in folderItems.get(i).
     */
    private final ArrayList<String> folderPaths = new ArrayList<>();
    private MusicListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        // The media store is read before the adapter is built, on the main thread.
        loadAudio();
        adapter = new MusicListAdapter(this, R.layout.music_list_item, searchResults);
        ListView results = findViewById(R.id.search_results);
        results.setAdapter(adapter);
        results.setEmptyView(findViewById(R.id.empty_message));
        results.setOnItemClickListener(new SearchResultClickListener(this));
        EditText searchBox = findViewById(R.id.search_bar);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change reruns the search, with surrounding spaces trimmed off the query.
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // Groups the audio files of the media store by their folder
    private void loadAudio() {
        // The column order fixes the cursor indexes read below, 0 to 5.
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM};
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                VideoItem item = new VideoItem();
                item.setPath(cursor.getString(0));
                item.setName(cursor.getString(1));
                item.setSize(cursor.getLong(2));
                item.setDuration(cursor.getInt(3));
                item.setArtist(cursor.getString(4));
                item.setAlbum(cursor.getString(5));
                // "/music/rock/a.mp3" with name "a.mp3" gives folder path "/music/rock" and, on
                // the next line, folder name "rock".
                item.setFolderPath(item.getPath().replace("/" + item.getName(), ""));
                item.setFolderName(item.getFolderPath().substring(item.getFolderPath().lastIndexOf("/") + 1));
                // A path not yet seen gives -1 and is appended with an empty item list, so the two
                // lists keep one index per folder.
                int folder = folderPaths.indexOf(item.getFolderPath());
                if (folder < 0) {
                    folder = folderPaths.size();
                    folderPaths.add(item.getFolderPath());
                    folderItems.add(new ArrayList<>());
                }
                // Index is the item's place within its folder, read before it is added; position
                // is the folder's place in folderItems.
                item.setIndex(folderItems.get(folder).size());
                item.setPosition(folder);
                folderItems.get(folder).add(item);
            }
        }
    }

    private void search(String text) {
        searchResults.clear();
        // An empty query leaves the results empty, so the list shows its empty view.
        if (!text.isEmpty()) {
            for (ArrayList<VideoItem> folder : folderItems) {
                for (VideoItem item : folder) {
                    // Case-insensitive substring match, lowercased with the root locale. "Rock"
                    // matches "my_rock_song.mp3". Results come folder by folder, in load order.
                    if (item.getName().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                        searchResults.add(item);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
