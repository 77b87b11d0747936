/*
 * Stand-in for the gallery library's GalleryConstants (the library is not rebuilt here): the
 * intent extra names its callers pass to GalleryTabActivity.
 */
package com.km.gallerywithstickerlibrary.gallery;

public class GalleryConstants {

    public static final String PARAM_ACTION_BAR_TEXT = "action_bar_text";
    public static final String PARAM_IS_CHECK_BOX_ENABLE = "is_check_box_enable";
    public static final String PARAM_ACTION_BAR_CONTINUE_BUTTON_DRAWABLE = "action_bar_continue_button_drawable";
    public static final String PARAM_PREMIUM_USER = "premium_user";
}
