package com.km.twincameramirror.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Filters a bitmap pixel by pixel into a new bitmap that fits inside the renderer's size. The
 * bitmap handed in is never changed.
 */
public class FilterRenderer {

    private final int width, height;
    private Bitmap bitmap;

    // Pixel filters need no context, and the int (0 from the editor) selects nothing here.
    public FilterRenderer(Context context, int unused, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void reset() {
        bitmap = null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap applyFilter(Filters.FilterType type) {
        // Keeps the aspect and only ever shrinks: a bitmap that fits already keeps its size.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(),
                (float) height / bitmap.getHeight()));
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        scaled.getPixels(pixels, 0, w, 0, 0, w, h);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = filterPixel(type, pixels[i]);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static int filterPixel(Filters.FilterType type, int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        switch (type) {
            case MONO:
                // luma weights, as black and white film sees the colours
                r = g = b = (r * 299 + g * 587 + b * 114) / 1000;
                break;
            case SEPIA:
                int sr = (r * 393 + g * 769 + b * 189) / 1000;
                int sg = (r * 349 + g * 686 + b * 168) / 1000;
                b = (r * 272 + g * 534 + b * 131) / 1000;
                r = sr;
                g = sg;
                break;
            case WARM:
                r += 30;
                b -= 30;
                break;
            case COOL:
                r -= 30;
                b += 30;
                break;
            default:
                return pixel;
        }
        return Color.argb(Color.alpha(pixel), clamp(r), clamp(g), clamp(b));
    }

    private static int clamp(int c) {
        return Math.max(0, Math.min(255, c));
    }
}
