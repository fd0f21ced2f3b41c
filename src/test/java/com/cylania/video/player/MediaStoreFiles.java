/*
 * Writes each listed file under a root, registers its metadata with Robolectric's retriever
 * shadow, sets up the media provider under the authority "media" and has it scan the root, then
 * grants storage permissions. idle runs every task queued on the main looper, so work the app
 * posts finishes before a test checks it.
 */
package com.cylania.video.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import media.MediaStoreProvider;

/** Test files on disk, as the device's media store lists them, with storage permission granted. */
public final class MediaStoreFiles {

    /**
     * Every file reports 61000 ms, which formatDuration shows as "01:01".
     */
    public static final int DURATION = 61000;

    /** Makes each file (paths below root, e.g. "Movies/trip/a.mp4") and a media store stand-in that lists them. */
    public static MediaStoreProvider fill(File root, String... paths) throws IOException {
        for (String path : paths) {
            File file = new File(root, path);
            // mkdirs creates the parent folders a path names; an existing folder is left as it is.
            file.getParentFile().mkdirs();
            // Each file's content is its own relative path, so no file is empty.
            Files.write(file.toPath(), path.getBytes());
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + DURATION);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist");
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        }
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        store.scanFolder(root);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return store;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
