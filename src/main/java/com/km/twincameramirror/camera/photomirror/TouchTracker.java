package com.km.twincameramirror.camera.photomirror;

/**
 * Follows one finger: where it went down, each step it moves, and whether it stayed a tap.
 */
public class TouchTracker {

    public static class TouchPoint {
        public final float x, y;

        public TouchPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    private final float slop;
    private TouchPoint down, last;
    private boolean dragged;

    public TouchTracker(float slop) {
        this.slop = slop;
    }

    public TouchPoint down(float x, float y) {
        down = last = new TouchPoint(x, y);
        dragged = false;
        return down;
    }

    /**
     * Returns the step from the last point. Once the finger strays past the slop it is a drag.
     */
    public TouchPoint moveTo(float x, float y) {
        TouchPoint step = new TouchPoint(x - last.x, y - last.y);
        last = new TouchPoint(x, y);
        if (Math.hypot(x - down.x, y - down.y) > slop) {
            dragged = true;
        }
        return step;
    }

    public boolean isTap() {
        return !dragged;
    }

    public TouchPoint getDown() {
        return down;
    }
}
