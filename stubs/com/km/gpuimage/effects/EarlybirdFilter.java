/*
 * Stand-in for the GPU renderer library's Earlybird effect: it renders nothing.
 */
package com.km.gpuimage.effects;

import android.content.Context;

import com.km.gpuimage.ImageFilter;

public class EarlybirdFilter extends ImageFilter {

    public EarlybirdFilter(Context context) {
    }
}
