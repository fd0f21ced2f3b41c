/*
 * Shows video folders in a RecyclerView, one row per folder, each with its name and a pluralised
 * item count. Each row gets click, long-click and options listeners holding its holder and
 * position. Selection state lives on each VideoFolder. clearSelection and getSelectedItems read
 * and reset that state across the whole list, and inSelectionMode is public for the listeners to
 * read.
 */
package com.cylania.video.player.activities.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylania.video.player.R;
import com.cylania.video.player.model.VideoFolder;
import com.cylania.video.player.view_controllers.OnItemActionListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;

public class FolderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<VideoFolder> folders;
    OnItemActionListener itemClickListener;
    private Context context;
    /**
     * Word appended after each folder's count, with "s" added when the count is above one.
     */
    String unit;
    private NativeAdsManager adsManager;

    private final int viewType = 0;
    private final int adViewType = 1;

    /**
     * Ad spacing also sets how many ads the manager requests: one per five folders.
     */
    private final int firstAdPosition = 4;
    private final int adSpacing = 5;
    /**
     * Public so that row listeners can switch between normal taps and selection taps.
     */
    public boolean inSelectionMode = false;

    private ArrayList<NativeAd> nativeAds = new ArrayList<>();

    public FolderListAdapter(Context context, String unit, ArrayList<VideoFolder> folders, OnItemActionListener itemClickListener) {
        this.folders = folders;
        this.context = context;
        this.unit = unit;
        this.itemClickListener = itemClickListener;
        // Reads folders.size() at once, so folders must be non-null here even though getItemCount
        // tolerates null later; for example, 12 folders request 12/5 = 2 ads.
        adsManager = new NativeAdsManager(this.context, "YOUR_PLACEMENT_ID", folders.size()/adSpacing);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty view instead of failing.
        if(folders==null){
            return 0;
        }
        return folders.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the folder layout, so onCreateViewHolder ignores its viewType argument.
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
       v = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_list_item,parent,false);
        return new FolderListAdapter.FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FolderListAdapter.FolderViewHolder view = (FolderListAdapter.FolderViewHolder)holder;
        VideoFolder folder = folders.get(position);
        // The holder's adapter position is what the row listeners receive, while the data comes
        // from the bound position.
        view.bind(holder.getAdapterPosition(), folder);
    }

    /**
     * Unselects every folder, leaves selection mode and redraws every row so the grey highlight
     * disappears.
     */
    public void clearSelection(){
        for(int i = 0; i< folders.size(); i++){
            if(folders.get(i) instanceof VideoFolder){
                if(folders.get(i).isSelected())
                    folders.get(i).setSelected(false);
            }
        }
        inSelectionMode = false;
        notifyDataSetChanged();
    }

    /**
     * Returns a new list of the selected folders in display order, empty when nothing is selected.
     */
    public ArrayList<VideoFolder> getSelectedItems(){
        ArrayList<VideoFolder> list = new ArrayList<>();
        for(int i = 0; i< folders.size(); i++){
            if(folders.get(i) instanceof VideoFolder){
                if(folders.get(i).isSelected())
                    list.add(folders.get(i));
            }
        }
        return list;
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        final FolderListAdapter adapter = FolderListAdapter.this;
        TextView nameView, countView;
        View rowView;
        ImageView optionsView;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.folder_name);
            countView = itemView.findViewById(R.id.no_of_videos);
            rowView = itemView.findViewById(R.id.folder_item_row);
            optionsView = itemView.findViewById(R.id.folder_options);

        }

        public void bind(int position, VideoFolder videoFolder) {
            nameView.setText(videoFolder.getFolderName());
            // With unit "video", a count of 1 shows "1 video" and a count of 3 shows "3 videos".
            String grammar = " "+unit;
            if(videoFolder.getVideoCount()>1)grammar+="s";
            countView.setText(videoFolder.getVideoCount()+grammar);
            // Light grey marks a selected folder, and the colour is reset on each bind because row
            // views are recycled.
            rowView.setBackgroundColor(videoFolder.isSelected() ? Color.LTGRAY : Color.WHITE);
            // New listeners are created on every bind so that each one captures the current
            // position and folder.
            rowView.setOnClickListener(new FolderItemClickListener(FolderViewHolder.this, position));
            rowView.setOnLongClickListener(new FolderItemLongClickListener(FolderViewHolder.this,position,videoFolder));
            optionsView.setOnClickListener(new FolderOptionsClickListener(FolderViewHolder.this,position));
        }
    }
}
