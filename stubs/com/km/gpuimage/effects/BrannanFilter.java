/*
 * Stand-in for the GPU renderer library's Brannan effect: it renders nothing.
 */
package com.km.gpuimage.effects;

import android.content.Context;

import com.km.gpuimage.ImageFilter;

public class BrannanFilter extends ImageFilter {

    public BrannanFilter(Context context) {
    }
}
