/*
 * Stand-in for the GPU renderer library's Nashville effect: it renders nothing.
 */
package com.km.gpuimage.effects;

import android.content.Context;

import com.km.gpuimage.ImageFilter;

public class NashvilleFilter extends ImageFilter {

    public NashvilleFilter(Context context) {
    }
}
