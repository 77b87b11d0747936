/*
 * Checks that the help screen draws its GIF scaled to the view's width and centred vertically, and
 * that the close button finishes the activity.
 */
package com.km.twincameramirror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void showsGifFittedAndCentredAndCloseFinishes() {
        HelpActivity activity = Robolectric.setupActivity(HelpActivity.class);
        View gif = activity.findViewById(R.id.gifview);
        Canvas canvas = new Canvas();
        gif.draw(canvas);
        // the 40 x 20 GIF fits the width and is centred in the height
        float scale = gif.getWidth() / 40f;
        // The shadow canvas records draw calls as text. For a view 400 wide and 600 high, the
        // scale is 10, the GIF is 200 high, and its top is (600 - 200) / 2 = 200.
        assertEquals("Bitmap at (0," + (gif.getHeight() - gif.getWidth() / 2) / 2
                + ") scaled by (" + scale + "," + scale + ")", shadowOf(canvas).getDescription());

        activity.findViewById(R.id.imageButtonClose).performClick();
        assertTrue(activity.isFinishing());
    }
}
