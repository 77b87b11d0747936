package com.km.twincameramirror.camera.photomirror;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.km.drawonphotolib.drawing.FreehandDrawing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MirrorViewTest {

    static Bitmap fill(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static MirrorView view(int w, int h) {
        MirrorView v = new MirrorView(RuntimeEnvironment.getApplication(), null);
        v.layout(0, 0, w, h);
        return v;
    }

    @Test
    public void eachTypeReflectsItsHalfOrQuarter() {
        // every pixel differs: red = x, green = y
        Bitmap src = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 8; x++) {
                src.setPixel(x, y, Color.rgb(x, y, 0));
            }
        }
        Bitmap left = TwoMirrorEffect.apply(src, TwoMirrorEffect.MirrorType.LEFT_MIRROR);
        assertEquals(src.getPixel(1, 4), left.getPixel(1, 4));
        assertEquals(src.getPixel(1, 4), left.getPixel(6, 4));
        Bitmap right = TwoMirrorEffect.apply(src, TwoMirrorEffect.MirrorType.RIGHT_MIRROR);
        assertEquals(src.getPixel(6, 4), right.getPixel(1, 4));
        assertEquals(src.getPixel(6, 4), right.getPixel(6, 4));
        Bitmap bottom = TwoMirrorEffect.apply(src, TwoMirrorEffect.MirrorType.BOTTOM_MIRROR);
        assertEquals(src.getPixel(2, 4), bottom.getPixel(2, 1));
        assertEquals(src.getPixel(2, 4), bottom.getPixel(2, 4));
        Bitmap top = TwoMirrorEffect.apply(src, TwoMirrorEffect.MirrorType.TOP_MIRROR);
        assertEquals(src.getPixel(2, 1), top.getPixel(2, 4));
        assertEquals(src.getPixel(2, 1), top.getPixel(2, 1));
        Bitmap four = FourMirrorEffect.apply(src, FourMirrorEffect.MirrorType.FOUR_MIRROR_DEFAULT);
        Bitmap inv = FourMirrorEffect.apply(src, FourMirrorEffect.MirrorType.FOUR_MIRROR_INVERTED);
        int[][] corners = {{0, 0}, {7, 0}, {0, 5}, {7, 5}};
        for (int[] c : corners) {
            assertEquals(src.getPixel(0, 0), four.getPixel(c[0], c[1]));
            assertEquals(src.getPixel(3, 2), inv.getPixel(c[0], c[1]));
        }
        assertEquals(src.getPixel(1, 2), four.getPixel(6, 3));
        assertEquals(src.getPixel(2, 0), inv.getPixel(6, 3));
    }

    @Test
    public void areaHasTheRatioAndMaskShowsTextureOutside() {
        MirrorView v = view(300, 200);
        v.setSourceBitmap(fill(10, 10, Color.RED));
        v.setTwoMirrorType(TwoMirrorEffect.MirrorType.LEFT_MIRROR);
        int[][] sizes = {{1, 1, 200, 200}, {4, 3, 266, 200}, {3, 4, 150, 200}, {16, 9, 300, 168},
                {9, 16, 112, 200}};
        for (int[] s : sizes) {
            v.setAspectRatio(s[0], s[1]);
            Bitmap b = v.getFinalBitmap();
            assertEquals(s[2], b.getWidth());
            assertEquals(s[3], b.getHeight());
        }
        v.setAspectRatio(1, 1);
        // mask: opaque left half only
        Bitmap mask = fill(10, 10, Color.TRANSPARENT);
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 5; x++) {
                mask.setPixel(x, y, Color.BLACK);
            }
        }
        v.setMaskBitmap(mask);
        assertEquals(Color.TRANSPARENT, v.getFinalBitmap().getPixel(150, 100));
        v.setTexture(fill(10, 10, Color.BLUE));
        Bitmap b = v.getFinalBitmap();
        assertEquals(Color.RED, b.getPixel(20, 100));
        assertEquals(Color.BLUE, b.getPixel(150, 100));
    }

    private static void touch(MirrorView v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void strokesTakeBrushColourAndSize_undoRedo() {
        MirrorView v = view(100, 100);
        v.setSourceBitmap(fill(100, 100, Color.WHITE));
        v.updateMirror();
        FreehandDrawing brush = new FreehandDrawing();
        brush.setColor(Color.BLUE);
        brush.setAlpha(255);
        brush.setBrushSize(10);
        v.setDrawingObject(brush);
        v.setFreHandDrawMode(true);
        touch(v, MotionEvent.ACTION_DOWN, 10, 50);
        touch(v, MotionEvent.ACTION_MOVE, 90, 50);
        touch(v, MotionEvent.ACTION_UP, 90, 50);
        v.setBrushSize(30);
        brush.setColor(Color.GREEN);
        touch(v, MotionEvent.ACTION_DOWN, 50, 10);
        touch(v, MotionEvent.ACTION_UP, 50, 10);
        Bitmap b = v.getFinalBitmap();
        // dots stamped all along the path, 10 wide
        assertEquals(Color.BLUE, b.getPixel(30, 54));
        assertEquals(Color.WHITE, b.getPixel(30, 57));
        assertEquals(Color.GREEN, b.getPixel(50, 24));
        v.undo();
        assertEquals(Color.WHITE, v.getFinalBitmap().getPixel(50, 24));
        assertEquals(Color.BLUE, v.getFinalBitmap().getPixel(30, 54));
        v.undo();
        assertEquals(Color.WHITE, v.getFinalBitmap().getPixel(30, 54));
        v.redo();
        assertEquals(Color.BLUE, v.getFinalBitmap().getPixel(30, 54));
        assertEquals(Color.WHITE, v.getFinalBitmap().getPixel(50, 24));
    }
}
