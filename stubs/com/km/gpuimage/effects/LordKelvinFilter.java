/*
 * Stand-in for the GPU renderer library's Lord Kelvin effect: it renders nothing.
 */
package com.km.gpuimage.effects;

import android.content.Context;

import com.km.gpuimage.ImageFilter;

public class LordKelvinFilter extends ImageFilter {

    public LordKelvinFilter(Context context) {
    }
}
