package com.km.twincameramirror.util.freecollage.common;

/**
 * Which editor the start screen opens: the plain 2D mirrors, or the 3D masks when false.
 */
public class MirrorSettings {
    public static boolean isTwoDMirror = true;
}
