/*
 * Builds a new ARGB_8888 bitmap in which one half of the source is copied unchanged and the other
 * half is filled with its reflection. The source's pixels are only read, into one int array, and
 * each output pixel is looked up from it by its mapped coordinates.
 */
package com.km.twincameramirror.camera.photomirror;

import android.graphics.Bitmap;

/**
 * Two-way reflections: the half the type names is kept and mirrored onto the other half.
 */
public class TwoMirrorEffect {

    public enum MirrorType {
        LEFT_MIRROR, RIGHT_MIRROR, BOTTOM_MIRROR, TOP_MIRROR
    }

    public static Bitmap apply(Bitmap source, MirrorType type) {
        int w = source.getWidth(), h = source.getHeight();
        int[] src = new int[w * h], out = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = x, sy = y;
                // Halves split at w / 2 with integer division. For w = 5, LEFT_MIRROR keeps
                // columns 0 and 1, leaves middle column 2 as it is (sx = 5 - 1 - 2 = 2), and fills
                // columns 3 and 4 from columns 1 and 0. Only one axis is flipped for any type.
                if (type == MirrorType.LEFT_MIRROR && x >= w / 2
                        || type == MirrorType.RIGHT_MIRROR && x < w / 2) {
                    sx = w - 1 - x;
                } else if (type == MirrorType.TOP_MIRROR && y >= h / 2
                        || type == MirrorType.BOTTOM_MIRROR && y < h / 2) {
                    sy = h - 1 - y;
                }
                out[y * w + x] = src[sy * w + sx];
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
