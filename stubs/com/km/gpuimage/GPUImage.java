/*
 * Stand-in for the GPU renderer library's GPUImage: it runs the camera preview, keeps the last NV21
 * frame and turns it into an ARGB bitmap on capture, flipped as the set-up said. It renders no
 * filter and does not rotate the frame.
 */
package com.km.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.util.Arrays;

public class GPUImage {

    private byte[] frame;
    private int width;
    private int height;
    private boolean flipHorizontal;
    private boolean flipVertical;

    public void setUpCamera(Camera camera, int degrees, boolean flipHorizontal, boolean flipVertical) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        width = size.width;
        height = size.height;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        // a frame of the previous camera may have another size
        frame = null;
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                frame = data;
            }
        });
        camera.startPreview();
    }

    /**
     * The last frame, or a black one of the preview size before any frame came.
     */
    Bitmap capture() {
        int[] pixels = new int[width * height];
        if (frame == null) {
            Arrays.fill(pixels, Color.BLACK);
        } else {
            // NV21: a full Y plane, then one V,U pair for each 2 x 2 block
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int lum = frame[y * width + x] & 0xff;
                    int uv = width * height + (y >> 1) * width + (x & ~1);
                    int v = (frame[uv] & 0xff) - 128;
                    int u = (frame[uv + 1] & 0xff) - 128;
                    int tx = flipHorizontal ? width - 1 - x : x;
                    int ty = flipVertical ? height - 1 - y : y;
                    pixels[ty * width + tx] = Color.rgb(clamp(lum + 1.402f * v),
                            clamp(lum - 0.344f * u - 0.714f * v), clamp(lum + 1.772f * u));
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int clamp(float c) {
        return Math.max(0, Math.min(255, Math.round(c)));
    }
}
