/*
 * A single shared instance that cuts a sheet image from assets into a grid of equal tiles. Each
 * tile is a new Bitmap taken from the decoded sheet.
 */
package framework.android.applet.base.core;

import android.graphics.Bitmap;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Cuts an image of assets/ into tiles from (x, y) on: the result is [row][column].
     */
    public Image[][] loadTiles(String assetName, int x, int y, int tileWidth, int tileHeight) {
        Image source = new Image(assetName);
        Bitmap bitmap = source.getBitmap();
        // Integer division drops partial tiles: a 100-pixel-tall sheet from y 10 with 32-pixel
        // tiles gives 2 rows and leaves 26 pixels unused.
        int rows = (bitmap.getHeight() - y) / tileHeight;
        int cols = (bitmap.getWidth() - x) / tileWidth;
        Image[][] tiles = new Image[rows][cols];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                tiles[r][c] = new Image(Bitmap.createBitmap(bitmap, x + c * tileWidth,
                        y + r * tileHeight, tileWidth, tileHeight));
            }
        }
        return tiles;
    }
}
