/*
 * Splits the view at midX, with ImageLoader.mainBitmap on the left and ImageLoader.mirrorBitmap on
 * the right, and lets a horizontal drag slide them over each other. Each image is drawn into its
 * own off-screen buffer, viewWidth/2 wide, so columns pushed past the seam are clipped.
 * onSizeChanged builds the buffers and sets the rest offsets, each move event shifts leftOffset
 * and rightOffset by 4 px in opposite directions, and onDraw paints both halves from the current
 * values.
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
import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("unused")
public class LeftReflectionView extends View {

    @SuppressWarnings("unused")
    private Context context;

    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    private Paint whitePaint;
    private Paint clearPaint;
    private Paint bitmapPaint;

    private Canvas leftCanvas;
    private Canvas rightCanvas;

    private int midX;
    private int viewWidth;
    /**
     * leftOffset is mainBitmap's x inside the left buffer, and rightOffset minus midX is
     * mirrorBitmap's x inside the right buffer; at rest both images touch the seam.
     */
    private int leftOffset;
    private int rightOffset;
    private int slideLimit;

    /**
     * -1 until the first move after ACTION_DOWN; that move only records its x.
     */
    private int lastTouchX = -1;
    /**
     * Kept from the latest slide step and preferred by onDraw, so a slide survives initReflection
     * resetting the live offsets on a size change.
     */
    private int savedRightOffset = -1;
    private int savedLeftOffset = -1;

    //Main reflection view

    public LeftReflectionView(Context context) {
        super(context);
        this.context = context;
    }

    public LeftReflectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LeftReflectionView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /*
    Method to do slide effect after touch event on Twin Camera Mirror Activity....
     */
    //Move on dragging by finger
    private void slideOnDrag(int touchPoint) {

        if (lastTouchX != -1 && touchPoint != lastTouchX) {
            if (touchPoint > lastTouchX) {

                if ((leftOffset - 1 + ImageLoader.mainBitmap.getWidth()) >= midX) {
                    leftOffset -= 4;
                    rightOffset += 4;

                    savedRightOffset = rightOffset;
                    savedLeftOffset = leftOffset;
                    invalidate();
                }
            } else {

                if ((leftOffset + 1) <= (midX - slideLimit)) {
                    leftOffset += 4;
                    rightOffset -= 4;

                    savedRightOffset = rightOffset;
                    savedLeftOffset = leftOffset;
                    invalidate();
                }
            }
            lastTouchX = touchPoint;
        } else {
            lastTouchX = touchPoint;
        }
    }

    /**
     * Rest layout: leftOffset = midX - width puts mainBitmap's right edge on the seam, and
     * rightOffset = midX puts mirrorBitmap's left edge on it. The buffers are as tall as
     * mainBitmap. If either static bitmap is null, the canvases stay null and nothing is drawn.
     */
    private void initReflection(Context c) {

        if (ImageLoader.mainBitmap != null && ImageLoader.mirrorBitmap != null) {
            whitePaint = new Paint();
            whitePaint.setStyle(Paint.Style.FILL);
            whitePaint.setColor(Color.WHITE);

            clearPaint = new Paint();
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            clearPaint.setColor(Color.TRANSPARENT);
            clearPaint.setStyle(Paint.Style.FILL);

            bitmapPaint = new Paint();

            viewWidth = getWidth();
            midX = viewWidth / 2;
            rightOffset = viewWidth / 2;
            leftOffset = (viewWidth / 2) - ImageLoader.mainBitmap.getWidth();
            slideLimit = ImageLoader.mainBitmap.getWidth() / 5;

            leftBitmap = Bitmap.createBitmap(viewWidth / 2, ImageLoader.mainBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);

            rightBitmap = Bitmap.createBitmap(viewWidth / 2, ImageLoader.mainBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);

            leftCanvas = new Canvas(leftBitmap);
            rightCanvas = new Canvas(rightBitmap);
        }
    }

    //Move back to center after moved by finger
    private void slideOnDragBack(int touchPoint) {
        if (lastTouchX != -1 && touchPoint != lastTouchX) {
            if (touchPoint > lastTouchX) {
                if ((leftOffset + 1) <= (midX - slideLimit)) {
                    leftOffset += 4;
                    rightOffset -= 4;

                    savedRightOffset = rightOffset;
                    savedLeftOffset = leftOffset;
                    invalidate();
                }
            } else {
                if ((leftOffset - 1 + ImageLoader.mainBitmap.getWidth()) >= midX) {
                    leftOffset -= 4;
                    rightOffset += 4;

                    savedRightOffset = rightOffset;
                    savedLeftOffset = leftOffset;
                    invalidate();
                }
            }
            lastTouchX = touchPoint;
        } else {
            lastTouchX = touchPoint;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int leftShiftCorrection = 0;
        if (ImageLoader.mainBitmap != null && ImageLoader.mirrorBitmap != null) {

            if (leftCanvas != null && rightCanvas != null) {


                if (savedRightOffset == -1 && savedLeftOffset == -1) {

                    // The shift of mirrorBitmap in the right buffer is 0 at rest and negative
                    // after inward steps, which cuts off its left columns.
                    leftShiftCorrection = rightOffset - midX;

                } else {
                    rightOffset = savedRightOffset;
                    leftOffset = savedLeftOffset;
                    leftShiftCorrection = rightOffset - midX;
                }

                rightCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                rightCanvas.drawBitmap(ImageLoader.mirrorBitmap, leftShiftCorrection, 0,
                        bitmapPaint);

                canvas.drawBitmap(rightBitmap, midX, 0, bitmapPaint);

                //----

                leftCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                leftCanvas.drawBitmap(ImageLoader.mainBitmap, leftOffset, 0, bitmapPaint);

                canvas.drawBitmap(leftBitmap, 0, 0, bitmapPaint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Zero sizes are skipped; on a real size, a context that implements SizeListener hears it
        // first, then the buffers and offsets are rebuilt from the new width.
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

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Nothing slides before the bitmaps exist, as nothing is drawn.
                if (ImageLoader.mainBitmap == null) break;

                // A touch exactly on midX counts as the left half.
                if ((int) event.getX() <= midX) {
                    slideOnDragBack((int) event.getX());
                } else {
                    slideOnDrag((int) event.getX());
                }
                break;
            default:
                break;
        }

        return true;
    }
}
