/*
 * Stand-in for the GPU renderer library's GPUImageView: a plain view that keeps its settings and
 * captures through its GPUImage. It renders no filter, mirror type or ratio.
 */
package com.km.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class GPUImageView extends View {

    private final GPUImage gpuImage = new GPUImage();
    private boolean firstFlag;
    private boolean secondFlag;
    private int mirrorType;
    private float ratio;
    private ImageFilter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(boolean first, boolean second) {
        firstFlag = first;
        secondFlag = second;
    }

    public void setMirrorType(int mirrorType) {
        this.mirrorType = mirrorType;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    public GPUImage getGPUImage() {
        return gpuImage;
    }

    /**
     * The last preview frame. The library waits for its renderer here, hence the throws.
     */
    public Bitmap capture() throws InterruptedException {
        return gpuImage.capture();
    }
}
