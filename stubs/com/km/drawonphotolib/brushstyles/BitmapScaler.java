// Stands in for the drawing library's bitmap scaler: FIT scales to fit inside, keeping the aspect.
package com.km.drawonphotolib.brushstyles;

import android.graphics.Bitmap;

public class BitmapScaler {

    public enum ScaleType {
        FIT
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height, ScaleType type) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
