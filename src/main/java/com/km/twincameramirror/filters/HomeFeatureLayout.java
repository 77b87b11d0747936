/*
 * Fills a horizontal scroll view with one item per filter, each an image above a caption, all
 * inside a single horizontal LinearLayout that the constructor adds as the only child.
 * setupFilters renders every thumbnail through the shared FilterRenderer. A click on an item
 * passes its index to the listener from setOnItemLockedListener, so that listener has to be set
 * before the first tap.
 */
package com.km.twincameramirror.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The filter panel's scrolling row: one thumbnail with its name per filter. A tap reports the
 * filter's position.
 */
public class HomeFeatureLayout extends HorizontalScrollView {

    /**
     * Receives the tapped item's index into the types array given to setupFilters.
     */
    public interface OnItemLockedListener {
        void onFilterSelected(int position);
    }

    /**
     * Holds every item, since a HorizontalScrollView hosts one direct child.
     */
    private final LinearLayout row;
    private OnItemLockedListener listener;

    public HomeFeatureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setOnItemLockedListener(OnItemLockedListener listener) {
        this.listener = listener;
    }

    /**
     * Each filtered thumbnail lies on the empty tile, five to the screen's short side.
     */
    public void setupFilters(Context context, FilterRenderer renderer, Bitmap thumbnail, Bitmap empty,
                             ArrayList<String> names, Point screenSize, Filters.FilterType[] types) {
        // the editor calls this each time the panel opens, so the row starts afresh
        row.removeAllViews();
        // Tile side in pixels. A 1080 x 1920 screen gives 1080 / 5 = 216.
        int size = Math.min(screenSize.x, screenSize.y) / 5;
        // The renderer keeps this thumbnail and makes a fresh, shrunk copy for each filter, so
        // every pass starts from the same unfiltered image.
        renderer.setBitmap(thumbnail);
        for (int i = 0; i < types.length; i++) {
            // The anonymous listener can only capture a final value, so each item gets its own
            // copy of i.
            final int position = i;
            ImageView image = new ImageView(context);
            image.setBackground(new BitmapDrawable(context.getResources(), empty));
            image.setImageBitmap(renderer.applyFilter(types[i]));
            TextView name = new TextView(context);
            // names must hold at least types.length entries, matched by index.
            name.setText(names.get(i));
            name.setGravity(Gravity.CENTER);
            name.setTextColor(Color.BLACK);

            LinearLayout item = new LinearLayout(context);
            item.setOrientation(LinearLayout.VERTICAL);
            // The image is fixed to a size-by-size square, and the caption takes its own height
            // below it.
            item.addView(image, new LinearLayout.LayoutParams(size, size));
            item.addView(name);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFilterSelected(position);
                }
            });
            row.addView(item);
        }
    }
}
