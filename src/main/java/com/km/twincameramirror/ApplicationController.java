package com.km.twincameramirror;

import android.app.Application;

import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;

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
        com.a.a.c.e.a(getApplicationContext(), "UniversalImageLoader/Cache");

       /*
        Initialize image loader with default configuration..
        ------------------------------------------------------
         */
        // Display options shared by both image loader configurations
        c_2 defaultOptions = new c_2.a_2()
                .a(R.drawable.loader)
                .a()
                .b()
                .a(com.a.a.b.a.d.EXACTLY)
                .c();

        // ImageLoader instance
        final d_2 imageLoader = d_2.b();

        // Create configuration for ImageLoader
        final e_2 gridConfiguration = new e_2.a_2(getApplicationContext())
                .a(5)
                .b(4)
                .a()
                .a(new com.a.a.a.b.a.d())
                .a(new com.a.a.a.b.a.b(10 * 1024 * 1024))
                .a(new com.a.a.a.a.b.b())
                .a(defaultOptions)
                .b();

        //Initialize image loader instances..
        imageLoader.a(gridConfiguration); // Initialize ImageLoader with configuration
        d_2.b().a(gridConfiguration); // Initialize universal ImageLoader with configuration


        //Creating file objects for sticker cache directory
        File cacheDir = com.a.a.c.e.a(getApplicationContext(), "/dexati/stickers/cache");

        //Create universalImageLoader configuration for stickers package
        e_2 configuration = new e_2.a_2(getApplicationContext())
                .b(4)
                .a(5)
                .a()
                .a(new com.a.a.a.b.a.d())
                .a(new com.a.a.a.b.a.b(10 * 1024 * 1024)) // 10 MB
                .a(new com.a.a.a.a.a.b(cacheDir))
                .a(new com.a.a.a.a.b.b())
                .a(defaultOptions)
                .b();

        //Initialize the sticker image loader with its own configuration..
        com.km.twincameramirror.camera.StickerImageLoader.getInstance().init(configuration);
    }
}
