/*
 * Finds the launcher activity through the package manager instead of naming a class, so it follows
 * the manifest, then builds it with setup(), which takes it through create, start and resume.
 * After that it prints the video and audio row counts from the media store and walks the window's
 * views.
 */
package com.cylania.video.player;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import media.MediaStoreProvider;

/**
 * Starts the app in Robolectric as a launcher does, with the media store stand-in filled from the folder named by
 * -Dmedia.folder, and prints what the first screen shows. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        String folder = System.getProperty("media.folder");
        // Without the property nothing is scanned, the store stays empty and the summary prints
        // "from null".
        if (folder != null) {
            store.scanFolder(new File(folder));
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // If no activity matches, info is null and the next line throws, failing the run.
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        System.out.println("Media store: " + count(app, MediaStore.Video.Media.EXTERNAL_CONTENT_URI) + " videos, "
                + count(app, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) + " audio files from " + folder);
        System.out.println("Started " + info.activityInfo.name + ", which shows:");
        print(activity.getWindow().getDecorView());
    }

    private static int count(Application app, android.net.Uri collection) {
        // Counts every row of the collection, as no projection, selection or sort is given.
        return app.getContentResolver().query(collection, null, null, null, null).getCount();
    }

    /**
     * Depth first; a view that isn't VISIBLE is skipped along with all its children, and only text
     * views with non-empty text print, indented two spaces.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
