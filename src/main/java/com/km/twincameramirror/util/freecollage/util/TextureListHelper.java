/*
 * Builds a row of square template thumbnails from drawable ids, replacing whatever the row held
 * before. Each tap goes to the listener with that thumbnail's own id.
 */
package com.km.twincameramirror.util.freecollage.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.km.twincameramirror.util.freecollage.common.OnTemplateSelectedListener;

public class TextureListHelper {

    /**
     * Fills the row with one image per template; a tap reports that template's drawable id.
     */
    public static void loadTextures(Context context, LinearLayout layout,
                                    final OnTemplateSelectedListener listener, int[] resIds) {
        layout.removeAllViews();
        // Converts 56 dp to pixels, cut down by the int cast: at density 1.5 this is 84.
        int side = (int) (56 * context.getResources().getDisplayMetrics().density);
        for (final int resId : resIds) {
            ImageView image = new ImageView(context);
            image.setImageResource(resId);
            // Padding is in raw pixels, so unlike the tile side it does not grow with density.
            image.setPadding(4, 4, 4, 4);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTemplateSelected(resId);
                }
            });
            layout.addView(image, new LinearLayout.LayoutParams(side, side));
        }
    }
}
