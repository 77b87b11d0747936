package com.km.twincameramirror.camera.photomirror;

import android.graphics.Color;

/**
 * How a layer's pixel is put over the one beneath it.
 */
public enum BlendMode {
    /** plain "over": the top pixel's alpha, times the layer's alpha (0-255), decides */
    NORMAL;

    int blend(int top, int bottom, int alpha) {
        int a = Color.alpha(top) * alpha / 255;
        if (a == 255) {
            return top;
        }
        if (a == 0) {
            return bottom;
        }
        int b = Color.alpha(bottom) * (255 - a) / 255;
        int sum = a + b;
        return Color.argb(sum,
                (Color.red(top) * a + Color.red(bottom) * b) / sum,
                (Color.green(top) * a + Color.green(bottom) * b) / sum,
                (Color.blue(top) * a + Color.blue(bottom) * b) / sum);
    }
}
