// Stand-in for Google Maps (not served here): supplies tile images for a tile overlay.
package com.google.android.gms.maps.model;

/** Gives the tile for grid cell (x, y) at a zoom level, NO_TILE if there is none, or null if not ready. */
public interface TileProvider {

    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
