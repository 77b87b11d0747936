/*
 * Robolectric tests of FilterRenderer. Each check hands a bitmap to one shared renderer through
 * setBitmap, calls applyFilter and reads either the top-left pixel or the result's size. The tests
 * pin each filter's output for a known colour, require channels to be clamped to 0..255 and the
 * source bitmap to stay unchanged, and require results to fit 100 x 80 with the aspect kept and no
 * upscaling.
 */
package com.km.twincameramirror.filters;

import static com.km.twincameramirror.filters.Filters.FilterType.*;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterRendererTest {

    /**
     * The 100 and 80 are the bounds the size test expects every result to fit inside.
     */
    private final FilterRenderer renderer =
            new FilterRenderer(RuntimeEnvironment.getApplication(), 0, 100, 80);

    private int filtered(Bitmap source, Filters.FilterType type) {
        renderer.setBitmap(source);
        return renderer.applyFilter(type).getPixel(0, 0);
    }

    private static Bitmap pixel(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, colour);
        return bitmap;
    }

    @Test
    public void eachFilterMapsAKnownPixelAndLeavesTheSourceAlone() {
        assertEquals(ORIGINAL, Filters.filterTypes[0]);
        assertEquals(Filters.filterNames.length, Filters.filterTypes.length);
        int colour = Color.rgb(200, 100, 50);
        Bitmap source = pixel(colour);
        assertEquals(colour, filtered(source, ORIGINAL));
        assertEquals(Color.rgb(124, 124, 124), filtered(source, MONO));
        // WARM gives 230,100,20 and COOL gives 170,100,80, so the expected values move red and
        // blue by 30 in opposite directions.
        assertEquals(Color.rgb(164, 146, 114), filtered(source, SEPIA));
        assertEquals(Color.rgb(230, 100, 20), filtered(source, WARM));
        assertEquals(Color.rgb(170, 100, 80), filtered(source, COOL));
        // The source must be unchanged after every filter, so applyFilter must never draw into the
        // bitmap given to setBitmap.
        assertEquals(colour, source.getPixel(0, 0));
    }

    @Test
    public void channelsStayInRange() {
        // The expected values show clamping: white's red would reach 285 under WARM and stays 255,
        // and black's red would drop to -30 under COOL and stays 0.
        assertEquals(Color.rgb(255, 255, 225), filtered(pixel(Color.WHITE), WARM));
        assertEquals(Color.rgb(0, 0, 30), filtered(pixel(Color.BLACK), COOL));
    }

    @Test
    public void resultFitsInsideTheSizeKeepingTheAspectAndNeverGrows() {
        // Each row is source width, source height, expected width, expected height. For 400x200
        // the scale is min(100/400, 80/200) = 0.25, giving 100x50. For 40x20 the scale would be
        // 2.5, but the result is expected to keep 40x20.
        int[][] cases = {{400, 200, 100, 50}, {100, 400, 20, 80}, {40, 20, 40, 20}};
        for (int[] c : cases) {
            renderer.setBitmap(Bitmap.createBitmap(c[0], c[1], Bitmap.Config.ARGB_8888));
            Bitmap result = renderer.applyFilter(MONO);
            assertEquals(c[2], result.getWidth());
            assertEquals(c[3], result.getHeight());
        }
    }
}
