/*
 * Stand-in for the GPU renderer library's Inkwell effect: it renders nothing.
 */
package com.km.gpuimage.effects;

import android.content.Context;

import com.km.gpuimage.ImageFilter;

public class InkwellFilter extends ImageFilter {

    public InkwellFilter(Context context) {
    }
}
