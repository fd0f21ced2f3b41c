/*
 * Record for one video (id, file and folder location, metadata, playback position and UI flags)
 * that can be passed between components as a Parcel. writeToParcel and the Parcel constructor must
 * use the same field order, and CREATOR lets the platform rebuild items through that constructor.
 */
package com.cylania.video.player.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class VideoItem implements Parcelable {

    private int id;
    private String name;
    private String path;
    private String folderPath;
    private String folderName;
    private String artist;
    private String album;
    private String label;
    /**
     * Updated from the player's current position on each progress tick and written to the parcel,
     * so it survives being passed along.
     */
    private int playbackPosition;
    private long size;
    /**
     * Filled from MediaStore's DURATION column, which is in milliseconds.
     */
    private int duration;
    /**
     * Thumbnail, selected and marked are not written to the parcel, so an unparceled item has no
     * thumbnail and both flags false.
     */
    private Bitmap thumbnail;
    private int position;
    private boolean selected = false;
    private boolean marked = false;
    private int index;

    /**
     * No file descriptors are written, so the contents flag is 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is fixed: the Parcel constructor reads the same thirteen fields in exactly
     * this order. Adding, removing or moving a write needs the matching change there, or every
     * later field is read from the wrong bytes.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(folderPath);
        dest.writeString(folderName);
        dest.writeInt(position);
        dest.writeInt(index);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeString(artist);
        dest.writeString(album);
        // label can be null, as the no-argument constructor leaves it, and writeString and
        // readString carry null through.
        dest.writeString(label);
        dest.writeInt(playbackPosition);
    }

    public static final Parcelable.Creator<VideoItem> CREATOR = new VideoItemCreator();

    /**
     * Strings default to empty except label, which is null; numbers default to 0 and the thumbnail
     * to null.
     */
    public VideoItem() {
        setId(0);
        setName("");
        setPath("");
        setFolderPath("");
        setFolderName("");
        setArtist("");
        setAlbum("");
        setPosition(0);
        setIndex(0);
        setSize(0);
        setDuration(0);
        setPlaybackPosition(0);
        setThumbnail(null);
        setLabel(null);
    }

    /**
     * Used by VideoItemCreator; fields the parcel does not carry keep their Java defaults.
     */
    public VideoItem(Parcel in) {

        id = in.readInt();
        name = in.readString();
        path = in.readString();
        folderPath = in.readString();
        folderName = in.readString();
        position = in.readInt();
        index = in.readInt();
        duration = in.readInt();
        size = in.readLong();
        artist = in.readString();
        album = in.readString();
        label = in.readString();
        playbackPosition = in.readInt();
    }

    public String getAlbum() {
        return album;
    }

    public void setThumbnail(Bitmap thumBitmap) {
        this.thumbnail = thumBitmap;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDuration() {

        return this.duration;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public int getIndex() {

        return this.index;
    }

    public void setFolderName(String name) {

        this.folderName = name;
    }

    public void setId(int id) {

        this.id = id;
    }

    public String getName() {

        return this.name;
    }


    public void setPlaybackPosition(int playbackPosition) {

        this.playbackPosition = playbackPosition;
    }

    public void setFolderPath(String folderPath) {

        this.folderPath = folderPath;
    }

    public int getPosition() {

        return this.position;
    }

    public void setLabel(String label){
        this.label=label;
    }

    public String getFolderName() {

        return this.folderName;
    }

    public void setPath(String path) {

        this.path = path;
    }

    public String getFolderPath() {

        return this.folderPath;
    }

    public String getPath() {

        return this.path;
    }

    public int getPlaybackPosition() {

        return playbackPosition;
    }

    public long getSize() {

        return size;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isMarked() {

        return marked;
    }
}
