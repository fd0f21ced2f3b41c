/*
 * Shows a RecyclerView list whose backing list mixes VideoItem rows with NativeAd rows, and
 * getItemViewType picks the row type from each element's class. onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then either renders the ad into the row's container or passes
 * the VideoItem to VideoViewHolder.bind. Selection lives on each VideoItem's marked flag, which
 * clearSelection resets and getSelectedVideos collects, while inSelectionMode is a plain public
 * flag.
 */
package com.cylania.video.player.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.cylania.video.player.R;
import com.cylania.video.player.utils.TimeFormatter;
import com.cylania.video.player.helpers.PlaybackProgressStore;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.view_controllers.OnItemActionListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public so the host can switch selection mode on and read it; clearSelection is the only
     * place here that sets it back to false.
     */
    public boolean inSelectionMode = false;
    OnItemActionListener listener;
    /**
     * Every element must be a VideoItem or a NativeAd: any other type gets the video view type and
     * is then cast to VideoItem when bound.
     */
    ArrayList<Object> items;
    private Context context;
    private NativeAdsManager adsManager;
    private ArrayList<NativeAd> ads = new ArrayList<>();
    private final int viewTypeVideo = 0;
    private final int viewTypeAd = 1;
    private final int itemsBeforeAd = 6;
    private final int itemsPerAdGroup = 7;

    public VideoListAdapter(Context context, ArrayList<Object> items, OnItemActionListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        // Asks for one ad per seven list entries using integer division, so 20 entries request 2
        // ads and fewer than 7 entries request 0.
        this.adsManager = new NativeAdsManager(context, "YOUR_PLACEMENT_ID", (items.size() / itemsPerAdGroup));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows appear wherever the caller put NativeAd objects in the list; this adapter
        // inserts none itself.
        if (items.get(position) instanceof NativeAd) {
            return viewTypeAd;
        }
        return viewTypeVideo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_list_item, viewGroup, false);

        // The ad type gets the banner row layout, and every other view type falls back to the
        // video row layout.
        if (viewType == viewTypeAd) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_ad_row, viewGroup, false);
            return new AdViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_list_item, viewGroup, false);
            return new VideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AdViewHolder) {
            AdViewHolder holder = (AdViewHolder) viewHolder;
            // This cast depends on getItemViewType having reported this position as an ad, which
            // is what produced an AdViewHolder.
            NativeAd ad = (NativeAd) items.get(position);

            View adView = NativeAdView.render(context, ad, NativeAdView.Type.HEIGHT_300);
            // A recycled ad holder may still hold the previously rendered ad, so the container is
            // emptied before the newly rendered view is added.
            holder.container.removeAllViews();
            holder.container.addView(adView);

        } else {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            VideoItem video = (VideoItem) items.get(position);
            holder.bind(position, video);
        }
    }


    /**
     * Unmarks every VideoItem and skips ad entries. It then leaves selection mode and redraws all
     * rows so that marked grey backgrounds go back to white.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VideoItem) {
                if (((VideoItem) items.get(i)).isMarked()) {
                    ((VideoItem) items.get(i)).setMarked(false);
                }
            }
        }
        this.inSelectionMode = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the marked videos in list order, skipping ads. When nothing is marked the list is
     * empty, never null.
     */
    public ArrayList<VideoItem> getSelectedVideos() {
        ArrayList<VideoItem> selected = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof VideoItem) {
                if (((VideoItem) items.get(i)).isMarked()) {
                    selected.add((VideoItem) items.get(i));
                }
            }

        }
        return selected;
    }


    /**
     * Holds only the container that onBindViewHolder fills with the rendered ad view on each bind.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        AdViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.fbBannerAdContainer);

        }
    }

    /**
     * A non-static inner class, so the adapter field gives the click listeners access to the
     * adapter's selection state and list.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        final VideoListAdapter adapter = VideoListAdapter.this;

        TextView title;
        ImageView icon;
        TextView duration;
        TextView progressPercent;
        View progressLayout;
        SeekBar seekBar;
        View row;
        ImageView optionsButton;

        public VideoViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txtTitle);
            progressPercent = view.findViewById(R.id.progress_percent);
            duration = view.findViewById(R.id.txtduration);
            icon = view.findViewById(R.id.imgIcon);
            seekBar = view.findViewById(R.id.progress_seekbar);
            // The seek bar only displays saved progress, so touch input is turned off.
            seekBar.setEnabled(false);
            progressLayout = view.findViewById(R.id.progress_layout);
            row = view.findViewById(R.id.video_item_row);
            optionsButton = view.findViewById(R.id.video_options);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Outline clipping exists only from API 21. Older devices show the thumbnail
                // unclipped.
                icon.setClipToOutline(true);
            }
        }

        public void bind(int position, VideoItem item) {
            // If no bitmap is cached on the item, Glide loads an image from the file path,
            // centre-cropped, with the placeholder shown both while loading and on error.
            if (item.getThumbnail() == null) {
                DrawableTypeRequest<String> requestManager = Glide.with(icon.getContext()).load(item.getPath());
                requestManager.centerCrop();
                requestManager.placeholder(R.drawable.ic_video_item_place_holder);
                requestManager.crossFade();
                requestManager.error(R.drawable.ic_video_item_place_holder);
                requestManager.into(icon);
            } else {
                icon.setImageBitmap(item.getThumbnail());
            }

            // Marked rows are grey and others white. Because holders are recycled, the background
            // is set on every bind.
            row.setBackgroundColor(item.isMarked() ? Color.LTGRAY : Color.WHITE);
            // The listeners are rebuilt on each bind so they capture this item and position, not
            // those of the row the holder showed before.
            row.setOnClickListener(new TrackItemClickListener(this, item));
            row.setOnLongClickListener(new TrackItemLongClickListener(this, position, item));
            optionsButton.setOnClickListener(new TrackOptionsClickListener(this, position));

            title.setText(item.getName());
            // A TextView must be selected for marquee scrolling to run on a long title.
            title.setSelected(true);
            // The maximum is set to the item's duration so the saved position below shows as a
            // fraction of the whole.
            seekBar.setMax(item.getDuration());

            // Reads the saved playback position for this path. Zero or less means no saved
            // progress, and the progress area is then hidden.
            int playPos = PlaybackProgressStore.getProgress(icon.getContext(), item.getPath());
            if (playPos > 0) {
                // Example: a saved position of 30000 in a duration of 120000 gives 25.0, which is
                // shown as "25%".
                float percent = ((float) playPos / (float) item.getDuration()) * 100;
                progressPercent.setText(Math.round(percent) + "%");
                seekBar.setProgress(playPos);
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.GONE);
            }

            duration.setText(TimeFormatter.formatDuration(item.getDuration()));
        }
    }
}
