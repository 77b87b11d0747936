package com.km.twincameramirror.filters;

/**
 * The editor's colour filters. filterNames and filterTypes are parallel: the panel shows name i
 * for type i. The first leaves the photo as it is.
 */
public class Filters {

    public enum FilterType {
        ORIGINAL, MONO, SEPIA, WARM, COOL
    }

    public static String[] filterNames = {"Original", "Mono", "Sepia", "Warm", "Cool"};

    public static FilterType[] filterTypes = {FilterType.ORIGINAL, FilterType.MONO,
            FilterType.SEPIA, FilterType.WARM, FilterType.COOL};
}
