/*
 * Stand-in for the GPU renderer library's Valencia effect: it renders nothing.
 */
package com.km.gpuimage.effects;

import android.content.Context;

import com.km.gpuimage.ImageFilter;

public class ValenciaFilter extends ImageFilter {

    public ValenciaFilter(Context context) {
    }
}
