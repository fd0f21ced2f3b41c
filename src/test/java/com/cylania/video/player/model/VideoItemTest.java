/*
 * Robolectric tests of VideoItem's Parcelable support. One test round-trips a fully set item
 * through a Bundle written to and read from a Parcel and checks every field. The other puts an
 * item in an Intent and parcels a typed array of two items.
 */
package com.cylania.video.player.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class VideoItemTest {

    @Test
    public void folderItemsSurviveBeingParcelledAsAnExtra() {
        VideoItem item = new VideoItem();
        item.setName("clip.mp4");
        item.setPath("/movies/trip/clip.mp4");
        item.setFolderPath("/movies/trip");
        item.setFolderName("trip");
        item.setArtist("artist");
        item.setAlbum("album");
        item.setPosition(2);
        item.setIndex(3);
        item.setDuration(61000);
        item.setSize(123456789L);
        item.setPlaybackPosition(5000);
        ArrayList<VideoItem> items = new ArrayList<>();
        items.add(item);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("FOLDER_ITEMS", items);

        // Writing the Bundle to a Parcel and building a new one from it makes the fields pass
        // through VideoItem's own write and read code.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        // The received Bundle needs a class loader that can see VideoItem before its list can be
        // unparcelled.
        received.setClassLoader(VideoItem.class.getClassLoader());
        VideoItem copy = received.<VideoItem>getParcelableArrayList("FOLDER_ITEMS").get(0);

        assertEquals("clip.mp4", copy.getName());
        assertEquals("/movies/trip/clip.mp4", copy.getPath());
        assertEquals("/movies/trip", copy.getFolderPath());
        assertEquals("trip", copy.getFolderName());
        assertEquals("artist", copy.getArtist());
        assertEquals("album", copy.getAlbum());
        assertEquals(2, copy.getPosition());
        assertEquals(3, copy.getIndex());
        assertEquals(61000, copy.getDuration());
        assertEquals(123456789L, copy.getSize());
        assertEquals(5000, copy.getPlaybackPosition());
        parcel.recycle();
    }

    @Test
    public void anyItemGoesInAnIntentAndArraysOfItemsParcel() {
        // Draws new items until one has an odd hashCode; the stream is endless, so this ends only
        // once such an item turns up.
        VideoItem odd = Stream.generate(VideoItem::new).filter(item -> item.hashCode() % 2 != 0).findFirst().get();
        assertFalse(new Intent().putExtra("VIDEO", odd).hasFileDescriptors());

        Parcel parcel = Parcel.obtain();
        // One odd-hash item and one plain item are written with flags 0; reading them back with
        // CREATOR must give both.
        parcel.writeTypedArray(new VideoItem[]{odd, new VideoItem()}, 0);
        parcel.setDataPosition(0);
        assertEquals(2, parcel.createTypedArray(VideoItem.CREATOR).length);
        parcel.recycle();
    }
}
