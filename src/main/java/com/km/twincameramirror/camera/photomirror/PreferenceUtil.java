/*
 * Keeps the brush settings in a private preference file named "brush". The colour is written and
 * read as an int, and red is returned until one has been saved. The size is written as a string
 * under its own key.
 */
package com.km.twincameramirror.camera.photomirror;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The free-hand brush's colour and size, kept between visits.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("brush", Context.MODE_PRIVATE);
    }

    public static void saveBrushSetting(Context context, String size) {
        prefs(context).edit().putString("brush_size", size).apply();
    }

    public static int getBrushColor(Context context) {
        return prefs(context).getInt("brush_color", Color.RED);
    }

    public static void saveBrushColor(Context context, int color) {
        prefs(context).edit().putInt("brush_color", color).apply();
    }
}
