/*
 * Checks where each TwoMirrorEffect and FourMirrorEffect type takes pixels from, using an 8x6
 * source whose colour encodes each pixel's own coordinates. Each result is compared with the
 * source at computed positions.
 */
package com.km.twincameramirror.camera.photomirror;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MirrorEffectTest {

    @Test
    public void eachTypeReflectsItsHalfOrQuarter() {
        // every pixel differs: red = x, green = y
        Bitmap src = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 6; y++) {
            for (int x = 0; x < 8; x++) {
                src.setPixel(x, y, Color.rgb(x, y, 0));
            }
        }
        // LEFT keeps the left half and mirrors it onto the right, so column 1 also appears at 8 -
        // 1 - 1 = 6. RIGHT does the reverse from column 6.
        Bitmap left = TwoMirrorEffect.apply(src, TwoMirrorEffect.MirrorType.LEFT_MIRROR);
        assertEquals(src.getPixel(1, 4), left.getPixel(1, 4));
        assertEquals(src.getPixel(1, 4), left.getPixel(6, 4));
        Bitmap right = TwoMirrorEffect.apply(src, TwoMirrorEffect.MirrorType.RIGHT_MIRROR);
        assertEquals(src.getPixel(6, 4), right.getPixel(1, 4));
        assertEquals(src.getPixel(6, 4), right.getPixel(6, 4));
        // BOTTOM keeps the lower half and copies row 4 to row 6 - 1 - 4 = 1; TOP keeps row 1 and
        // copies it to row 4.
        Bitmap bottom = TwoMirrorEffect.apply(src, TwoMirrorEffect.MirrorType.BOTTOM_MIRROR);
        assertEquals(src.getPixel(2, 4), bottom.getPixel(2, 1));
        assertEquals(src.getPixel(2, 4), bottom.getPixel(2, 4));
        Bitmap top = TwoMirrorEffect.apply(src, TwoMirrorEffect.MirrorType.TOP_MIRROR);
        assertEquals(src.getPixel(2, 1), top.getPixel(2, 4));
        assertEquals(src.getPixel(2, 1), top.getPixel(2, 1));
        Bitmap four = FourMirrorEffect.apply(src, FourMirrorEffect.MirrorType.FOUR_MIRROR_DEFAULT);
        Bitmap inv = FourMirrorEffect.apply(src, FourMirrorEffect.MirrorType.FOUR_MIRROR_INVERTED);
        // DEFAULT puts the source's outer corner (0,0) in all four corners. INVERTED puts (3,2),
        // the last pixel of the 4x3 top-left block, there instead.
        int[][] corners = {{0, 0}, {7, 0}, {0, 5}, {7, 5}};
        for (int[] c : corners) {
            assertEquals(src.getPixel(0, 0), four.getPixel(c[0], c[1]));
            assertEquals(src.getPixel(3, 2), inv.getPixel(c[0], c[1]));
        }
        // (6,3) is local (2,0) of the bottom-right 4x3 block. DEFAULT flips it to (4 - 1 - 2, 3 -
        // 1 - 0) = (1,2), while INVERTED copies (2,0) unchanged.
        assertEquals(src.getPixel(1, 2), four.getPixel(6, 3));
        assertEquals(src.getPixel(2, 0), inv.getPixel(6, 3));
    }
}
