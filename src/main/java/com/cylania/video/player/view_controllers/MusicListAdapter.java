/*
 * Binds VideoItem entries to music rows, reusing recycled row views through a MusicViewHolder kept
 * in the view tag. Cover art comes from the item's cached thumbnail when present; otherwise an
 * AlbumArtLoader is started for the row, which fills the icon later and stores the bitmap on the
 * item so later binds skip the load.
 */
package com.cylania.video.player.view_controllers;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.cylania.video.player.R;
import com.cylania.video.player.utils.TimeFormatter;
import com.cylania.video.player.model.VideoItem;

import java.util.ArrayList;

public class MusicListAdapter extends ArrayAdapter<VideoItem> {

    Activity activity;
    private LayoutInflater inflater;

    public MusicListAdapter(Activity activity, int textViewResourceId, ArrayList<VideoItem> songs) {
        super(activity, textViewResourceId, songs);
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MusicViewHolder holder;
        if (convertView == null) {
            view = inflater.inflate(R.layout.music_list_item, parent, false);
            holder = new MusicViewHolder(view, position);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MusicViewHolder) convertView.getTag();
            // Updating the position on reuse lets a pending AlbumArtLoader started for the
            // previous row see the mismatch and drop its result.
            holder.position = position;
        }

        VideoItem song = getItem(position);


        holder.infoView.setText(song.getArtist() + " | " + song.getAlbum());

        if (song.getThumbnail() == null) {
            AlbumArtLoader task = new AlbumArtLoader(holder, song, activity);
            // The thread-pool executor lets loads for several visible rows run in parallel instead
            // of queuing on AsyncTask's serial default.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
        } else
            holder.iconView.setImageBitmap(song.getThumbnail());
        holder.titleView.setText(song.getName());

        holder.titleView.setSelected(true);

        holder.durationView.setText(TimeFormatter.formatDuration(song.getDuration()));

        return view;

    }
}
