/*
 * Feeds every touch on the view to a gesture detector, and when a fling travels further sideways
 * than up or down it calls onSwipeLeft or onSwipeRight according to its direction.
 */
package com.km.selfiescamera;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a mostly horizontal fling into onSwipeLeft or onSwipeRight; subclasses override those.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // without claiming the down the detector never reports the fling
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // With no start event there is no distance to measure, so the fling is left
                // unclaimed.
                if (e1 == null) return false;
                float dx = e2.getX() - e1.getX();
                // Only a fling whose horizontal travel is strictly larger than its vertical travel
                // counts; 40 px across and 40 px down is ignored.
                if (Math.abs(dx) <= Math.abs(e2.getY() - e1.getY())) return false;
                // A negative dx means the finger ended left of where it started.
                if (dx < 0) onSwipeLeft();
                else onSwipeRight();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
