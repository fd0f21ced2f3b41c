/*
 * Holds one FFT capture as a byte array, stored by reference.
 */
package com.cylania.video.player.visualizer;

public class FftData {
    public byte[] bytes;

    public FftData(byte[] bytes) {
        this.bytes = bytes;
    }
}
