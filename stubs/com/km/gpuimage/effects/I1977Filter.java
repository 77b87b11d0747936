/*
 * Stand-in for the GPU renderer library's 1977 effect: it renders nothing.
 */
package com.km.gpuimage.effects;

import android.content.Context;

import com.km.gpuimage.ImageFilter;

public class I1977Filter extends ImageFilter {

    public I1977Filter(Context context) {
    }
}
