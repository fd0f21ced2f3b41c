/*
 * Launcher screen with three buttons: the video module, the audio module and device storage, each
 * handled by a listener class given this activity. enableButtonsIfPermitted reports whether
 * storage may be read and asks for the read permission when it may not.
 */
package com.cylania.video.player.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cylania.video.player.R;
import com.cylania.video.player.ViewIds;

/**
 * The launcher: opens the video module, the audio module, or the device's storage.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(ViewIds.video_folders).setOnClickListener(new VideoModuleOpenListener(this));
        findViewById(ViewIds.audio_player).setOnClickListener(new AudioModuleOpenListener(this));
        findViewById(R.id.storage).setOnClickListener(new StorageClickListener(this));
    }

    // True when storage may be read; else asks for the permission
    public boolean enableButtonsIfPermitted() {
        // Below Android M, permissions are granted at install, so the result is true. Otherwise a
        // missing permission is requested under request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }
}
