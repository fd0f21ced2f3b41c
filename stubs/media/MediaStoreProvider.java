// Stand-in for the device's media store (the MediaStore content provider, authority "media"): it keeps
// rows of audio and video files with the columns the app asks for, answers queries with them, deletes
// by "_data=?" (and the file, as the device does), and fills itself from a folder's files. It also does the
// media scanner's part: on the app's ACTION_MEDIA_SCANNER_SCAN_FILE broadcast for a file or folder, it drops
// the rows of files there that no longer exist and adds rows for the audio and video files that have none.
package media;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    static final String[] COLUMNS = {"_id", "_data", "_display_name", "_size", "duration", "artist", "album"};
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac");
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "3gp", "webm", "avi", "mov");

    private final Map<String, List<Object[]>> collections = new HashMap<>();
    private int nextId = 1;

    @Override
    public boolean onCreate() {
        collections.put("audio", new ArrayList<>());
        collections.put("video", new ArrayList<>());
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(new File(intent.getData().getPath()));
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        return true;
    }

    /** As the media scanner does for a file or folder: drops the rows of files there that are gone, adds the new ones. */
    private void scan(File target) {
        String path = target.getAbsolutePath();
        for (List<Object[]> rows : collections.values()) {
            rows.removeIf(row -> (row[1].equals(path) || ((String) row[1]).startsWith(path + "/")) && !new File((String) row[1]).exists());
        }
        scanFolder(target);
    }

    /** Adds a row for each audio or video file in the folder and its subfolders (or for the file itself) that has none, in name order. */
    public void scanFolder(File folder) {
        File[] files = folder.isFile() ? new File[]{folder} : folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(file);
                continue;
            }
            String name = file.getName();
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            String collection = AUDIO.contains(extension) ? "audio" : VIDEO.contains(extension) ? "video" : null;
            if (collection != null && collections.get(collection).stream().noneMatch(row -> row[1].equals(file.getAbsolutePath()))) {
                collections.get(collection).add(new Object[]{nextId++, file.getAbsolutePath(), name, file.length(),
                        metadata(file, MediaMetadataRetriever.METADATA_KEY_DURATION, 0),
                        metadata(file, MediaMetadataRetriever.METADATA_KEY_ARTIST, "<unknown>"),
                        metadata(file, MediaMetadataRetriever.METADATA_KEY_ALBUM, file.getParentFile().getName())});
            }
        }
    }

    private static Object metadata(File file, int key, Object fallback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(key);
            if (value == null) {
                return fallback;
            }
            return fallback instanceof Integer ? Integer.parseInt(value) : value;
        } catch (RuntimeException e) {
            return fallback;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // content://media/external/audio/media and content://media/external/video/media
    private List<Object[]> rows(Uri uri) {
        List<String> segments = uri.getPathSegments();
        List<Object[]> rows = segments.size() > 1 ? collections.get(segments.get(1)) : null;
        if (rows == null) {
            throw new IllegalArgumentException("Unknown media collection: " + uri);
        }
        return rows;
    }

    /**
     * Ignores selection, selectionArgs and sortOrder: every row of the collection comes back in
     * insertion order, where the real media store filters and sorts.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows(uri)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[Arrays.asList(COLUMNS).indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only this selection is understood; the real provider takes any where clause.
        if (!"_data=?".equals(selection)) {
            throw new UnsupportedOperationException("Only deletes by _data=?: " + selection);
        }
        int count = 0;
        for (Iterator<Object[]> it = rows(uri).iterator(); it.hasNext(); ) {
            Object[] row = it.next();
            if (row[1].equals(selectionArgs[0])) {
                it.remove();
                new File(selectionArgs[0]).delete();
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null, unlike the real provider, which names a MIME type for these URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Throws, where the real media store adds a row.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
