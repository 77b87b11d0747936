package com.km.twincameramirror;

/**
 * Told a reflection view's size before the view sets itself up from the bitmaps.
 */
public interface SizeListener {
    void onSizeSet(int w, int h);
}
