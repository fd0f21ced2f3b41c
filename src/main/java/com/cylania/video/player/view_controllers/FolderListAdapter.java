/*
 * Binds VideoFolder items to folder rows showing the folder name and a video count with a unit
 * word. Each getView call inflates a fresh row and builds a fresh FolderViewHolder, used only to
 * look up the two text views; the passed convertView is not reused.
 */
package com.cylania.video.player.view_controllers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cylania.video.player.R;
import com.cylania.video.player.model.VideoFolder;
import com.cylania.video.player.model.VideoItem;

import java.util.ArrayList;

public class FolderListAdapter extends ArrayAdapter<VideoFolder> {

    Activity activity;
    String unitLabel;
    ArrayList<ArrayList<VideoItem>> folders = new ArrayList<>();

    public FolderListAdapter(Activity activity, int textViewResourceId, ArrayList<VideoFolder> arrayList, String unitLabel, ArrayList<ArrayList<VideoItem>> folders) {
        super(activity, textViewResourceId, arrayList);
        this.unitLabel = unitLabel;
        this.activity = activity;
        this.folders = folders;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(activity).inflate(R.layout.folder_list_item, parent, false);
        FolderViewHolder holder = new FolderViewHolder(view);

        VideoFolder folder = getItem(position);

        holder.nameView.setText(folder.getFolderName());

        // The leading space separates the number from the label once they are concatenated below.
        String countLabel = " " + unitLabel;
        // Only counts above one get the plural "s": with unitLabel "video", 3 gives "3 videos",
        // while 0 and 1 give "0 video" and "1 video".
        countLabel = folder.getVideoCount() > 1 ? countLabel + "s" : countLabel;
        holder.countView.setText(folder.getVideoCount() + countLabel);

        return view;

    }

    static class FolderViewHolder{
        TextView nameView, countView;

        public FolderViewHolder(View view) {
            nameView = view.findViewById(R.id.folder_name);
            countView = view.findViewById(R.id.no_of_videos);
        }
    }
}
