package com.km.twincameramirror;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * Application subclass whose onCreate runs once per process before any activity is created, so
 * both image loader setups below are done before any screen starts.
 */
public class ApplicationController extends Application {

    /**
     * Log tag equal to the simple class name, "ApplicationController".
     */
    public static final String TAG = ApplicationController.class.getSimpleName();

    /**
     * A singleton instance of the application class
     */
    private static ApplicationController instance = null;

    /**
     * Both configurations below pass 10 * 1024 * 1024 = 10,485,760 bytes, the 10 MB noted on the
     * sticker one, and share one display options object.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // initialize the singleton
        instance = this;

        //Create cache path..
        StorageUtils.getOwnCacheDirectory(getApplicationContext(), "UniversalImageLoader/Cache");

       /*
        Initialize image loader with default configuration..
        ------------------------------------------------------
         */
        // Display options shared by both image loader configurations
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loader)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // ImageLoader instance
        final ImageLoader imageLoader = ImageLoader.getInstance();

        // Create configuration for ImageLoader
        final ImageLoaderConfiguration gridConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(5)
                .threadPriority(4)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        //Initialize image loader instances..
        imageLoader.init(gridConfiguration); // Initialize ImageLoader with configuration
        ImageLoader.getInstance().init(gridConfiguration); // Initialize universal ImageLoader with configuration


        //Creating file objects for sticker cache directory
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "/dexati/stickers/cache");

        //Create universalImageLoader configuration for stickers package
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(4)
                .threadPoolSize(5)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024)) // 10 MB
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        //Initialize the sticker image loader with its own configuration..
        com.km.twincameramirror.camera.StickerImageLoader.getInstance().init(configuration);
    }
}
