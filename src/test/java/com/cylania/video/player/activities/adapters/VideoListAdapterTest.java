/*
 * Robolectric tests that bind one video row at a time and read the views back. Two tests check the
 * recycler adapter's title, duration text and stored-progress bar. A third checks that this
 * adapter and the list adapter in view_controllers both show the video's own thumbnail bitmap.
 */
package com.cylania.video.player.activities.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player.R;
import com.cylania.video.player.helpers.PlaybackProgressStore;
import com.cylania.video.player.model.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoListAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Drives the adapter as a RecyclerView would: it creates a holder for position 0's view type,
     * binds it and returns the row. The list is of Object, so the view type is read from
     * getItemViewType rather than assumed.
     */
    private View bind(VideoItem video) {
        ArrayList<Object> items = new ArrayList<>();
        items.add(video);
        VideoListAdapter adapter = new VideoListAdapter(context, items, null);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static VideoItem video(String path, int duration) {
        VideoItem video = new VideoItem();
        video.setPath(path);
        // The name is the text after the last slash, so "/movies/watched.mp4" gives "watched.mp4".
        video.setName(path.substring(path.lastIndexOf('/') + 1));
        video.setDuration(duration);
        return video;
    }

    @Test
    public void rowShowsNameDurationAndStoredPositionAsPercentage() {
        VideoItem watched = video("/movies/watched.mp4", 200000);
        watched.setPlaybackPosition(50000);
        // Progress is saved from one item, and the row is bound from a fresh item with the same
        // path, name and duration, so the 25% must come from the store and not from the bound
        // item. 50000 of 200000 is 25%, and 200000 ms is 3 min 20 s.
        PlaybackProgressStore.saveProgress(context, watched);

        View row = bind(video("/movies/watched.mp4", 200000));

        assertEquals("watched.mp4", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("03:20", ((TextView) row.findViewById(R.id.txtduration)).getText().toString());
        assertEquals("25%", ((TextView) row.findViewById(R.id.progress_percent)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void rowHidesProgressWhenNoneIsStored() {
        View row = bind(video("/movies/new.mp4", 3723000));

        // 3723000 ms is 3723 s, which is one hour, two minutes and three seconds, so a duration of
        // an hour or more gains an hours field.
        assertEquals("01:02:03", ((TextView) row.findViewById(R.id.txtduration)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void rowsShowTheVideosStoredThumbnail() {
        VideoItem video = video("/movies/thumb.mp4", 1000);
        video.setThumbnail(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ArrayList<VideoItem> videos = new ArrayList<>();
        videos.add(video);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View listRow = new com.cylania.video.player.view_controllers.VideoListAdapter(activity, R.layout.video_list_item, videos)
                .getView(0, null, new FrameLayout(context));

        // assertSame, not equality, so each row must hold the very Bitmap object that was set on
        // the item.
        for (View row : new View[]{bind(video), listRow}) {
            assertSame(video.getThumbnail(), ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgIcon)).getDrawable()).getBitmap());
        }
    }
}
