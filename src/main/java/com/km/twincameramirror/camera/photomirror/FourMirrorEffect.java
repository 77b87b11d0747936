package com.km.twincameramirror.camera.photomirror;

import android.graphics.Bitmap;

/**
 * Four-way reflections of the top-left quarter. DEFAULT mirrors it across the centre lines, so
 * the four copies meet at their inner edges; INVERTED turns each copy round, so they meet at the
 * quarter's outer edges.
 */
public class FourMirrorEffect {

    public enum MirrorType {
        FOUR_MIRROR_DEFAULT, FOUR_MIRROR_INVERTED
    }

    public static Bitmap apply(Bitmap source, MirrorType type) {
        int w = source.getWidth(), h = source.getHeight();
        int hw = Math.max(1, w / 2), hh = Math.max(1, h / 2);
        int[] src = new int[w * h], out = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            // distance from the nearer top or bottom edge, within the kept quarter
            int sy = Math.min(y < hh ? y : h - 1 - y, hh - 1);
            if (type == MirrorType.FOUR_MIRROR_INVERTED) {
                sy = hh - 1 - sy;
            }
            for (int x = 0; x < w; x++) {
                int sx = Math.min(x < hw ? x : w - 1 - x, hw - 1);
                if (type == MirrorType.FOUR_MIRROR_INVERTED) {
                    sx = hw - 1 - sx;
                }
                out[y * w + x] = src[sy * w + sx];
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
