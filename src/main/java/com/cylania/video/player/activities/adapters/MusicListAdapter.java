package com.cylania.video.player.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.cylania.video.player.R;
import com.cylania.video.player.model.VideoItem;
import com.cylania.video.player.utils.TimeFormatter;
import com.cylania.video.player.view_controllers.OnItemActionListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

public class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Holds both VideoItem and NativeAd entries, and row positions index straight into it.
     */
    ArrayList<Object> items;
    OnItemActionListener itemClickListener;
    private NativeAdsManager adsManager;
    private final int itemViewType = 0;
    private final int adViewType = 1;

    private final int firstAdPosition = 6;
    private final int adSpacing = 7;

    private ArrayList<NativeAd> nativeAds = new ArrayList<>();

    public MusicListAdapter(Context context, ArrayList<Object> items, OnItemActionListener itemClickListener) {
        this.items = items;
        this.context = context;
        this.itemClickListener = itemClickListener;
        // The ad count requested is one per seven items, rounded down, so 20 items request 2 ads
        // and fewer than 7 request none.
        adsManager = new NativeAdsManager(this.context, "YOUR_PLACEMENT_ID", items.size()/adSpacing);
    }
    public boolean inSelectionMode = false;

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        if(items==null){
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a NativeAd is treated as a music item, and onBindViewHolder casts
        // it to VideoItem.
        if (items.get(position) instanceof NativeAd)
            return adViewType;
        return itemViewType;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if(viewType==adViewType) {
            View noAdView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_row, parent, false);
            return new MusicListAdapter.AdViewHolder(noAdView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item,parent,false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof  MusicViewHolder) {
            VideoItem item = (VideoItem) items.get(position);
            MusicListAdapter.MusicViewHolder view = (MusicListAdapter.MusicViewHolder) holder;
            view.bind(position, item);
        }
        else{
            AdViewHolder adHolder = (AdViewHolder)holder;
            NativeAd nativeAd = (NativeAd) items.get(position);
            // Recycled ad holders may already hold an earlier ad view, so the container is emptied
            // before the new one is added.
            View advertView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);

            adHolder.adContainer.removeAllViews();
            adHolder.adContainer.addView(advertView);
        }
    }

    /**
     * Unmarks every music item, leaves selection mode and redraws all rows so the grey shading is
     * removed.
     */
    public void clearSelection(){
        for(int i = 0; i<items.size(); i++){
            if(items.get(i) instanceof VideoItem){
                if(((VideoItem)items.get(i)).isMarked())
                    ((VideoItem)items.get(i)).setMarked(false);
            }
        }
        inSelectionMode = false;
        notifyDataSetChanged();
    }

    /**
     * Returns the marked music items in list order, or an empty list when nothing is marked.
     */
    public ArrayList<VideoItem> getSelectedItems(){
        ArrayList<VideoItem> itemsList = new ArrayList<>();
        for(int i = 0; i<items.size(); i++){
            if(items.get(i) instanceof VideoItem){
                if(((VideoItem)items.get(i)).isMarked())
                    itemsList.add(((VideoItem)items.get(i)));
            }
        }
        return itemsList;
    }

    /**
     * Holds the views of one music row. The adapter field lets the outside listener classes reach
     * the item listener and the selection flag.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {
        final MusicListAdapter adapter = MusicListAdapter.this;
        TextView titleView, durationView, infoView;
        ImageView iconView;
        View rowView, optionsView;

        public MusicViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtTitle);
            infoView = itemView.findViewById(R.id.txt_music_info);
            durationView = itemView.findViewById(R.id.txtduration);
            iconView = itemView.findViewById(R.id.imgIcon);
            rowView = itemView.findViewById(R.id.music_item_row);
            optionsView = itemView.findViewById(R.id.music_options);
        }

        /**
         * Holders are recycled, so every listener and the background are set again on each bind.
         * The position is the one current at bind time.
         */
        public void bind(final int position, final VideoItem videoItem) {

            rowView.setOnClickListener(new MusicItemClickListener(MusicViewHolder.this, videoItem));
            rowView.setBackgroundColor(videoItem.isMarked() ? Color.LTGRAY : Color.WHITE);

            rowView.setOnLongClickListener(new MusicItemLongClickListener(MusicViewHolder.this, position, videoItem));
            optionsView.setVisibility(View.VISIBLE);
            optionsView.setOnClickListener(v -> itemClickListener.onItemMenuClick(position, v));

            infoView.setText(videoItem.getArtist()+" | "+videoItem.getAlbum());

            // The thumbnail is loaded from the item's file path, with the placeholder shown while
            // loading and when loading fails.
            DrawableTypeRequest<String> glide = Glide.with(iconView.getContext()).load(videoItem.getPath());
            glide.centerCrop();
            glide.placeholder(R.drawable.ic_music_item_place_holder);
            glide.crossFade();
            glide.error(R.drawable.ic_music_item_place_holder);
            glide.into(iconView);

            titleView.setText(videoItem.getName());
            // A TextView has to be selected for marquee scrolling to run, if its layout enables
            // it.
            titleView.setSelected(true);
            durationView.setText(TimeFormatter.formatDuration(videoItem.getDuration()));
        }
    }

    /**
     * Holds the container that an ad's rendered view is placed into.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder{
        LinearLayout adContainer;
        AdViewHolder(View view){
            super(view);
            adContainer = view.findViewById(R.id.fbBannerAdContainer);
        }
    }
}
