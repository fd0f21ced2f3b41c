/*
 * Rebuilds VideoItems from a Parcel through the Parcel constructor and sizes arrays for the
 * platform's unmarshalling.
 */
package com.cylania.video.player.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoItemCreator implements Parcelable.Creator<VideoItem> {

	@Override
	public VideoItem createFromParcel(Parcel in) {

		return new VideoItem(in);
	}

	@Override
	public VideoItem[] newArray(int size) {

		return new VideoItem[size];
	}

}
