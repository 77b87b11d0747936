/*
 * Callback interface that hands a newly built image filter to the code that asked for it.
 */
package com.km.selfiescamera.selfiefilters.filters;

import com.km.gpuimage.ImageFilter;

public interface FilterCallback {
    void onFilterReady(ImageFilter filter);
}
