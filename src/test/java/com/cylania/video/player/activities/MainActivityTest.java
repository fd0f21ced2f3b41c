/*
 * Robolectric tests for the launcher screen. The launcher intent must resolve to MainActivity, and
 * its video and audio buttons must open their modules only once read-storage permission is
 * granted. The first click without permission must start only the permission request; after the
 * grant, a second click opens the module with the matching MEDIA_TYPE. The storage button goes
 * straight to the system's internal storage settings.
 */
package com.cylania.video.player.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.cylania.video.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        // Resolving a MAIN/LAUNCHER intent limited to this package checks that the manifest makes
        // MainActivity the launcher entry. The same intent then starts it, as the home screen
        // would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Clicks the button twice on one activity: once before and once after the permission grant.
     * This shows the click checks permission each time instead of once at creation.
     */
    private void assertButtonOpens(int button, Class<?> module, String mediaType) {
        MainActivity activity = launch();
        activity.findViewById(button).performClick();
        // Only the permission request opens
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // A null here shows the module was not also started alongside the permission request.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The grant goes to the application's shadow, which the activity's permission check reads
        // on the second click.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(button).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(module.getName(), opened.getComponent().getClassName());
        assertEquals(mediaType, opened.getStringExtra("MEDIA_TYPE"));
    }

    @Test
    public void videoButtonOpensTheVideoModuleOnlyWithPermission() {
        assertButtonOpens(R.id.video_folders, VideoModuleActivity.class, "video");
    }

    @Test
    public void audioButtonOpensTheAudioModuleOnlyWithPermission() {
        assertButtonOpens(R.id.audio_player, AudioModuleActivity.class, "audio");
    }

    /**
     * No permission is granted here, yet the first started activity is already the settings
     * screen.
     */
    @Test
    public void storageButtonOpensTheDevicesStorage() {
        MainActivity activity = launch();
        activity.findViewById(R.id.storage).performClick();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
