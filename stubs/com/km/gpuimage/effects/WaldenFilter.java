/*
 * Stand-in for the GPU renderer library's Walden effect: it renders nothing.
 */
package com.km.gpuimage.effects;

import android.content.Context;

import com.km.gpuimage.ImageFilter;

public class WaldenFilter extends ImageFilter {

    public WaldenFilter(Context context) {
    }
}
