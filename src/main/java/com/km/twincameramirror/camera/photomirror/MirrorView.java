/*
 * Builds its picture in two stages, and setting a new mask, texture, frame, ratio or reflection
 * clears the cached stage. The cached stage is the base layer: the reflection, blended over the
 * texture through the mask's alpha and then under the frame, all scaled to the centred area. On
 * each draw, a copy of the base gets the items and then the strokes blended on. A touch either
 * extends a free-hand stroke, is left unhandled in mirror mode, or grabs, drags and reports a tap
 * on the topmost item.
 */
package com.km.twincameramirror.camera.photomirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.km.drawonphotolib.drawing.DrawingObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows the photo mirrored by the current two- or four-way type inside the area of the set
 * aspect ratio, masked over the texture (3D), with a frame, stickers and free-hand strokes on
 * top. All of it is composed on pixels, so the screen shows exactly what getFinalBitmap() saves.
 */
public class MirrorView extends View {

    /**
     * Told which item was tapped and the point where the finger first went down.
     */
    public interface OnTapListener {
        void showItemOptions(Object item, TouchTracker.TouchPoint point);
    }

    /**
     * sourceBitmap is the unmirrored photo; mirrorBitmap is derived from it by updateMirror and is
     * the picture the base layer scales.
     */
    private Bitmap sourceBitmap, mirrorBitmap, maskBitmap, texture, frameBitmap;
    /**
     * At most one of these two is set by the setters below; with both null the source is shown
     * unmirrored.
     */
    private TwoMirrorEffect.MirrorType twoMirrorType;
    private FourMirrorEffect.MirrorType fourMirrorType;
    // 0 until setAspectRatio: the photo's own ratio
    private int ratioWidth, ratioHeight;
    // mirror, mask, texture and frame at the area's size; null when something changed
    private int[] baseLayer;
    /**
     * Iteration works on a snapshot, so a sticker added from the loading task while a draw walks
     * the list causes no ConcurrentModificationException.
     */
    private final List<LayerItem> items = new CopyOnWriteArrayList<>();
    /**
     * undone holds strokes taken off by undo, with the most recently undone one last; a new stroke
     * empties it.
     */
    private final ArrayList<Stroke> strokes = new ArrayList<>(), undone = new ArrayList<>();
    /**
     * The stroke of the current free-hand touch; it is also the last entry of strokes.
     */
    private Stroke stroke;
    private DrawingObject drawingObject;
    /**
     * Width in view pixels given to new strokes; it is replaced by the drawing object's size when
     * one is set.
     */
    private float brushSize = 15;
    private boolean freeHandMode, mirrorMode;
    private OnTapListener onTapListener;
    private final TouchTracker touchTracker;
    private LayerItem touchedItem;

    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The platform's touch slop for this screen is passed on to the tracker, which uses it to
        // tell a tap from a drag.
        touchTracker = new TouchTracker(ViewConfiguration.get(context).getScaledTouchSlop());
    }

    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    Bitmap getMirrorBitmap() {
        return mirrorBitmap;
    }

    public void setTwoMirrorType(TwoMirrorEffect.MirrorType type) {
        twoMirrorType = type;
        // Clearing the four-way type makes updateMirror take the two-way branch.
        fourMirrorType = null;
        updateMirror();
    }

    public void setFourMirrorType(FourMirrorEffect.MirrorType type) {
        fourMirrorType = type;
        twoMirrorType = null;
        updateMirror();
    }

    /**
     * Recomputes the reflection from the source, e.g. after a filter gave a new one.
     */
    public void updateMirror() {
        if (sourceBitmap == null) {
            mirrorBitmap = null;
        } else if (twoMirrorType != null) {
            mirrorBitmap = TwoMirrorEffect.apply(sourceBitmap, twoMirrorType);
        } else if (fourMirrorType != null) {
            mirrorBitmap = FourMirrorEffect.apply(sourceBitmap, fourMirrorType);
        } else {
            // With no type chosen, the photo itself is used and the view shows it unmirrored.
            mirrorBitmap = sourceBitmap;
        }
        changed();
    }

    public void setMaskBitmap(Bitmap mask) {
        maskBitmap = mask;
        changed();
    }

    public void setTexture(Bitmap texture) {
        this.texture = texture;
        changed();
    }

    public void setFrame(int resId) {
        frameBitmap = BitmapFactory.decodeResource(getResources(), resId);
        changed();
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        changed();
    }

    private void changed() {
        // Dropping the cache makes getBaseLayer rebuild on the draw that invalidate schedules.
        baseLayer = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The cached pixels were sized for the old area.
        baseLayer = null;
    }

    /**
     * The largest rectangle of the set ratio in the view, centred.
     */
    private Rect getArea() {
        // A ratio of zero falls back to the photo's own proportions; with no photo either, the
        // area is the whole view.
        int rw = ratioWidth, rh = ratioHeight;
        if (rw == 0 && sourceBitmap != null) {
            rw = sourceBitmap.getWidth();
            rh = sourceBitmap.getHeight();
        }
        int w = getWidth(), h = getHeight();
        if (rw > 0 && rh > 0) {
            // The products are compared as longs so large sizes cannot overflow. Example: a 1080 x
            // 1920 view with ratio 1:1 is not wider than the ratio, so h becomes 1080 and the area
            // starts 420 px down.
            if ((long) w * rh > (long) h * rw) {
                w = h * rw / rh;
            } else {
                h = w * rh / rw;
            }
        }
        int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private static int[] pixelsOf(Bitmap bitmap, int w, int h) {
        int[] px = new int[w * h];
        // The bitmap is scaled with filtering to exactly w x h, so it is stretched when its
        // proportions differ from the area's.
        Bitmap.createScaledBitmap(bitmap, w, h, true).getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    private int[] getBaseLayer(int w, int h) {
        // The cache is reused only while its length matches the area; otherwise it is rebuilt.
        if (baseLayer != null && baseLayer.length == w * h) {
            return baseLayer;
        }
        // Without a reflection the base starts fully transparent.
        int[] px = mirrorBitmap != null ? pixelsOf(mirrorBitmap, w, h) : new int[w * h];
        if (maskBitmap != null) {
            // the mirror shows where the mask is opaque, the texture (or nothing) elsewhere
            int[] mask = pixelsOf(maskBitmap, w, h);
            int[] under = texture != null ? pixelsOf(texture, w, h) : new int[w * h];
            for (int i = 0; i < px.length; i++) {
                // The mask's alpha acts as the layer alpha: at 0 the texture shows, at 255 an
                // opaque mirror pixel replaces it.
                px[i] = BlendMode.NORMAL.blend(px[i], under[i], Color.alpha(mask[i]));
            }
        }
        if (frameBitmap != null) {
            int[] frame = pixelsOf(frameBitmap, w, h);
            for (int i = 0; i < px.length; i++) {
                // The frame goes over everything at full strength, so its own alpha decides where
                // the mirror shows through.
                px[i] = BlendMode.NORMAL.blend(frame[i], px[i], 255);
            }
        }
        baseLayer = px;
        return px;
    }

    /**
     * Everything shown, at the area's size; null before the view has a size.
     */
    public Bitmap getFinalBitmap() {
        Rect area = getArea();
        int w = area.width(), h = area.height();
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Cloned so that items and strokes never alter the cached base.
        int[] px = getBaseLayer(w, h).clone();
        for (LayerItem item : items) {
            // Items draw in list order, so a later one lies over earlier ones, and every stroke
            // lies above every item.
            item.draw(px, w, h, area.left, area.top);
        }
        for (Stroke s : strokes) {
            s.draw(px, w, h, area.left, area.top);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(px, 0, w, 0, 0, w, h);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap picture = getFinalBitmap();
        if (picture != null) {
            Rect area = getArea();
            // The picture is drawn at the area's offset, leaving the rest of the view empty.
            canvas.drawBitmap(picture, area.left, area.top, null);
        }
    }

    // Called from the sticker loading task too: no invalidate here, the task redraws when done.
    public void addSticker(StickerImage sticker) {
        items.add(sticker);
    }

    /**
     * Places the item added last at coords (view pixels, top-left corner).
     */
    public void loadImages(Context context, boolean isNew, int[] coords) {
        if (!items.isEmpty()) {
            // Only the last-added item is placed; with no items nothing changes.
            items.get(items.size() - 1).setPosition(coords[0], coords[1]);
        }
    }

    public void removeItem(Object item) {
        items.remove(item);
    }

    public void setFreHandDrawMode(boolean on) {
        freeHandMode = on;
    }

    public void setMirrorMode(boolean on) {
        mirrorMode = on;
    }

    public void setDrawingObject(Object drawingObject) {
        this.drawingObject = (DrawingObject) drawingObject;
        // The drawing object's size overrides any earlier setBrushSize.
        brushSize = this.drawingObject.getSize();
    }

    public void setOnTapListener(OnTapListener listener) {
        onTapListener = listener;
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            // Undo moves the newest stroke to undone, and redo moves the most recently undone one
            // back, so they replay in reverse order.
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // In free-hand mode every event of the gesture, whether down, move or up, adds a point to
        // the current stroke.
        if (freeHandMode && drawingObject != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                stroke = new Stroke(drawingObject.getColor(), drawingObject.getAlpha(), brushSize);
                strokes.add(stroke);
                undone.clear();
            }
            stroke.add(x, y);
            invalidate();
            return true;
        }
        // Free-hand mode without a drawing object, or mirror mode, leaves the touch unhandled for
        // other handlers.
        if (freeHandMode || mirrorMode) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchTracker.down(x, y);
                touchedItem = null;
                // the topmost item under the finger
                for (int i = items.size() - 1; i >= 0 && touchedItem == null; i--) {
                    if (items.get(i).contains(x, y)) {
                        touchedItem = items.get(i);
                    }
                }
                // Returning false when no item is hit means the rest of this gesture is not
                // delivered here.
                return touchedItem != null;
            case MotionEvent.ACTION_MOVE:
                TouchTracker.TouchPoint step = touchTracker.moveTo(x, y);
                if (touchedItem != null) {
                    touchedItem.moveBy(step.x, step.y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Options are offered only when an item was hit at the down and the tracker judges
                // the gesture a tap.
                if (touchedItem != null && touchTracker.isTap() && onTapListener != null) {
                    onTapListener.showItemOptions(touchedItem, touchTracker.getDown());
                }
                touchedItem = null;
                return true;
        }
        return false;
    }

    /**
     * A free-hand stroke: filled dots of its width stamped along the touch path, so a line shows
     * even between far-apart touch points.
     */
    private static class Stroke {
        final int color;
        final float size;
        final ArrayList<TouchTracker.TouchPoint> points = new ArrayList<>();

        Stroke(int color, int alpha, float size) {
            // The colour's RGB is kept and its alpha replaced: 0xFF00FF00 with alpha 128 gives
            // 0x8000FF00.
            this.color = (color & 0xFFFFFF) | (alpha << 24);
            this.size = size;
        }

        void add(float x, float y) {
            points.add(new TouchTracker.TouchPoint(x, y));
        }

        void draw(int[] px, int w, int h, int left, int top) {
            boolean[] covered = new boolean[w * h];
            // Dots are stamped every quarter of the brush width, at least 1 px apart; a 15 px
            // brush gives r 7.5 and step 3.75.
            float r = size / 2, step = Math.max(1, r / 2);
            // Starting from the first point makes the first segment zero long, so it stamps one
            // dot at that point.
            TouchTracker.TouchPoint last = points.get(0);
            for (TouchTracker.TouchPoint p : points) {
                // For example, points 20 px apart with step 3.75 give n = 6, which is 7 dots
                // covering both ends and between.
                int n = (int) Math.ceil(Math.hypot(p.x - last.x, p.y - last.y) / step);
                for (int i = 0; i <= n; i++) {
                    float t = n == 0 ? 1 : (float) i / n;
                    // Subtracting the area's offset turns view coordinates into picture
                    // coordinates.
                    dot(covered, w, h, last.x + (p.x - last.x) * t - left, last.y + (p.y - last.y) * t - top, r);
                }
                last = p;
            }
            // blended once per pixel, so overlapping dots don't darken a see-through brush
            for (int i = 0; i < px.length; i++) {
                if (covered[i]) {
                    px[i] = BlendMode.NORMAL.blend(color, px[i], 255);
                }
            }
        }

        private static void dot(boolean[] covered, int w, int h, float cx, float cy, float r) {
            // The bounds are clamped to the picture, so a dot near or past an edge marks only the
            // pixels inside.
            for (int y = Math.max(0, (int) (cy - r)); y <= Math.min(h - 1, (int) (cy + r)); y++) {
                for (int x = Math.max(0, (int) (cx - r)); x <= Math.min(w - 1, (int) (cx + r)); x++) {
                    if ((x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r) {
                        covered[y * w + x] = true;
                    }
                }
            }
        }
    }
}
