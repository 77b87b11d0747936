/*
 * Receives the drawable resource id of the template the user tapped.
 */
package com.km.twincameramirror.util.freecollage.common;

public interface OnTemplateSelectedListener {
    void onTemplateSelected(int resId);
}
