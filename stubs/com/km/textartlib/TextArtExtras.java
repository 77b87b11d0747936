/*
 * Stand-in for the text art library's TextArtExtras (the library is not rebuilt here): the
 * intent extra names its callers pass to TextArtLibActivity.
 */
package com.km.textartlib;

public class TextArtExtras {

    public static final String EXTRA_FONT_BAR = "font_bar";
    public static final String EXTRA_BACK_BUTTON = "back_button";
    public static final String EXTRA_DONE_BUTTON = "done_button";
    public static final String EXTRA_TAB_NORMAL = "tab_normal";
    public static final String EXTRA_TAB_SELECTED = "tab_selected";
    public static final String EXTRA_SEEKBAR_THUMB = "seekbar_thumb";
    public static final String EXTRA_SEEKBAR_BACKGROUND = "seekbar_background";
    public static final String EXTRA_FONT_SIZE_BACKGROUND = "font_size_background";
    public static final String EXTRA_INPUT_FIELD = "input_field";
    public static final String EXTRA_TICK_ICON = "tick_icon";
}
