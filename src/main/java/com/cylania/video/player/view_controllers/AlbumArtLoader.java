/*
 * Reads a media file's embedded cover picture off the UI thread, then shows it in a music row's
 * icon and caches it on the item. The row position captured at construction is compared with the
 * holder's position on delivery, so a holder recycled for another row keeps its new content.
 */
package com.cylania.video.player.view_controllers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.cylania.video.player.model.VideoItem;

import lombok.SneakyThrows;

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
    @SneakyThrows
    protected Bitmap doInBackground(Void... v) {
        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
        Bitmap songImage = null;

        try {
            metaRetriver.setDataSource(song.getPath());
            byte[] art = metaRetriver.getEmbeddedPicture();
            // When the file has no embedded picture, art is null and the length access throws,
            // which lands in the catch and leaves songImage null.
            songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the retriever's native resources are freed in
            // both cases.
            metaRetriver.release();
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
