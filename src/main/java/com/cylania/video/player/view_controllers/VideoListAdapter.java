/*
 * Binds VideoItem entries to video rows, reusing recycled views through a VideoViewHolder stored
 * in the view tag. Each row shows a thumbnail, title and duration. When PlaybackProgressStore
 * holds a positive saved value for the file's path, it also shows a read-only progress bar with a
 * percentage. Thumbnails come from the item's cached bitmap, or else Glide loads them from the
 * file path into the image view.
 */
package com.cylania.video.player.view_controllers;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.cylania.video.player.R;
import com.cylania.video.player.helpers.PlaybackProgressStore;
import com.cylania.video.player.utils.TimeFormatter;
import com.cylania.video.player.model.VideoItem;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter<VideoItem> {

    Activity activity;

    private LayoutInflater inflater;

    public VideoListAdapter(Activity activity, int textViewResourceId, ArrayList<VideoItem> videos) {
        super(activity, textViewResourceId, videos);
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        VideoViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.video_list_item, parent, false);
            holder = new VideoViewHolder(view, position);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (VideoViewHolder) convertView.getTag();
            holder.position = position;
        }

        VideoItem video = getItem(position);

        if (video.getThumbnail() == null) {
            // No cached bitmap, so Glide loads from the path, centre-cropped with a cross-fade,
            // showing the same placeholder drawable while loading and on failure.
            DrawableTypeRequest<String> load = Glide.with(activity).load(video.getPath());
            load.centerCrop();
            load.placeholder(R.drawable.ic_video_item_place_holder);
            load.crossFade();
            load.error(R.drawable.ic_video_item_place_holder);
            load.into(holder.thumbnailView);

        } else
            holder.thumbnailView.setImageBitmap(video.getThumbnail());

        holder.titleView.setText(video.getName());
        holder.titleView.setSelected(true);

        //Progress
        holder.progressBar.setMax(video.getDuration());
        // The saved value is used directly as progress against a max of getDuration, so both are
        // taken on the same scale; zero or less hides the progress block.
        int progress = PlaybackProgressStore.getProgress(activity, video.getPath());
        if (progress > 0) {
            // Example: saved progress 30000 with duration 120000 gives 25.0, shown as "25%"; the
            // float cast keeps integer division from truncating to 0.
            float percentage = ((float) progress / video.getDuration()) * 100f;
            holder.progressText.setText(Math.round(percentage) + "%");
            holder.progressBar.setProgress(progress);
            holder.progressLayout.setVisibility(View.VISIBLE);
        } else
            holder.progressLayout.setVisibility(View.GONE);

        holder.durationView.setText(TimeFormatter.formatDuration(video.getDuration()));

        // Clipping lets the thumbnail follow the view's outline; the call exists only from API 21,
        // hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            holder.thumbnailView.setClipToOutline(true);

        return view;

    }

}
