/*
 * Takes the mirror's current picture when the task is built. In the background it scales the
 * template to the region the side covers and blends it into that region pixel by pixel. Back on
 * the UI thread it hands the whole picture to the view as its texture; with no picture or no
 * template nothing changes.
 */
package com.km.twincameramirror.camera.photomirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;

/**
 * Lays MirrorTemplates.templateBitmap over one side of the mirror's picture at the given alpha
 * (0-255); the result becomes the mirror's texture, seen where a 3D mask hides the mirror.
 */
public class TemplateApplier extends AsyncTask<String, Void, Bitmap> {

    private final MirrorView mirrorView;
    private final Bitmap picture;
    private final MirrorSide side;
    private final int alpha;
    private final BlendMode mode;

    public TemplateApplier(MirrorView mirrorView, Context context, MirrorSide side, int alpha,
                           BlendMode mode) {
        this.mirrorView = mirrorView;
        // The picture is captured here, so a mirror recomputed after this point is not the one
        // blended.
        this.picture = mirrorView.getMirrorBitmap();
        this.side = side;
        this.alpha = alpha;
        this.mode = mode;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap template = MirrorTemplates.templateBitmap;
        if (picture == null || template == null) {
            return null;
        }
        int w = picture.getWidth(), h = picture.getHeight();
        // For LEFT on a 601 x 400 picture this is columns 0 to 299, since w / 2 rounds down, and
        // all rows.
        Rect r = side.in(w, h);
        int rw = r.width(), rh = r.height();
        int[] px = new int[w * h], t = new int[rw * rh];
        picture.getPixels(px, 0, w, 0, 0, w, h);
        Bitmap.createScaledBitmap(template, rw, rh, true).getPixels(t, 0, rw, 0, 0, rw, rh);
        for (int j = 0; j < rh; j++) {
            for (int i = 0; i < rw; i++) {
                int k = (r.top + j) * w + r.left + i;
                // The task's alpha scales the template pixel's own alpha, so 128 over an opaque
                // picture pixel gives roughly half of each colour.
                px[k] = mode.blend(t[j * rw + i], px[k], alpha);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap texture) {
        // A null result leaves the current texture in place.
        if (texture != null) {
            mirrorView.setTexture(texture);
        }
    }
}
