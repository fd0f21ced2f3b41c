/*
 * Holds one folder's summary (name, path, total size, total duration and video count) with its
 * list of VideoItems and expanded and selected flags for the UI. Values are only stored and
 * returned; nothing here recomputes the totals from the list.
 */
package com.cylania.video.player.model;

import java.util.ArrayList;

public class VideoFolder {

    private String folderName;
    private String folderPath;
    private long totalSize;
    private int videoCount;
    private int totalDuration;
    private int itemPosition;
    /**
     * getVideos returns this list itself, so changes made through the returned list change the
     * folder's contents.
     */
    private ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
    private boolean expanded = false;
    private boolean selected = false;

    public VideoFolder() {

        this.setFolderName("");
        // A new folder counts one video, not zero; name and path start empty and both totals start
        // at 0.
        this.setVideoCount(1);
        this.setFolderPath("");
        this.setTotalSize(0);
        this.setTotalDuration(0);
    }

    public String getFolderName() {
        return this.folderName;
    }

    public void setItemPosition(int position) {
        this.itemPosition = position;
    }

    public void setTotalSize(long size) {
        this.totalSize = size;
    }

    public void setFolderName(String name) {
        this.folderName = name;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public int getItemPosition() {
        return this.itemPosition;
    }

    public void setFolderPath(String path) {
        this.folderPath = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTotalDuration(int duration) {
        this.totalDuration = duration;
    }

    public int getTotalDuration() {
        return this.totalDuration;
    }

    public void setVideoCount(int count) {
        this.videoCount = count;
    }

    public ArrayList<VideoItem> getVideos() {
        return this.videos;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public int getVideoCount() {
        return this.videoCount;
    }

    public String getFolderPath() {
        return this.folderPath;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
