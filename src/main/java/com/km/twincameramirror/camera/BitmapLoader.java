package com.km.twincameramirror.camera;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class BitmapLoader {

    private static final BitmapLoader instance = new BitmapLoader();

    public static BitmapLoader getInstance() {
        return instance;
    }

    /**
     * Loads a sticker file through the sticker loader and waits for it: callers run off the UI
     * thread. Null when the file can't be decoded.
     */
    public Bitmap loadBitmap(String path) {
        return StickerImageLoader.getInstance().loadImageSync(ImageDownloader.Scheme.FILE.wrap(path));
    }
}
