package com.cylania.video.player.activities;

import android.app.Dialog;
import android.os.Build;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cylania.video.player.R;

class AudioTrackSelectListener implements RadioGroup.OnCheckedChangeListener {
    final VideoViewActivity activity;
    final Dialog dialog;
    final RadioGroup group;

    AudioTrackSelectListener(VideoViewActivity videoViewActivity, RadioGroup radioGroup, Dialog dialog) {
        activity = videoViewActivity;
        group = radioGroup;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = this.group.findViewById(checkedId);
        // The check uses the stored group rather than the callback's parameter, and a child index
        // of 0 maps to the first audio track found.
        int selectedIndex = this.group.indexOfChild(radioButton);
        activity.selectedAudioTrack = activity.audioTrackIndexes.get(selectedIndex);
        radioButton.setButtonDrawable(R.drawable.ic_radio_button_checked);
        // The selection is stored on every Android version, but the player only switches tracks
        // from Jelly Bean on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.mediaPlayer.selectTrack(activity.selectedAudioTrack);
        }
        dialog.dismiss();
    }
}
