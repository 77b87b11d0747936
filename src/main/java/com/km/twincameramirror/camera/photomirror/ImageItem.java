/*
 * Copies a bitmap's pixels once, at construction, and later blends them unscaled into a composed
 * pixel array at the item's rounded position.
 */
package com.km.twincameramirror.camera.photomirror;

import android.graphics.Bitmap;

/**
 * A bitmap laid on the mirror at its own size.
 */
public class ImageItem extends LayerItem {

    private final int width, height;
    private final int[] pixels;

    public ImageItem(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(int[] out, int w, int h, int left, int top) {
        // This is the item's offset within the picture: an item at x 110.6 over a picture whose
        // left edge is 100 starts at column 11.
        int ox = Math.round(x) - left, oy = Math.round(y) - top;
        // The loops skip rows and columns lying before the picture and stop at its far edges, so
        // only the overlap is drawn.
        for (int j = Math.max(0, -oy); j < height && oy + j < h; j++) {
            for (int i = Math.max(0, -ox); i < width && ox + i < w; i++) {
                int k = (oy + j) * w + ox + i;
                out[k] = BlendMode.NORMAL.blend(pixels[j * width + i], out[k], 255);
            }
        }
    }
}
