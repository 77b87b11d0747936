package com.km.twincameramirror;

import android.graphics.Bitmap;

/**
 * The twin camera's photo and its reflection, read by the reflection views.
 */
public class ImageLoader {
    public static Bitmap mainBitmap;
    public static Bitmap mirrorBitmap;
}
