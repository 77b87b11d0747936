package com.km.twincameramirror.camera.photomirror;

import android.graphics.Bitmap;

import com.km.twincameramirror.R;

/**
 * The template rows of the editor, as drawable ids.
 */
public class MirrorTemplates {

    public static final int[] twoDTemplates = {R.drawable.m1, R.drawable.m2, R.drawable.m3,
            R.drawable.m4, R.drawable.m5, R.drawable.m8};

    public static final int[] threeDTemplates = {R.drawable.thumb_m1_normal,
            R.drawable.thumb_m2_normal, R.drawable.thumb_m3_normal, R.drawable.thumb_m4_normal,
            R.drawable.thumb_m5_normal, R.drawable.thumb_m6_normal, R.drawable.thumb_m7_normal,
            R.drawable.thumb_m8_normal, R.drawable.thumb_m9_normal, R.drawable.thumb_m10_normal};

    public static final int[] ratioTemplates = {R.drawable.ratio1, R.drawable.ratio2,
            R.drawable.ratio3, R.drawable.ratio4, R.drawable.ratio5};

    public static final int[] frameTemplates = {R.drawable.frame1, R.drawable.frame2,
            R.drawable.frame3};

    /** A template for the editor to lay on the mirror's left side when it opens; none until set. */
    public static Bitmap templateBitmap;
}
