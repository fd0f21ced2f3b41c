package com.cylania.video.player.view_controllers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.cylania.video.player.model.VideoItem;

public class AlbumArtLoader extends AsyncTask<Void, Void, Bitmap> {

    private MusicViewHolder holder;
    private int position;
    private VideoItem song;
    private Activity activity;

    public AlbumArtLoader(MusicViewHolder holder, VideoItem song, Activity activity) {
        this.position = holder.position;
        this.holder = holder;
        this.song = song;
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Void... v) {
        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
        metaRetriver.setDataSource(song.getPath());
        byte[] art = metaRetriver.getEmbeddedPicture();
        Bitmap songImage = null;

        try {
            songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return songImage;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        try {
            // Skip if the holder has been recycled for another row
            if (holder.position == position) {
                if (bitmap != null) {
                    holder.iconView.setImageBitmap(bitmap);
                    song.setThumbnail(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
