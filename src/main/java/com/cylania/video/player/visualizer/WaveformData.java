/*
 * Holds one waveform capture as a byte array, stored by reference.
 */
package com.cylania.video.player.visualizer;

public class WaveformData {
    public byte[] bytes;

    public WaveformData(byte[] bytes) {
        this.bytes = bytes;
    }
}
