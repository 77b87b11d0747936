package com.km.twincameramirror.camera.photomirror;

import android.graphics.Rect;

/**
 * The side of the mirror a template is laid on.
 */
public enum MirrorSide {
    LEFT;

    /** The part of a w x h picture that this side covers. */
    Rect in(int w, int h) {
        return new Rect(0, 0, w / 2, h);
    }
}
