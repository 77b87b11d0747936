/*
 * Maps filter types to concrete GPU image filter objects and tracks the active filter through one
 * static index shared with FilterBottomBar. buildFilterList defines the fixed order of names and
 * types that every index refers to. The next and previous methods step that index, refresh the
 * bottom bar highlight and return a freshly created filter. setupFilterBar feeds the same list to
 * the bar, so taps and navigation use the same positions.
 */
package com.km.selfiescamera.selfiefilters.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.km.gpuimage.ImageFilter;
import com.km.gpuimage.effects.BrannanFilter;
import com.km.gpuimage.effects.EarlybirdFilter;
import com.km.gpuimage.effects.I1977Filter;
import com.km.gpuimage.effects.InkwellFilter;
import com.km.gpuimage.effects.LordKelvinFilter;
import com.km.gpuimage.effects.NashvilleFilter;
import com.km.gpuimage.effects.ValenciaFilter;
import com.km.gpuimage.effects.WaldenFilter;
import com.km.gpuimage.effects.XproIIFilter;
import com.km.selfiescamera.selfiefilters.filters.FilterCallback;
import com.km.selfiescamera.selfiefilters.filters.FilterList;
import com.km.selfiescamera.selfiefilters.filters.FilterType;

public class FilterManager {

    /**
     * Position in buildFilterList's order: 0 is "No filter" and 9 is "Xproll".
     */
    public static int currentIndex = 0;

    /**
     * Steps forward and wraps around: with ten entries, index 9 becomes 0 and any other index
     * increases by one.
     */
    public static ImageFilter nextFilter(Context context) {
        FilterList filterList = buildFilterList();
        if (currentIndex < (filterList.filters.size()-1)) {
            currentIndex = currentIndex + 1;
        } else {
            currentIndex = 0;
        }

        //Reset UI adapter
        FilterBottomBar.resetViews();

        return createFilter(context, filterList.filters.get(currentIndex));
    }

    /**
     * Builds a new filter object on each call; the effect constructors receive the context, while
     * the no-filter case needs none.
     */
    public static ImageFilter createFilter(Context context,FilterType type){
        ImageFilter effect;
        switch (type) {
            case NO_FILTER:
                effect = new ImageFilter(); // no filter
                break;
            case I_1977:
                effect = new I1977Filter(context);
                break;
            case I_BRANNAN:
                effect = new BrannanFilter(context);
                break;
            case I_EARLYBIRD:
                effect = new EarlybirdFilter(context);
                break;
            case I_INKWELL:
                effect = new InkwellFilter(context);
                break;
            case I_LORDKELVIN:
                effect = new LordKelvinFilter(context);
                break;
            case I_NASHVILLE:
                effect = new NashvilleFilter(context);
                break;
            case I_VALENCIA:
                effect = new ValenciaFilter(context);
                break;
            case I_WALDEN:
                effect = new WaldenFilter(context);
                break;
            case I_XPROII:
                effect = new XproIIFilter(context);
                break;
            default:
                // unsupported types fall back to the plain filter
                effect = new ImageFilter();
                break;
        }
        return effect;
    }

    /*
     * builds and/ or adds all supported filters to the filter list
     */
    public static FilterList buildFilterList() {
        // A new list is built on each call, and the order of the add calls fixes the index each
        // filter has everywhere else.
        final FilterList filters = new FilterList();
        // base filters
        {
            filters.add("No filter", FilterType.NO_FILTER);
        }  
        // fun filters 
        {
            filters.add("1977", FilterType.I_1977);
            filters.add("Brannan", FilterType.I_BRANNAN);
            filters.add("Earlybird", FilterType.I_EARLYBIRD);
            filters.add("Inkwell", FilterType.I_INKWELL);
            filters.add("LordKelvin", FilterType.I_LORDKELVIN);
            filters.add("Nashville", FilterType.I_NASHVILLE);
            filters.add("Valencia", FilterType.I_VALENCIA);
            filters.add("Walden", FilterType.I_WALDEN);
            filters.add("Xproll", FilterType.I_XPROII);
        }

        return filters;
    }

    /**
     * Populates the bar from a fresh list, so item ids match the positions used by the next,
     * previous and name lookups.
     */
    public static void setupFilterBar(Context context,FilterCallback callback,LinearLayout layout){
        FilterBottomBar.populate(context,layout,callback,buildFilterList());
    }

    /**
     * Steps backward but stops at 0 instead of wrapping, so going back from "No filter" stays on
     * it.
     */
    public static ImageFilter previousFilter(Context context) {
        FilterList filterList = buildFilterList();
        if (currentIndex > 0) {
            currentIndex = currentIndex - 1;
        } else {
            currentIndex = 0;
        }

        //Reset UI adapter
        FilterBottomBar.resetViews();

        return createFilter(context,filterList.filters.get(currentIndex));
    }


    /**
     * Looks up the name at the shared index; for example, index 3 gives "Earlybird".
     */
    public static String getCurrentFilterName() {
        return buildFilterList().names.get(currentIndex);
    }
}
