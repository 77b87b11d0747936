/*
 * Draws two images stacked around the view's middle row, midY, and lets a vertical drag slide them
 * over each other or back apart. ImageLoader.mirrorBitmap is drawn into an off-screen buffer for
 * the top half and ImageLoader.mainBitmap into one for the bottom half. Each buffer is
 * viewHeight/2 tall, so any part pushed past the seam is clipped. onSizeChanged builds the buffers
 * and resets the offsets, each move event shifts topOffset and bottomOffset by 4 px in opposite
 * directions, and onDraw paints both halves from them.
 */
package com.km.twincameramirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("unused")
public class BottomReflectionView extends View {

    @SuppressWarnings("unused")
    private Context context;

    private Bitmap topBitmap;

    private Bitmap bottomBitmap;

    private Paint whitePaint;
    private Paint clearPaint;
    private Paint bitmapPaint;

    private Canvas topCanvas;
    private Canvas bottomCanvas;

    private int midY;
    private int startY;
    private int viewHeight;
    /**
     * topOffset is the y of mirrorBitmap inside the top buffer, and bottomOffset minus midY is the
     * y of mainBitmap inside the bottom buffer; every slide step changes them by 4 in opposite
     * directions, so both images move the same distance.
     */
    private int topOffset;
    private int bottomOffset;
    /**
     * Fewest rows of the mirror image left showing at the furthest inward slide; it is derived
     * from mainBitmap's width, not its height.
     */
    private int slideLimit;

    /**
     * -1 means no move has been seen since ACTION_DOWN, so the first move only records its y.
     */
    private int lastTouchY = -1;
    /**
     * Offsets from the latest slide step, -1 before any step; onDraw prefers them, so a slide is
     * kept when a size change makes initReflection reset the live offsets.
     */
    private int savedBottomOffset = -1;
    private int savedTopOffset = -1;

    //Main reflection view

    public BottomReflectionView(Context context) {
        super(context);
        this.context = context;
    }

    public BottomReflectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BottomReflectionView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

       /*
    Method to do slide effect after touch event on Twin Camera Mirror Activity....
     */

    //Move on dragging by finger
    private void slideOnDrag(int touchPoint) {

        if (lastTouchY != -1 && touchPoint != lastTouchY) {
            if (touchPoint > lastTouchY) {

                // Sliding apart only happens while the mirror image still reaches past the seam
                // (topOffset + height > midY); at rest this is false, so a drag away from the seam
                // does nothing.
                if ((topOffset - 1 + ImageLoader.mainBitmap.getHeight()) >= midY) {
                    topOffset -= 4;
                    bottomOffset += 4;

                    savedBottomOffset = bottomOffset;
                    savedTopOffset = topOffset;
                    invalidate();
                }
            } else {

                if ((topOffset + 1) <= (midY - slideLimit)) {
                    topOffset += 4;
                    bottomOffset -= 4;

                    savedBottomOffset = bottomOffset;
                    savedTopOffset = topOffset;
                    invalidate();
                }
            }
            lastTouchY = touchPoint;
        } else {
            lastTouchY = touchPoint;
        }
    }

    /**
     * Sets the rest layout: topOffset = midY - height puts the mirror image's bottom edge on the
     * seam, and bottomOffset = midY puts mainBitmap's top edge on it. If either static bitmap is
     * still null, the canvases stay null and onDraw paints nothing.
     */
    private void initReflection(Context c) {

        startY = getTop();
        Log.e("Starting coordinate", "" + startY);
        if (ImageLoader.mainBitmap != null && ImageLoader.mirrorBitmap != null) {
            whitePaint = new Paint();
            whitePaint.setStyle(Paint.Style.FILL);
            whitePaint.setColor(Color.WHITE);

            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            clearPaint.setColor(Color.TRANSPARENT);
            clearPaint.setStyle(Paint.Style.FILL);

            bitmapPaint = new Paint();

            viewHeight = getHeight();
            midY = viewHeight / 2;
            bottomOffset = viewHeight / 2;
            topOffset = (viewHeight / 2) - ImageLoader.mainBitmap.getHeight();
            slideLimit = ImageLoader.mainBitmap.getWidth() / 5;

            topBitmap = Bitmap.createBitmap(ImageLoader.mainBitmap.getWidth(), viewHeight / 2,
                    Bitmap.Config.ARGB_8888);

            bottomBitmap = Bitmap.createBitmap(ImageLoader.mainBitmap.getWidth(), viewHeight / 2,
                    Bitmap.Config.ARGB_8888);

            topCanvas = new Canvas(topBitmap);
            bottomCanvas = new Canvas(bottomBitmap);
        }
    }

    //Move back to center after dragged by finger
    private void slideOnDragBack(int touchPoint) {
        if (lastTouchY != -1 && touchPoint != lastTouchY) {
            if (touchPoint > lastTouchY) {

                if ((topOffset + 1) <= (midY - slideLimit)) {
                    topOffset += 4;
                    bottomOffset -= 4;

                    savedBottomOffset = bottomOffset;
                    savedTopOffset = topOffset;
                    invalidate();
                }
            } else {

                if ((topOffset - 1 + ImageLoader.mainBitmap.getHeight()) >= midY) {
                    topOffset -= 4;
                    bottomOffset += 4;

                    savedBottomOffset = bottomOffset;
                    savedTopOffset = topOffset;
                    invalidate();
                }
            }
            lastTouchY = touchPoint;
        } else {
            lastTouchY = touchPoint;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int bottomOffsetCorrection = 0;
        if (ImageLoader.mainBitmap != null && ImageLoader.mirrorBitmap != null) {
            if (topCanvas != null && bottomCanvas != null) {

                if (savedBottomOffset == -1 && savedTopOffset == -1) {

                    // Example: at rest the correction is 0; after one inward step it is -4, which
                    // lifts mainBitmap so that its top 4 rows are cut off by the buffer.
                    bottomOffsetCorrection = bottomOffset - midY;

                } else {
                    bottomOffset = savedBottomOffset;
                    topOffset = savedTopOffset;
                    bottomOffsetCorrection = bottomOffset - midY;
                }

                bottomCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                bottomCanvas.drawBitmap(ImageLoader.mainBitmap, 0,
                        bottomOffsetCorrection, bitmapPaint);

                canvas.drawBitmap(bottomBitmap, 0, midY, bitmapPaint);

                //----

                topCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                topCanvas.drawBitmap(ImageLoader.mirrorBitmap, 0, topOffset, bitmapPaint);

                canvas.drawBitmap(topBitmap, 0, 0, bitmapPaint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            if (context instanceof SizeListener) {
                ((SizeListener) context).onSizeSet(w, h);
            }
            initReflection(context);
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps the move events of a gesture coming; ACTION_DOWN
        // only clears lastTouchY, so a new gesture is not compared with the previous gesture's
        // last position.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Nothing slides before the bitmaps exist, as nothing is drawn.
                if (ImageLoader.mainBitmap == null) break;

                if ((int) event.getY() <= midY) {

                    Log.e("onTouchEvent()", "TopSideTouched");
                    slideOnDragBack((int) event.getY());
                } else {

                    Log.e("onTouchEvent()", "BottomSideTouched");
                    slideOnDrag((int) event.getY());
                }
                break;
            default:
                break;
        }

        return true;
    }
}
