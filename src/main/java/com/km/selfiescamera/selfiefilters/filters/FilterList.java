/*
 * Holds filter display names and filter types in two parallel lists, which add keeps aligned so
 * that one index refers to a matching name and type.
 */
package com.km.selfiescamera.selfiefilters.filters;

import java.util.LinkedList;
import java.util.List;

public class FilterList {
    public List<String> names = new LinkedList<String>();
    public List<FilterType> filters = new LinkedList<FilterType>();

    public void add(final String name, final FilterType filter) {
        names.add(name);
        filters.add(filter);
    }
}
