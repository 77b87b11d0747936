package com.km.twincameramirror.camera;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A second image loader beside ImageLoader.getInstance(), with its own sticker cache set up by
 * ApplicationController.
 */
public class StickerImageLoader extends ImageLoader {

    private static volatile StickerImageLoader instance;

    public static StickerImageLoader getInstance() {
        if (instance == null) {
            synchronized (StickerImageLoader.class) {
                if (instance == null) {
                    instance = new StickerImageLoader();
                }
            }
        }
        return instance;
    }

    protected StickerImageLoader() {
    }
}
