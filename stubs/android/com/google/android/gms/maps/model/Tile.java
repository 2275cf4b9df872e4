// Stand-in for Google Maps (not served here): one encoded image tile of a tile overlay.
package com.google.android.gms.maps.model;

/** A tile image: its pixel size and its encoded (PNG/JPEG) bytes. */
public final class Tile {

    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
