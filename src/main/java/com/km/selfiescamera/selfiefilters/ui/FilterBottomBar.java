/*
 * Builds the row of filter thumbnails inside a layout, inflating one item per entry of a
 * FilterList and keeping each item's image view in a static list. Tapping an item stores its index
 * in FilterManager.currentIndex, refreshes the selection highlight of every item, creates the
 * matching filter and passes it to the callback. resetViews only has views to update after
 * populate has run.
 */
package com.km.selfiescamera.selfiefilters.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.gpuimage.ImageFilter;
import com.km.selfiescamera.selfiefilters.filters.FilterCallback;
import com.km.selfiescamera.selfiefilters.filters.FilterList;
import com.km.twincameramirror.R;

import java.util.ArrayList;

public class FilterBottomBar {
    /**
     * Rebuilt on each populate call; resetViews, which FilterManager's navigation methods also
     * call, reads it to mark the current item.
     */
    public  static ArrayList<ImageView> filterViews = new ArrayList<>();

    public static int selectedIndex = 0;

    public static void resetViews() {
        for (ImageView filterView : filterViews) {
            // An item is selected only when its view id equals the shared index, so the ids must
            // match list positions.
            filterView.setSelected(filterView.getId() == FilterManager.currentIndex);
        }
    }

    public static void populate(final Context context,LinearLayout layout,final FilterCallback callback ,final FilterList filterList) {

        // Clearing both the list and the layout first keeps repeated calls from duplicating items.
        filterViews.clear();
        layout.removeAllViews();
        for (int i = 0;i < filterList.names.size();i++){
            View effectView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_bottom_bar, null);

            final ImageView imageShape = effectView.findViewById(R.id.imageShapes);
            // indexOf returns the first position holding this name; with the unique names from
            // buildFilterList it equals i, e.g. "Brannan" gives 2.
            int ind = filterList.names.indexOf(filterList.names.get(i));
            imageShape.setId(ind);
            imageShape.setTag(i);

            TextView imageShapeName = effectView.findViewById(R.id.imageEffectName);
            imageShapeName.setText(filterList.names.get(i));
            imageShape.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // the view id holds the filter's index in the list
                    FilterManager.currentIndex = view.getId();
                    FilterBottomBar.resetViews();
                    //Set Filter
                    ImageFilter newFilter = FilterManager.createFilter(context,filterList.filters.get(FilterManager.currentIndex));
                    callback.onFilterReady(newFilter);
                }
            });

            filterViews.add(imageShape);

            layout.addView(effectView);
        }
    }
}
