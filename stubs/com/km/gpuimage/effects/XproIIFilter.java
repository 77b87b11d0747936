/*
 * Stand-in for the GPU renderer library's X-Pro II effect: it renders nothing.
 */
package com.km.gpuimage.effects;

import android.content.Context;

import com.km.gpuimage.ImageFilter;

public class XproIIFilter extends ImageFilter {

    public XproIIFilter(Context context) {
    }
}
