package com.km.twincameramirror;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

/**
 * Plays a GIF from res/raw, fitted into the view and centred.
 */
public class GifPlayerView extends View {

    public enum ScaleMode { FIT_CENTER }

    private Drawable gif;

    public GifPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // FIT_CENTER is the only mode
    public void loadGif(int rawId, ScaleMode mode) {
        try {
            gif = ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), rawId));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // drawn at its own size; onDraw scales the canvas to fit
        gif.setBounds(0, 0, gif.getIntrinsicWidth(), gif.getIntrinsicHeight());
        // the view redraws each frame the animation asks for
        gif.setCallback(this);
        if (gif instanceof AnimatedImageDrawable) {
            ((AnimatedImageDrawable) gif).start();
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == gif || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gif == null) {
            return;
        }
        float scale = Math.min((float) getWidth() / gif.getIntrinsicWidth(),
                (float) getHeight() / gif.getIntrinsicHeight());
        canvas.save();
        canvas.translate((getWidth() - gif.getIntrinsicWidth() * scale) / 2,
                (getHeight() - gif.getIntrinsicHeight() * scale) / 2);
        canvas.scale(scale, scale);
        gif.draw(canvas);
        canvas.restore();
    }
}
