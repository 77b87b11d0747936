package com.km.twincameramirror.camera.photomirror;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * A sticker or rendered text. One wider than the screen is scaled down to its width, so it can
 * still be grabbed and moved.
 */
public class StickerImage extends ImageItem {

    public StickerImage(Bitmap bitmap, Resources resources) {
        super(fitWidth(bitmap, resources.getDisplayMetrics().widthPixels));
    }

    private static Bitmap fitWidth(Bitmap bitmap, int maxWidth) {
        if (bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, maxWidth,
                Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth()), true);
    }
}
